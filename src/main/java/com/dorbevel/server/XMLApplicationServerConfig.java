/*
 * Reads server.xml through XMLConfig, which supplies the parsed document and the file, and serves
 * settings from the root element on demand. Relative paths are resolved against the folder of
 * server.xml. The three thread-pool settings are built once, in the constructor. The
 * transaction-manager, JMS and RMI settings, the default application and the compiler settings are
 * read on first use and cached. Shared libraries, properties, applications and the routing id are
 * edited directly in the DOM under the object's lock. prepareStore() copies the compiler and pool
 * settings into the DOM before the file is written, and reload() swaps the root and drops only the
 * compiler cache.
 */
package com.dorbevel.server;

import com.dorbevel.server.deployment.EnterpriseArchive;
import com.dorbevel.server.ejb.database.DatabaseSchema;
import com.dorbevel.server.http.HttpApplicationConfigContext;
import com.dorbevel.server.http.XMLHttpServerConfig;
import com.dorbevel.server.rmi.RMIServerConfig;
import com.dorbevel.server.rmi.XMLRMIServerConfig;
import com.dorbevel.xml.XMLConfig;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import oracle.as.j2ee.transaction.TransactionManagerConfiguration;
import oracle.as.j2ee.transaction.XMLTransactionManagerConfiguration;
import oracle.j2ee.jms.oc4j.JMSServerConfig;
import oracle.oc4j.admin.config.ApplicationServerConfig;
import oracle.oc4j.admin.config.HttpServerConfig;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;
import oracle.oc4j.configuration.ConfigException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The server's configuration, read from server.xml. Relative paths in it are taken from the
 * folder that holds server.xml; {@link #store()} writes the file back with the current
 * thread-pool settings.
 */
public class XMLApplicationServerConfig extends XMLConfig
  implements ApplicationServerConfig
{
  /**
   * Each getter that reads the DOM reads through this field, so after reload() those getters see
   * the new file at once, while the cached configurations keep the old values.
   */
  private Element root;
  /**
   * Never null: without a pool element, defaults are built under the name "global".
   */
  private final ApplicationServerThreadPoolConfig requestPoolConfig;
  /**
   * Null when server.xml has no connection pool element; the request pool then also serves
   * connections.
   */
  private final ApplicationServerThreadPoolConfig connectionPoolConfig;
  private final WorkManagerThreadPoolConfig workManagerPoolConfig;
  private TransactionManagerConfiguration transactionManagerConfig;
  private RMIServerConfig rmiServerConfig;
  private Map compilerSettings;

  public XMLApplicationServerConfig(File serverXml)
    throws IOException, ConfigException
  {
    super(serverXml);
    // Set only after super() has parsed the file into document.
    root = document.getDocumentElement();
    Element e = poolElement("global");
    requestPoolConfig = e == null ? new ApplicationServerThreadPoolConfig("global") : new ApplicationServerThreadPoolConfig(e, "global");
    e = poolElement("connection");
    // For example, a file with neither <connection-thread-pool> nor <thread-pool
    // name="connection"> leaves this null.
    connectionPoolConfig = e == null ? null : new ApplicationServerThreadPoolConfig(e, "connection");
    e = poolElement("work-manager");
    workManagerPoolConfig = e == null ? new WorkManagerThreadPoolConfig() : new WorkManagerThreadPoolConfig(e, "work-manager");
  }

  /** Reads server.xml again; the pools keep the settings they were made with. */
  public synchronized void reload()
    throws IOException
  {
    super.reload();
    root = document.getDocumentElement();
    // Forces getCompilerSettings() to read the attributes of the new document again; edits to the
    // old map that were not stored are lost.
    compilerSettings = null;
  }

  /** The element of a pool in either format: {@code <name-thread-pool>} or {@code <thread-pool name="name">}. */
  private Element poolElement(String name)
  {
    // Looks only at direct children of the root and returns the first match in document order, so
    // <connection-thread-pool> and <thread-pool name="connection"> both match the name
    // "connection".
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element
          && ((name + "-thread-pool").equals(n.getNodeName())
              || ("thread-pool".equals(n.getNodeName()) && name.equals(((Element) n).getAttribute("name")))))
        return (Element) n;
    return null;
  }

  /**
   * Replaces each explicit pool element by what the pool's own write() gives.
   */
  protected void prepareStore()
    throws IOException
  {
    // Compiler settings are written back only when getCompilerSettings() was called since the last
    // load; otherwise the <compiler> element is left as it is.
    if (compilerSettings != null)
    {
      Element e = XMLUtils.getChild(root, "compiler");
      // An element is created only when there is something to put in it; an existing element with
      // an empty map keeps no attributes after the removal loop below.
      if (e == null && !compilerSettings.isEmpty())
        e = (Element) root.appendChild(document.createElement("compiler"));
      // Runs backwards because the attribute map of a DOM element is live, so removing one shifts
      // the indexes after it; without an element, i starts at -1 and the loop is skipped.
      for (int i = e == null ? -1 : e.getAttributes().getLength() - 1; i >= 0; i--)
        if (!compilerSettings.containsKey(e.getAttributes().item(i).getNodeName()))
          e.removeAttribute(e.getAttributes().item(i).getNodeName());
      // Values go through String.valueOf, so a non-string value put into the map is written as its
      // text, and a null value is written as "null".
      for (Object entry : compilerSettings.entrySet())
        e.setAttribute((String) ((Map.Entry) entry).getKey(), String.valueOf(((Map.Entry) entry).getValue()));
    }
    for (AbstractThreadPoolConfig pool : new AbstractThreadPoolConfig[] { requestPoolConfig, connectionPoolConfig, workManagerPoolConfig })
    {
      // The connection pool may be null. A pool that reports isImplicit() and has no element in
      // the file is skipped, so its defaults are not added; a pool whose element is present is
      // always rewritten.
      if (pool == null || (pool.isImplicit() && poolElement(pool.getPoolName()) == null))
        continue;
      StringWriter text = new StringWriter();
      PrintWriter out = new PrintWriter(text);
      // The pool writes itself as XML text, which is parsed into a separate document and then
      // imported, because a DOM node can only be inserted into the document that owns it.
      pool.write(out, "");
      out.flush();
      Element written;
      try
      {
        written = XMLUtils.getDocument(new InputSource(new StringReader(text.toString())), null, null, true).getDocumentElement();
      }
      catch (SAXException e)
      {
        // Wraps a parse failure of the pool's own output in an IOException, so callers of store
        // see a single failure type.
        throw new IOException(e);
      }
      Node imported = document.importNode(written, true);
      // An existing element is replaced where it stands, keeping its place in the file; a new one
      // goes at the end of the root.
      Element old = poolElement(pool.getPoolName());
      if (old != null)
        root.replaceChild(imported, old);
      else
        root.appendChild(imported);
    }
  }

  private String attribute(String name, String defaultValue)
  {
    // Distinguishes an absent attribute from an empty one: a present but empty attribute is
    // returned as it is, not replaced by the default.
    return root.hasAttribute(name) ? root.getAttribute(name) : defaultValue;
  }

  /** A path of server.xml, relative to its folder. */
  private String path(String attribute, String defaultValue)
    throws IOException
  {
    // For example, with server.xml in a/b/config and no application-directory attribute,
    // "../applications" resolves to a/b/config/../applications, which getCanonicalPath turns into
    // a/b/applications.
    File f = new File(attribute(attribute, defaultValue));
    if (!f.isAbsolute())
      f = new File(file.getParentFile(), f.getPath());
    return f.getCanonicalPath();
  }

  /** The &lt;cluster&gt; settings, or null. */
  public Element getClusterConfig()
  {
    return XMLUtils.getChild(root, "cluster");
  }

  public long getTaskManagerGranularity()
  {
    // The value is trimmed before parsing, so surrounding spaces are accepted; any other
    // non-numeric text throws NumberFormatException. Without the attribute the value is 1000.
    return Long.parseLong(attribute("taskmanager-granularity", "1000").trim());
  }

  public ApplicationServerThreadPoolConfig getApplicationServerThreadPoolConfig()
  {
    return requestPoolConfig;
  }

  /**
   * The connection pool's settings, or null when the connections share the request pool.
   */
  public ApplicationServerThreadPoolConfig getConnectionThreadPoolConfig()
  {
    return connectionPoolConfig;
  }

  public WorkManagerThreadPoolConfig getWorkManagerThreadPoolConfig()
  {
    return workManagerPoolConfig;
  }

  /**
   * The attribute as written, unresolved; getApplicationDirectory() gives the same setting as a
   * canonical absolute path.
   */
  public String getApplicationDirectoryString() { return attribute("application-directory", "../applications"); }
  public String getApplicationDirectory() throws IOException { return path("application-directory", "../applications"); }
  public String getAutoDeployApplicationDirectory() throws IOException { return path("application-auto-deploy-directory", "../application-autodeploy"); }
  public String getDeploymentDirectory() throws IOException { return path("deployment-directory", "../application-deployments"); }
  public String getConnectorDirectory() throws IOException { return path("connector-directory", "../connectors"); }
  public String getSharedLibrariesDirectory() throws IOException { return path("shared-library-directory", "../shared-lib"); }
  /**
   * The folder that holds server.xml, without canonicalisation.
   */
  public String getPropPath() { return file.getParent(); }

  /**
   * The settings of transaction-manager.xml, named by {@code <transaction-manager-config path>};
   * null when server.xml names none.
   */
  public synchronized TransactionManagerConfiguration getTransactionManagerConfiguration() throws InstantiationException
  {
    // Only a non-null result is cached: when the element is absent, server.xml is checked again on
    // each call, and a read that throws is tried again on the next call.
    if (transactionManagerConfig == null)
      transactionManagerConfig = namedConfig("transaction-manager-config", XMLTransactionManagerConfiguration::new);
    return transactionManagerConfig;
  }

  private JMSServerConfig jmsServerConfig;

  /** The JMS server's settings, jms.xml, named by {@code <jms-config path>}; null when server.xml names none. */
  public synchronized JMSServerConfig getJMSServerConfig() throws InstantiationException
  {
    if (jmsServerConfig == null)
      jmsServerConfig = namedConfig("jms-config", JMSServerConfig::new);
    return jmsServerConfig;
  }

  /**
   * The remote-access settings of rmi.xml, named by {@code <rmi-config path>}; null when server.xml
   * names none.
   */
  public synchronized RMIServerConfig getRMIServerConfig() throws InstantiationException
  {
    if (rmiServerConfig == null)
      rmiServerConfig = namedConfig("rmi-config", XMLRMIServerConfig::new);
    return rmiServerConfig;
  }

  /** Reads a configuration file. */
  private interface ConfigReader<T>
  {
    T read(File file) throws IOException;
  }

  /**
   * Reads the file that server.xml names by {@code <element path>}, relative to its folder; null
   * when it names none.
   */
  private <T> T namedConfig(String element, ConfigReader<T> reader) throws InstantiationException
  {
    // Paths are resolved like path(), against the folder of server.xml, but without
    // canonicalisation.
    Element e = XMLUtils.getChild(root, element);
    if (e == null)
      return null;
    File f = new File(e.getAttribute("path"));
    try
    {
      return reader.read(f.isAbsolute() ? f : new File(file.getParentFile(), f.getPath()));
    }
    catch (IOException | RuntimeException ex)
    {
      InstantiationException ie = new InstantiationException(ex.getMessage());
      ie.initCause(ex);
      throw ie;
    }
  }

  /** The home and instance of this server: server.xml is {@code <home>/j2ee/<instance>/config/server.xml}. */
  public File getOracleHome()
  {
    // server.xml must lie four levels below the home: for h/j2ee/inst/config/server.xml the
    // parents are config, inst, j2ee and then h. The instance name is the second parent, inst.
    return file.getParentFile().getParentFile().getParentFile().getParentFile();
  }

  public String getInstanceName()
  {
    return file.getParentFile().getParentFile().getName();
  }

  //---------------------------------------------------------------------
  //  Shared libraries: <shared-library name version> with <code-source path>
  //  and <import-shared-library name min-version max-version> children
  //---------------------------------------------------------------------
  private static List<Element> children(Element parent, String name)
  {
    // Direct children only, in document order, collected into a new list.
    List<Element> found = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && name.equals(n.getNodeName()))
        found.add((Element) n);
    return found;
  }

  /** Removes the children of that name whose attribute has the value (any value when null). */
  private static void removeChildren(Element parent, String name, String attribute, String value)
  {
    // The loop runs over the separate list that children() builds, so removing from the parent
    // during the loop skips no sibling; a null value removes every child of that name.
    for (Element e : children(parent, name))
      if (value == null || value.equals(e.getAttribute(attribute)))
        parent.removeChild(e);
  }

  /** Appends a child with the attributes given as name, value pairs; null values are left out. */
  private Element appendChild(Element parent, String name, String... attributes)
  {
    // Attributes come as name and value pairs, so an odd count fails at i + 1; for example,
    // ("name", "k", "value", null) gives an element with only name="k".
    Element e = (Element) parent.appendChild(document.createElement(name));
    for (int i = 0; i < attributes.length; i += 2)
      if (attributes[i + 1] != null)
        e.setAttribute(attributes[i], attributes[i + 1]);
    return e;
  }

  private Element sharedLibraryElement(String name, String version)
  {
    // Matches on both name and version and returns the first such element; null when none matches.
    for (Element e : children(root, "shared-library"))
      if (e.getAttribute("name").equals(name) && e.getAttribute("version").equals(version))
        return e;
    return null;
  }

  private Element existingSharedLibrary(String name, String version) throws InstantiationException
  {
    // Turns a missing library into an InstantiationException naming the library and its version,
    // which the public edit methods let pass to their callers.
    Element e = sharedLibraryElement(name, version);
    if (e == null)
      throw new InstantiationException("No shared library " + name + " " + version);
    return e;
  }

  private static String optional(Element e, String attribute)
  {
    // Returns null for an absent attribute, so an import without a version bound carries null
    // rather than an empty string.
    return e.hasAttribute(attribute) ? e.getAttribute(attribute) : null;
  }

  /** The published libraries, as {@link SharedLibrary} objects. */
  public synchronized List getSharedLibraries()
  {
    // A new list of SharedLibrary objects built from the DOM on each call; changing it does not
    // change server.xml.
    List libraries = new ArrayList();
    for (Element e : children(root, "shared-library"))
    {
      List<Element> paths = children(e, "code-source");
      String[] codeSources = new String[paths.size()];
      for (int i = 0; i < codeSources.length; i++)
        codeSources[i] = paths.get(i).getAttribute("path");
      List<Element> imported = children(e, "import-shared-library");
      ImportSharedLibrary[] imports = new ImportSharedLibrary[imported.size()];
      for (int i = 0; i < imports.length; i++)
        imports[i] = new ImportSharedLibrary(imported.get(i).getAttribute("name"), optional(imported.get(i), "min-version"),
                                             optional(imported.get(i), "max-version"));
      libraries.add(new SharedLibrary(e.getAttribute("name"), e.getAttribute("version"), codeSources, imports));
    }
    return libraries;
  }

  /** Replaces the published libraries by the given {@link SharedLibrary} objects. */
  public synchronized void setSharedLibraries(List sublibs)
  {
    // Clears every library first and then rebuilds them from the list; each library's children are
    // added by looking up the element that was just appended, found by name and version.
    removeChildren(root, "shared-library", null, null);
    for (Object o : sublibs)
    {
      SharedLibrary library = (SharedLibrary) o;
      appendChild(root, "shared-library", "name", library.getName(), "version", library.getVersion());
      setCodeSourcesAndImports(library.getName(), library.getVersion(), library.getCodeSources(), library.getImports());
    }
  }

  private void setCodeSourcesAndImports(String name, String version, String[] codeSources, ImportSharedLibrary[] imports)
  {
    // A null array leaves the existing children of that kind untouched, while an empty array
    // removes all of them. Callers must ensure the element exists, since a null e fails on use.
    Element e = sharedLibraryElement(name, version);
    if (codeSources != null)
    {
      removeChildren(e, "code-source", null, null);
      for (String path : codeSources)
        appendChild(e, "code-source", "path", path);
    }
    if (imports != null)
    {
      removeChildren(e, "import-shared-library", null, null);
      for (ImportSharedLibrary i : imports)
        appendChild(e, "import-shared-library", "name", i.getName(), "min-version", i.getMinVersion(), "max-version", i.getMaxVersion());
    }
  }

  /**
   * Replaces the code sources and the imports of a library, each when given; the other
   * arguments are not kept in server.xml.
   */
  public synchronized void modifySharedLibrary(String libaryName, String implementationVersion, Boolean codesourcePublish, String[] codeSources, String[] classPath, ImportSharedLibrary[] importSharedLibs, String[] exportedPackages) throws InstantiationException
  {
    // Checked first, so an unknown library throws before anything changes; of the remaining
    // arguments only codeSources and importSharedLibs are stored.
    existingSharedLibrary(libaryName, implementationVersion);
    setCodeSourcesAndImports(libaryName, implementationVersion, codeSources, importSharedLibs);
  }

  public synchronized void removeSharedLibrary(String libaryName, String implementationVersion) throws InstantiationException
  {
    // Removes only the first element that matches both name and version.
    root.removeChild(existingSharedLibrary(libaryName, implementationVersion));
  }

  /** Publishes a new library; codeSource and importName may be null. */
  public synchronized void addSharedLibrary(String libaryName, String implementationVersion, String codeSource, String importName) throws InstantiationException
  {
    // Duplicates are rejected: the same name and version can be added only once.
    if (sharedLibraryElement(libaryName, implementationVersion) != null)
      throw new InstantiationException("Shared library " + libaryName + " " + implementationVersion + " exists");
    Element e = appendChild(root, "shared-library", "name", libaryName, "version", implementationVersion);
    if (codeSource != null)
      appendChild(e, "code-source", "path", codeSource);
    if (importName != null)
      appendChild(e, "import-shared-library", "name", importName);
  }

  public synchronized boolean checkSharedLibraryExists(String libaryname, String implmentationVersion)
  {
    return sharedLibraryElement(libaryname, implmentationVersion) != null;
  }

  public synchronized void removeSharedLibraryCodeSource(String libaryName, String implementationVersion, String codeSource) throws InstantiationException
  {
    // Removes every code source with exactly that path; if none matches, nothing changes and no
    // error is thrown.
    removeChildren(existingSharedLibrary(libaryName, implementationVersion), "code-source", "path", codeSource);
  }

  public synchronized void addSharedLibraryCodeSource(String libaryName, String implementationVersion, String codeSource) throws InstantiationException
  {
    // No duplicate check: adding the same path twice leaves two code-source elements.
    appendChild(existingSharedLibrary(libaryName, implementationVersion), "code-source", "path", codeSource);
  }

  public synchronized void removeSharedLibraryImport(String libaryName, String implementationVersion, String importName) throws InstantiationException
  {
    removeChildren(existingSharedLibrary(libaryName, implementationVersion), "import-shared-library", "name", importName);
  }

  /** Imports importName in versions from importVersion to matchVersion (either may be null: no bound). */
  public synchronized void addSharedLibraryImport(String libaryName, String implementationVersion, String importName, String importVersion, String matchVersion) throws InstantiationException
  {
    // Null bounds are left out of the element, and getSharedLibraries() later reads them back as
    // null.
    appendChild(existingSharedLibrary(libaryName, implementationVersion), "import-shared-library",
                "name", importName, "min-version", importVersion, "max-version", matchVersion);
  }

  //---------------------------------------------------------------------
  //  Persistent properties (<property name value>) and the default routing id
  //---------------------------------------------------------------------
  public synchronized Properties getPersistentProperties()
  {
    Properties properties = new Properties();
    // When several property elements share a name, the last one in the file wins, because
    // setProperty overwrites earlier values.
    for (Element e : children(root, "property"))
      properties.setProperty(e.getAttribute("name"), e.getAttribute("value"));
    return properties;
  }

  public synchronized void setPersistentProperty(String key, String value)
  {
    // Removing before appending collapses any duplicates into one element and moves the property
    // to the end of the root.
    removeChildren(root, "property", "name", key);
    appendChild(root, "property", "name", key, "value", value);
  }

  public synchronized void removePersistentProperty(String key)
  {
    removeChildren(root, "property", "name", key);
  }

  /** The attribute default-routing-id of server.xml, or null. */
  public synchronized String getDefaultRoutingId()
  {
    return attribute("default-routing-id", null);
  }

  public synchronized void setDefaultRoutingId(String id)
  {
    // Null removes the attribute, so getDefaultRoutingId() returns null again.
    if (id == null)
      root.removeAttribute("default-routing-id");
    else
      root.setAttribute("default-routing-id", id);
  }


  //---------------------------------------------------------------------
  //  Applications: <application name path parent>, path naming the stored
  //  archive; it is exploded into the folder of the same name without ".ear"
  //---------------------------------------------------------------------
  private EnterpriseArchive defaultApplicationConfig;

  /** The default application: its folder is the configuration folder, its persistence folder ../persistence. */
  public synchronized ApplicationConfig getDefaultApplicationConfig() throws InstantiationException
  {
    // Built once and cached, with no parent and the folder of server.xml as its directory.
    if (defaultApplicationConfig == null)
      defaultApplicationConfig = applicationConfig("default", null, file.getParentFile());
    return defaultApplicationConfig;
  }

  private EnterpriseArchive applicationConfig(String name, String parent, File directory) throws InstantiationException
  {
    try
    {
      File deployments = new File(getDeploymentDirectory(), name);
      // For an application named shop the persistence folder is
      // <deployment-directory>/shop/persistence; only the default application uses ../persistence
      // next to the configuration folder, canonicalised.
      File persistence = "default".equals(name) ? new File(file.getParentFile(), "../persistence").getCanonicalFile() : new File(deployments, "persistence");
      return new EnterpriseArchive(name, parent, directory, deployments, persistence);
    }
    catch (IOException e)
    {
      // IOException from resolving the folders is rethrown as InstantiationException with its
      // cause.
      InstantiationException ie = new InstantiationException(e.getMessage());
      ie.initCause(e);
      throw ie;
    }
  }

  /** The configuration of a new application, in the folder of its name in the application directory. */
  public EnterpriseArchive newApplicationConfig(String name, String parent) throws IOException, InstantiationException
  {
    // Only builds the configuration; the application reaches server.xml through
    // addApplicationConfigReference().
    return applicationConfig(name, parent, new File(getApplicationDirectory(), name));
  }

  private EnterpriseArchive applicationConfig(Element e) throws InstantiationException
  {
    String path = e.getAttribute("path");
    File ear = new File(path);
    if (!ear.isAbsolute())
      ear = new File(file.getParentFile(), path);
    // Strips one trailing ".ear", so path ../applications/shop.ear gives the folder
    // ../applications/shop; a path without that suffix names the folder itself.
    File directory = new File(ear.getParentFile(), ear.getName().replaceFirst("\\.ear$", ""));
    // An application without a parent attribute is given "default" as its parent.
    return applicationConfig(e.getAttribute("name"), e.hasAttribute("parent") ? e.getAttribute("parent") : "default", directory);
  }

  public synchronized ApplicationConfig getApplicationConfig(String name) throws InstantiationException
  {
    // Returns the first application with that name, or null when there is none; nothing is cached,
    // so each call builds a new configuration.
    for (Element e : children(root, "application"))
      if (e.getAttribute("name").equals(name))
        return applicationConfig(e);
    return null;
  }

  /** The applications of server.xml, in their order there. */
  public synchronized List getApplicationConfigs() throws InstantiationException
  {
    List configs = new ArrayList();
    for (Element e : children(root, "application"))
      configs.add(applicationConfig(e));
    return configs;
  }

  public synchronized void removeApplication(String app_name)
  {
    removeChildren(root, "application", "name", app_name);
  }

  /** Adds the application, an {@link EnterpriseArchive}, with the path of its archive relative to server.xml's folder. */
  public synchronized void addApplicationConfigReference(ApplicationConfigReference app_ref)
  {
    EnterpriseArchive ear = (EnterpriseArchive) app_ref;
    // Removing first makes this a replace: re-adding an application leaves one element, now at the
    // end of the root.
    removeApplication(ear.getName());
    File directory = new File(ear.getURL().getFile());
    // The URL's file part is the exploded folder; the archive is its sibling with ".ear" appended.
    // For example, folder a/applications/shop relative to config folder a/config gives the path
    // ../applications/shop.ear.
    File archive = new File(directory.getParentFile(), directory.getName() + ".ear");
    String path;
    try
    {
      path = file.getParentFile().getCanonicalFile().toPath().relativize(archive.getCanonicalFile().toPath()).toString();
    }
    catch (IOException e)
    {
      // When canonical paths cannot be resolved, the absolute path of the archive is stored
      // instead.
      path = archive.getAbsolutePath();
    }
    // A null parent leaves the attribute out, and applicationConfig(Element) then reads the parent
    // as "default".
    appendChild(root, "application", "name", ear.getName(), "path", path, "parent", ear.getParent());
  }

  // Parts that no job reads yet: plain values.
  public ApplicationConfigReference getDefaultApplicationConfigReference() throws InstantiationException { return null; }
  public ApplicationConfig getSystemApplicationConfig() throws InstantiationException { return null; }
  public ApplicationConfigReference getSystemApplicationConfigReference() throws InstantiationException { return null; }
  public HttpApplicationConfigContext getDefaultHttpApplicationConfig() throws InstantiationException { return null; }
  public List getCanonicalInitLibraryPaths() { return Collections.EMPTY_LIST; }
  public String getJavacachePath() { return null; }
  public String getJ2EELoggingConfigurationPath() { return null; }
  /**
   * The attributes of {@code <compiler>}, live: changes are written back by store().
   */
  public synchronized Map getCompilerSettings()
  {
    // Built once and then returned as the same live map: edits by callers are written into
    // server.xml by prepareStore(), and only reload() discards it.
    if (compilerSettings == null)
    {
      compilerSettings = new LinkedHashMap();
      Element e = XMLUtils.getChild(root, "compiler");
      // Values are kept as the attributes' text, in the order the DOM's attribute map gives them;
      // without a <compiler> element the map stays empty.
      for (int i = 0; e != null && i < e.getAttributes().getLength(); i++)
        compilerSettings.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
    }
    return compilerSettings;
  }

  /** The web sites of {@code <web-site path>}, relative to server.xml's folder. */
  public HttpServerConfig getHttpServerConfig()
    throws InstantiationException
  {
    // Every <web-site> child, in document order, with relative paths resolved against the folder
    // of server.xml.
    List<File> sites = new ArrayList<File>();
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "web-site".equals(n.getNodeName()))
      {
        File f = new File(((Element) n).getAttribute("path"));
        sites.add(f.isAbsolute() ? f : new File(file.getParentFile(), f.getPath()));
      }
    try
    {
      return new XMLHttpServerConfig(sites);
    }
    catch (IOException e)
    {
      // initCause returns a Throwable, so the cast is needed to throw it as an
      // InstantiationException.
      throw (InstantiationException) new InstantiationException(e.getMessage()).initCause(e);
    }
  }

  /** The global web-application configuration file: {@code <global-web-app-config path>}. */
  public File getGlobalWebAppConfigFile()
  {
    Element e = XMLUtils.getChild(root, "global-web-app-config");
    // Without the element, global-web-application.xml in the folder of server.xml is used.
    File f = new File(e == null ? "global-web-application.xml" : e.getAttribute("path"));
    return f.isAbsolute() ? f : new File(file.getParentFile(), f.getPath());
  }
  /** Whether stateful session beans may be passivated: {@code <sfsb-config enable-passivation>}, true by default. */
  public boolean getSFSBEnablePassivation()
  {
    Element e = XMLUtils.getChild(root, "sfsb-config");
    // Only the literal "false", in any letter case, disables passivation; a missing attribute or
    // any other value leaves it enabled.
    return e == null || !"false".equalsIgnoreCase(e.getAttribute("enable-passivation"));
  }
  public DatabaseSchema getDatabaseSchema(String name) throws InstantiationException { return null; }
  public long getNodeID() { return 0; }
  public void setNodeID(long i) { }
  public boolean isSecure() { return false; }
  public boolean isLocalhostIsAdmin() { return false; }
  public boolean getAutoStartApplications() { return false; }
  public int getClusterPort() { return 0; }
  public void flushGlobalWebAppConfig() { }
  /**
   * Always the interface's RECOVERY_AUTOMATIC, whatever server.xml holds.
   */
  public int getRecoveryProcedure() { return RECOVERY_AUTOMATIC; }
  public String getSepConfigPath() { return null; }
  public boolean getGlobalJNDILookupEnabled() { return false; }
  public ApplicationConfigReference getApplicationConfigReference(String app_name) throws InstantiationException { return null; }
  public String getMetricCollectorClassName() { return null; }
  public Map getMetricCollectorParams() { return Collections.EMPTY_MAP; }
  public int getDefaultWebSiteIndex() { return -1; }
  public void updateJ2eeLogging() { }
  public boolean useNewJMSServer() { return false; }
}
