package com.dorbevel.server.deployment;

import com.dorbevel.naming.ContextUtils;
import com.dorbevel.server.ApplicationConfig;
import com.dorbevel.server.ApplicationConfigReference;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The configuration of one application: its exploded archive (the folder under the server's
 * application directory, with META-INF/application.xml naming its modules), its deployment
 * folder (generated files, data-sources.xml, the resource adapters deployed into it, listed in
 * oc4j-connectors.xml) and its persistence folder. It is also the server.xml entry that names
 * the application.
 */
public class EnterpriseArchive implements ApplicationConfig, ApplicationConfigReference
{
  private final String name;
  private final String parent;
  private final File directory;
  private final File deploymentDirectory;
  private final File persistenceDirectory;
  private final Map<String, String> webModules = new LinkedHashMap<String, String>();
  private final List<String> ejbModules = new ArrayList<String>();
  private final List<ConnectorModule> connectorModules = new ArrayList<ConnectorModule>();

  /**
   * Reads the modules of the application in directory and the connectors of deploymentDirectory.
   */
  public EnterpriseArchive(String name, String parent, File directory, File deploymentDirectory, File persistenceDirectory)
    throws IOException
  {
    this.name = name;
    this.parent = parent;
    this.directory = directory;
    this.deploymentDirectory = deploymentDirectory;
    this.persistenceDirectory = persistenceDirectory;
    Document doc = parse(new File(directory, "META-INF/application.xml"));
    if (doc != null)
    {
      NodeList modules = doc.getElementsByTagName("module");
      for (int i = 0; i < modules.getLength(); i++)
      {
        Element module = (Element) modules.item(i);
        Element web = XMLUtils.getChild(module, "web");
        Element ejb = XMLUtils.getChild(module, "ejb");
        if (web != null)
          webModules.put(text(web, "web-uri"), text(web, "context-root"));
        else if (ejb != null)
          ejbModules.add(ejb.getTextContent().trim());
      }
    }
    doc = parse(new File(deploymentDirectory, "oc4j-connectors.xml"));
    if (doc != null)
    {
      NodeList connectors = doc.getElementsByTagName("connector");
      for (int i = 0; i < connectors.getLength(); i++)
      {
        Element e = (Element) connectors.item(i);
        ConnectorModule module = new ConnectorModule(e.getAttribute("path"), e.getAttribute("name"),
                                                     Boolean.parseBoolean(e.getAttribute("grant-all-permissions")));
        if (e.hasAttribute("native-library-path"))
          module.setNativeLibraryPath(e.getAttribute("native-library-path"));
        connectorModules.add(module);
      }
    }
  }

  private static Document parse(File f)
    throws IOException
  {
    try
    {
      return f.isFile() ? XMLUtils.getDocument(f) : null;
    }
    catch (SAXException e)
    {
      throw new IOException("Unable to parse " + f + ": " + e.getMessage(), e);
    }
  }

  private static String text(Element parent, String child)
  {
    Element e = XMLUtils.getChild(parent, child);
    return e == null ? null : e.getTextContent().trim();
  }

  private static URL url(File f)
  {
    try
    {
      return f.toURI().toURL();
    }
    catch (MalformedURLException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public String getName()
  {
    return name;
  }

  /** The name of the parent application; null for the default application. */
  public String getParent()
  {
    return parent;
  }

  /** The folder of the exploded archive. */
  public URL getURL()
  {
    return url(directory);
  }

  public URL getDeploymentURL()
  {
    return url(deploymentDirectory);
  }

  public URL getPersistenceURL()
  {
    return url(persistenceDirectory);
  }

  /** The deployment folder as a naming context; ContextUtils gives its sub-folders and files. */
  public Context getDeploymentContext()
  {
    return ContextUtils.getContext(deploymentDirectory);
  }

  /** The web modules: the archive's path in the application, mapped to its context root. */
  public Map<String, String> getWebModules()
  {
    return webModules;
  }

  /** The paths of the EJB modules in the application. */
  public List<String> getEjbModules()
  {
    return ejbModules;
  }

  public synchronized List<ConnectorModule> getConnectorModules()
  {
    return new ArrayList<ConnectorModule>(connectorModules);
  }

  public synchronized ConnectorModule getConnectorModuleByName(String moduleName)
  {
    for (ConnectorModule module : connectorModules)
      if (module.getName().equals(moduleName))
        return module;
    return null;
  }

  /**
   * Adds a resource adapter; with replace, one of the same name is dropped first.
   */
  public synchronized void addModule(ConnectorModule module, boolean replace)
  {
    if (replace)
      connectorModules.remove(getConnectorModuleByName(module.getName()));
    connectorModules.add(module);
  }

  public synchronized void removeConnectorModule(ConnectorModule module)
  {
    connectorModules.remove(module);
  }

  /**
   * Writes the resource adapters to oc4j-connectors.xml in the deployment folder.
   */
  public synchronized void storeConnectors()
    throws IOException
  {
    Document doc;
    try
    {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IOException(e);
    }
    Element root = (Element) doc.appendChild(doc.createElement("oc4j-connectors"));
    for (ConnectorModule module : connectorModules)
    {
      Element e = (Element) root.appendChild(doc.createElement("connector"));
      e.setAttribute("name", module.getName());
      e.setAttribute("path", module.getPath());
      e.setAttribute("grant-all-permissions", String.valueOf(module.isGrantAllPermissions()));
      if (module.getNativeLibraryPath() != null)
        e.setAttribute("native-library-path", module.getNativeLibraryPath());
    }
    deploymentDirectory.mkdirs();
    XMLUtils.write(doc, new File(deploymentDirectory, "oc4j-connectors.xml"));
  }
}
