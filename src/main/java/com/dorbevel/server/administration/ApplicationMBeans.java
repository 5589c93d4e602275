/*
 * Registers the application's MBeans in two tracked lists: register fills registered with the
 * application, naming, web module and JSP MBeans, then refreshResources fills resources from
 * data-sources.xml and orion-application.xml. unregister takes both lists down in reverse.
 * bindResources binds data sources and mail sessions into a naming context and records the names
 * and the context, so unbindResources can undo exactly that. Every resource change rereads the
 * file, edits the DOM, writes it back through store, and rebuilds the resource MBeans and any live
 * bindings from the new file. Realm changes reread and rewrite jazn.xml on each call under a lock
 * on the class.
 */
package com.dorbevel.server.administration;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.mail.Session;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.dms.instrument.PhaseEvent;
import oracle.j2ee.datasource.DriverDataSource;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.management.callbackinterfaces.J2EEApplicationCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.J2EEModuleCallBackIf;
import oracle.oc4j.admin.management.mbeans.J2EEApplication;
import oracle.oc4j.admin.management.mbeans.J2EEManagedObjectBase;
import oracle.oc4j.admin.management.mbeans.JDBCDataSource;
import oracle.oc4j.admin.management.mbeans.JDBCResource;
import oracle.oc4j.admin.management.mbeans.JNDIResource;
import oracle.oc4j.admin.management.mbeans.JSP;
import oracle.oc4j.admin.management.mbeans.JavaMailResource;
import oracle.oc4j.admin.management.mbeans.StateManageable;
import oracle.oc4j.admin.management.mbeans.WebModule;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The management MBeans of one application: its J2EEApplication, its JNDIResource, a WebModule per
 * web module with a JSP per page, and the JDBCResource, JDBCDataSource and JavaMailResource MBeans
 * of the resources in its data-sources.xml and orion-application.xml (in its deployment folder; the
 * default application's are in the configuration folder), whose data sources and mail sessions it
 * binds while the application runs. Through the J2EEApplication MBean it starts and stops the
 * application and changes those files and the users and groups of the server's realm file, jazn.xml.
 */
public class ApplicationMBeans
  implements J2EEApplicationCallBackIf, StateManageable
{
  private static final java.util.logging.Logger logger = oracle.j2ee.util.TraceLogger.getLogger(ApplicationMBeans.class);

  private final Application application;
  /**
   * Names of the application, naming, web module and JSP MBeans, in registration order; unregister
   * walks them backwards.
   */
  private final List<ObjectName> registered = new ArrayList<ObjectName>();
  /**
   * Names of the pool, data source and mail session MBeans; refreshResources replaces them each
   * time a resource file is stored.
   */
  private final List<ObjectName> resources = new ArrayList<ObjectName>();
  /** The names that bindResources bound, and the context it bound them in (null while unbound). */
  private final List<String> bound = new ArrayList<String>();
  /**
   * store checks this for null to decide whether to bind the resources anew after a write.
   */
  private ApplicationContext boundIn;

  public ApplicationMBeans(Application application)
  {
    this.application = application;
  }

  private static MBeanServer mbeanServer()
  {
    return Oc4jMBeanServerFactory.getMBeanServer();
  }

  /** Registers an MBean through the model MBean factory; its name is added to names. */
  public static ObjectName register(J2EEManagedObjectBase mbean, List<ObjectName> names)
    throws JMException
  {
    // Keeps the name the server reports for the registration, so a later unregister uses exactly
    // that name.
    ObjectName name = mbeanServer().registerMBean(ModelMBeanFactory.getModelMBean(mbean), mbean.getObjectName()).getObjectName();
    // With a null list the name is only returned and no list records it.
    if (names != null)
      names.add(name);
    return name;
  }

  /** Unregisters the MBeans of those names, the last first, and forgets them. */
  public static void unregister(List<ObjectName> names)
  {
    // Backwards, so MBeans registered later, such as a module's JSPs, go before the ones
    // registered ahead of them.
    for (int i = names.size() - 1; i >= 0; i--)
    {
      try
      {
        mbeanServer().unregisterMBean(names.get(i));
      }
      catch (JMException e)
      {
        // A failure is logged and the loop goes on; the list is cleared either way, so a name that
        // failed is not retried.
        logger.warning("Unable to unregister " + names.get(i) + ": " + e);
      }
    }
    names.clear();
  }

  /** A module's deployment descriptor, read when asked. */
  public static J2EEModuleCallBackIf descriptor(File file)
  {
    // The descriptor is read at each call, so it shows the file as it is then; there is no
    // proprietary descriptor, so that gives null.
    return new J2EEModuleCallBackIf()
    {
      public String getdeploymentDescriptor()
      {
        return read(file);
      }

      public String getproprietaryDeploymentDescriptor()
      {
        return null;
      }
    };
  }

  private static String read(File file)
  {
    try
    {
      // A missing file or a read error gives null rather than an exception; the bytes are decoded
      // as UTF-8.
      return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * Registers the application's MBeans.
   */
  public synchronized void register()
    throws Exception
  {
    String app = application.getName();
    // The J2EEApplication MBean gets this object as its callback, so its operations come back to
    // the lifecycle, resource and realm methods below.
    register(new J2EEApplication(this, app), registered);
    register(new JNDIResource(app, namingContext()), registered);
    // Module folders sit under the path of the config URL; for a module named web, the descriptor
    // is <dir>/web/WEB-INF/web.xml.
    File directory = new File(application.getConfig().getURL().getFile());
    for (String uri : application.getConfig().getWebModules().keySet())
    {
      String module = Application.moduleName(uri);
      File root = new File(directory, module);
      register(new WebModule(descriptor(new File(root, "WEB-INF/web.xml")), app, module), registered);
      registerPages(root, root, app, module);
    }
    // If an earlier registration throws, the names already registered stay in registered and
    // isRegistered reports true.
    refreshResources();
  }

  /** A JSP MBean for each page of the web module. */
  private void registerPages(File root, File dir, String app, String module)
    throws JMException
  {
    // listFiles gives null for a path that isn't a readable directory, which ends the loop without
    // an error.
    File[] files = dir.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
      if (files[i].isDirectory())
        registerPages(root, files[i], app, module);
      else if (files[i].getName().endsWith(".jsp"))
      {
        // The page name is relative to the module root; for root /apps/web/ and file
        // /apps/web/admin/a.jsp it is admin/a.jsp.
        String page = root.toURI().relativize(files[i].toURI()).getPath();
        // Each page gets its own PhaseEvent, and the JSP MBean's supplier returns that same event
        // on every call.
        PhaseEvent execution = new PhaseEvent(page, "Executions of the page");
        register(new JSP(() -> execution, app, module, page), registered);
      }
  }

  public synchronized boolean isRegistered()
  {
    return !registered.isEmpty();
  }

  public synchronized void unregister()
  {
    // Resources go first because register added them last.
    unregister(resources);
    unregister(registered);
  }

  /** Registers the resource MBeans anew from the files. */
  private void refreshResources()
    throws Exception
  {
    // Drops the old resource MBeans first, so a removed pool, data source or session loses its
    // MBean too.
    unregister(resources);
    String app = application.getName();
    Element root = dataSources().getDocumentElement();
    for (Element pool : elements(root, "connection-pool"))
      register(new JDBCResource(app, pool.getAttribute("name")), resources);
    for (Element ds : elements(root, "managed-data-source"))
      register(new JDBCDataSource(app, ds.getAttribute("name"), ds.getAttribute("connection-pool-name")), resources);
    for (Element mail : elements(orionApplication().getDocumentElement(), "mail-session"))
      register(new JavaMailResource(app, mail.getAttribute("location")), resources);
  }

  /** The naming context of the application's resources; the default application's is the server's. */
  private ApplicationContext namingContext()
  {
    return application.getParent() == null ? ApplicationServer.getInstance().getContext() : application.getContext();
  }

  /**
   * Binds each managed data source of data-sources.xml at its jndi-name, as a data source over its
   * connection pool's factory class, URL, user and password (in the thread's transaction unless its
   * tx-level is local), and each mail session of
   * orion-application.xml at its location, as a mail session with its properties, in place of
   * what it bound before. One that can't be bound is logged and left out.
   */
  public synchronized void bindResources()
    throws Exception
  {
    // Unbinds what an earlier call bound, in the context it used then, before taking the current
    // context.
    unbindResources();
    boundIn = namingContext();
    Element root = dataSources().getDocumentElement();
    for (Element ds : elements(root, "managed-data-source"))
    {
      // A missing pool leaves the factory list empty, so that data source is skipped with a
      // warning.
      Element pool = named(root, "connection-pool", "name", ds.getAttribute("connection-pool-name"));
      List<Element> factories = pool == null ? new ArrayList<Element>() : elements(pool, "connection-factory");
      if (factories.isEmpty())
      {
        logger.warning("No connection factory for the data source " + ds.getAttribute("name"));
        continue;
      }
      // Only the first connection-factory of the pool is used.
      Element f = factories.get(0);
      // getAttribute returns an empty string for a missing attribute, so absent user and password
      // are passed as null; a missing tx-level counts as not local, which makes the source
      // transactional.
      bind(ds.getAttribute("jndi-name"), new DriverDataSource(f.getAttribute("factory-class"), application.getClassLoader(), f.getAttribute("url"),
                                                              f.hasAttribute("user") ? f.getAttribute("user") : null,
                                                              f.hasAttribute("password") ? f.getAttribute("password") : null,
                                                              !"local".equals(ds.getAttribute("tx-level"))));
    }
    for (Element mail : elements(orionApplication().getDocumentElement(), "mail-session"))
    {
      Properties properties = new Properties();
      // A repeated property name keeps the last value.
      for (Element property : elements(mail, "property"))
        properties.setProperty(property.getAttribute("name"), property.getAttribute("value"));
      // A new Session is built on each bind, so rebinding after a store picks up changed
      // properties.
      bind(mail.getAttribute("location"), Session.getInstance(properties));
    }
  }

  private void bind(String name, Object resource)
  {
    try
    {
      // rebindLocally replaces any object already at that name; only names that bound successfully
      // join bound, so unbindResources never tries one that failed.
      boundIn.rebindLocally(name, resource);
      bound.add(name);
    }
    catch (NamingException e)
    {
      logger.warning("Unable to bind " + name + ": " + e);
    }
  }

  /** Unbinds what bindResources bound. */
  public synchronized void unbindResources()
  {
    for (String name : bound)
    {
      try
      {
        // Uses the context recorded at bind time, even if namingContext would now give another.
        boundIn.unbindLocally(name);
      }
      catch (NamingException e)
      {
        logger.warning("Unable to unbind " + name + ": " + e);
      }
    }
    // The list is cleared even after failures, so a name left bound is not retried.
    bound.clear();
    boundIn = null;
  }

  //---------------------------------------------------------------------
  //  The application's resource files
  //---------------------------------------------------------------------
  private File configFile(String name)
  {
    // A null parent marks the default application, whose files live in its config folder rather
    // than its deployment folder.
    String dir = application.getParent() == null ? application.getConfig().getURL().getFile() : application.getConfig().getDeploymentURL().getFile();
    return new File(dir, name);
  }

  private static Document load(File file, String rootTag)
    throws IOException, SAXException, ParserConfigurationException
  {
    // A missing file gives an empty document with only the root element, so readers see no
    // resources and the first store creates the file.
    if (file.isFile())
      return XMLUtils.getDocument(file);
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    doc.appendChild(doc.createElement(rootTag));
    return doc;
  }

  private Document dataSources()
    throws Exception
  {
    return load(configFile("data-sources.xml"), "data-sources");
  }

  private Document orionApplication()
    throws Exception
  {
    return load(configFile("orion-application.xml"), "orion-application");
  }

  /** Writes the file, registers the resource MBeans anew and, while they are bound, binds the resources anew. */
  private void store(Document doc, String file)
    throws Exception
  {
    File f = configFile(file);
    // Creates the folder when the file doesn't exist yet, for example when the first pool is added
    // to an application without data-sources.xml.
    f.getParentFile().mkdirs();
    XMLUtils.write(doc, f);
    // MBeans and bindings are rebuilt from the written file, so they follow it even when the
    // change removed an entry.
    refreshResources();
    if (boundIn != null)
      bindResources();
  }

  /** The elements of that tag below root. */
  private static List<Element> elements(Element root, String tag)
  {
    List<Element> found = new ArrayList<Element>();
    // getElementsByTagName matches at any depth below root, not only direct children, in document
    // order.
    NodeList nodes = root.getElementsByTagName(tag);
    for (int i = 0; i < nodes.getLength(); i++)
      found.add((Element) nodes.item(i));
    return found;
  }

  private static Element named(Element root, String tag, String attribute, String value)
  {
    // The first match in document order is returned.
    for (Element e : elements(root, tag))
      if (e.getAttribute(attribute).equals(value))
        return e;
    return null;
  }

  private static Element append(Element parent, String tag, String... attributes)
  {
    // Attributes come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
    Element e = (Element) parent.appendChild(parent.getOwnerDocument().createElement(tag));
    for (int i = 0; i < attributes.length; i += 2)
      if (attributes[i + 1] != null)
        e.setAttribute(attributes[i], attributes[i + 1]);
    return e;
  }

  //---------------------------------------------------------------------
  //  The application's lifecycle, for the J2EEApplication MBean
  //---------------------------------------------------------------------
  public void start()
  {
    try
    {
      application.start(false);
    }
    catch (Exception e)
    {
      // Any start failure reaches the MBean caller as an IllegalStateException, with the cause
      // kept.
      throw new IllegalStateException("Unable to start " + application.getName(), e);
    }
  }

  public void startRecursive()
  {
    start();
  }

  public void stop()
  {
    application.stop();
  }

  public long getstartTime()
  {
    return application.getStartTime();
  }

  /** The JSR-77 state: 1 running, 3 stopped. */
  public int getstate()
  {
    // A start time of zero counts as stopped; any other value counts as running.
    return application.getStartTime() != 0 ? 1 : 3;
  }

  public String getdeploymentDescriptor()
  {
    // Read from under the config folder at each call; null if the file is absent.
    return read(new File(application.getConfig().getURL().getFile(), "META-INF/application.xml"));
  }

  public String getproprietaryDeploymentDescriptor()
  {
    return read(configFile("orion-application.xml"));
  }

  public synchronized void createJDBCConnectionPool(String name, String factoryClass, String user, String password, String url)
    throws Exception
  {
    Document doc = dataSources();
    // Pool names must be unique; a duplicate is refused before anything is written.
    if (named(doc.getDocumentElement(), "connection-pool", "name", name) != null)
      throw new IllegalArgumentException("Connection pool " + name + " exists");
    // Produces a connection-pool holding one connection-factory; a null user or password is left
    // out, and bindResources later reads it as null.
    append(append(doc.getDocumentElement(), "connection-pool", "name", name), "connection-factory",
           "factory-class", factoryClass, "user", user, "password", password, "url", url);
    store(doc, "data-sources.xml");
  }

  public synchronized void createManagedDataSource(String name, String user, String password, String jndiLocation,
                                                   Integer loginTimeout, String connectionPoolName, String txLevel)
    throws Exception
  {
    Document doc = dataSources();
    Element root = doc.getDocumentElement();
    // The pool must already be in the file, so a new pool has to be created before its data
    // sources.
    if (named(root, "connection-pool", "name", connectionPoolName) == null)
      throw new IllegalArgumentException("No connection pool " + connectionPoolName);
    if (named(root, "managed-data-source", "name", name) != null)
      throw new IllegalArgumentException("Data source " + name + " exists");
    // A null loginTimeout or txLevel leaves that attribute out; without tx-level the bound data
    // source is transactional.
    append(root, "managed-data-source", "name", name, "connection-pool-name", connectionPoolName, "jndi-name", jndiLocation,
           "user", user, "password", password, "login-timeout", loginTimeout == null ? null : loginTimeout.toString(), "tx-level", txLevel);
    store(doc, "data-sources.xml");
  }

  public synchronized void removeManagedDataSource(String name)
    throws Exception
  {
    remove("data-sources.xml", dataSources(), "managed-data-source", "name", name);
  }

  /** Removes a connection pool; refused while a managed data source uses it. */
  public synchronized void removeDataSourceConnectionPool(String name)
    throws Exception
  {
    Document doc = dataSources();
    // The check runs on the file as read now, so removing the pool's data sources first lets the
    // pool go.
    if (named(doc.getDocumentElement(), "managed-data-source", "connection-pool-name", name) != null)
      throw new IllegalStateException("Connection pool " + name + " is used by a managed data source");
    remove("data-sources.xml", doc, "connection-pool", "name", name);
  }

  public synchronized void addMailSession(String location, Properties properties)
    throws Exception
  {
    Document doc = orionApplication();
    if (named(doc.getDocumentElement(), "mail-session", "location", location) != null)
      throw new IllegalArgumentException("Mail session " + location + " exists");
    Element session = append(doc.getDocumentElement(), "mail-session", "location", location);
    // Keys are written sorted, so the file's order doesn't depend on the Properties hash order;
    // stringPropertyNames also includes default properties.
    for (String key : new TreeSet<String>(properties.stringPropertyNames()))
      append(session, "property", "name", key, "value", properties.getProperty(key));
    store(doc, "orion-application.xml");
  }

  public synchronized void removeMailSession(String location)
    throws Exception
  {
    remove("orion-application.xml", orionApplication(), "mail-session", "location", location);
  }

  private void remove(String file, Document doc, String tag, String attribute, String value)
    throws Exception
  {
    Element e = named(doc.getDocumentElement(), tag, attribute, value);
    // An unknown entry throws before the file is touched.
    if (e == null)
      throw new IllegalArgumentException("No " + tag + " " + value);
    e.getParentNode().removeChild(e);
    store(doc, file);
  }

  //---------------------------------------------------------------------
  //  Users and groups: the default realm of the server's jazn.xml
  //---------------------------------------------------------------------
  private interface RealmChange
  {
    void apply(Realm realm) throws Exception;
  }

  /** Reads the realm file. */
  private static JAZNConfig jazn()
    throws Exception
  {
    // The file is parsed anew on each call, so every read or change sees what is on disk now.
    return new JAZNConfig(new File(ApplicationServer.getInstance().getConfig().getPropPath(), "jazn.xml").getPath());
  }

  private static Realm realm(JAZNConfig jazn)
    throws Exception
  {
    // Only the default realm is used.
    return jazn.getRealmManager().getRealm(jazn.getDefaultRealm());
  }

  /** Reads the realm file, changes its default realm and writes it back. */
  private static synchronized void changeRealm(RealmChange change)
    throws Exception
  {
    JAZNConfig jazn = jazn();
    change.apply(realm(jazn));
    // If apply throws, persist is not reached and the file stays unchanged.
    jazn.getJAZNProvider().persist();
  }

  public void addUser(String name, String password, String description)
    throws Exception
  {
    changeRealm(realm -> realm.getUserManager().createUser(name, password, description));
  }

  public void addGroup(String name, String description)
    throws Exception
  {
    changeRealm(realm -> realm.getRoleManager().createRole(name, description));
  }

  public void addUserToGroup(String user, String group)
    throws Exception
  {
    // grantRole takes the group first and then the user.
    changeRealm(realm -> realm.getRoleManager().grantRole(group, user));
  }

  public void removeUserFromGroup(String user, String group)
    throws Exception
  {
    changeRealm(realm -> realm.getRoleManager().revokeRole(group, user));
  }

  public void removeUser(String name)
    throws Exception
  {
    changeRealm(realm -> realm.getUserManager().dropUser(name));
  }

  public void removeGroup(String name)
    throws Exception
  {
    changeRealm(realm -> realm.getRoleManager().dropRole(name));
  }

  public Set getUsers()
    throws Exception
  {
    // A TreeSet returns the names sorted, with no duplicates; reads don't take the class lock.
    Set<String> users = new TreeSet<String>();
    for (RealmUser user : realm(jazn()).getUserManager().getUsers())
      users.add(user.getName());
    return users;
  }

  public Set getGroups()
    throws Exception
  {
    // The role names are copied into a sorted set.
    return new TreeSet<String>(realm(jazn()).getRoleManager().getRoles());
  }
}
