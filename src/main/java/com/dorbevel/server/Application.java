package com.dorbevel.server;

import com.dorbevel.naming.ContextUtils;
import com.dorbevel.server.administration.ApplicationMBeans;
import com.dorbevel.server.connector.deployment.ConnectorArchive;
import com.dorbevel.server.deployment.ConnectorModule;
import com.dorbevel.server.deployment.EnterpriseArchive;
import com.dorbevel.server.ejb.AbstractEJBHome;
import com.dorbevel.server.ejb.EJBPackageDeployment;
import com.dorbevel.server.ejb.deployment.EJBReference;
import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpServer;
import com.dorbevel.server.http.HttpSite;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.management.JMException;
import javax.naming.NamingException;

import oracle.dms.instrument.Noun;
import oracle.dms.instrument.NounIntf;
import oracle.j2ee.clustering.ClusteringService;
import oracle.oc4j.admin.internal.Notifier;
import oracle.oc4j.hooks.ApplicationProtocol;
import oracle.oc4j.hooks.WebApplicationProtocol;

/**
 * A deployed application: its configuration ({@link EnterpriseArchive}), its naming context and
 * its running modules. {@link #start()} and {@link #stop()} are the one place where the modules
 * of each kind are started and stopped: resource adapters, then EJB modules, then web modules
 * (each bound to the sites whose configuration names it); the application's MBeans are registered
 * once its modules first run, and stay until {@link #destroy()}.
 */
public class Application
{
  private final String name;
  private final EnterpriseArchive config;
  private final Application parent;
  private final ApplicationContext context = new ApplicationContext();
  private final Logger logger;
  private final List<HttpApplication> webApplications = new ArrayList<HttpApplication>();
  private final ApplicationMBeans mbeans = new ApplicationMBeans(this);
  private final List<EJBPackageDeployment> ejbModules = new ArrayList<EJBPackageDeployment>();
  /** The loader of the EJB modules' classes while they run; web modules see the beans' interfaces through it. */
  private ClassLoader classLoader;
  /** Set while the application is started or partly started; stop() stops what runs. */
  private boolean started;
  private long startTime;

  public Application(EnterpriseArchive config, Application parent)
  {
    this.name = config.getName();
    this.config = config;
    this.parent = parent;
    this.logger = Logger.getLogger("oracle.j2ee.server.application." + name);
  }

  /** The monitoring noun of the application of that name. */
  public static NounIntf getApplicationNoun(String name)
  {
    return Noun.create(null, name, "J2EEApplication");
  }

  public String getName()
  {
    return name;
  }

  public EnterpriseArchive getConfig()
  {
    return config;
  }

  public Application getParent()
  {
    return parent;
  }

  /** The application's naming context. */
  public ApplicationContext getContext()
  {
    return context;
  }

  public Logger getLogger()
  {
    return logger;
  }

  /** The loader of the application's classes; its modules' loaders descend from it. */
  public ClassLoader getClassLoader()
  {
    if (classLoader != null)
      return classLoader;
    return parent == null ? Application.class.getClassLoader() : parent.getClassLoader();
  }

  /** The web modules being served. */
  public synchronized List<HttpApplication> getWebApplications()
  {
    return new ArrayList<HttpApplication>(webApplications);
  }

  private File directory()
  {
    return new File(config.getURL().getFile());
  }

  /**
   * Starts the modules of the application, each kind in its turn; with updateEjbModules, each
   * EJB module's start is an update, between PRE_UPDATE_EJB_MODULE and POST_UPDATE_EJB_MODULE.
   */
  public synchronized void start(boolean updateEjbModules)
    throws Exception
  {
    if (started)
      return;
    started = true;
    ApplicationProtocol.PRE_RESTART_APPLICATION.fire(this, config);
    ClusteringService clustering = ApplicationServer.getInstance().getClusteringService();
    if (clustering != null)
      clustering.replicate(name, context);
    mbeans.bindResources();
    for (ConnectorModule module : config.getConnectorModules())
      startConnector(module);
    // EJB modules: the EJB container starts each one here.
    List<URL> ejbJars = new ArrayList<URL>();
    for (String module : config.getEjbModules())
      ejbJars.add(new File(directory(), module).toURI().toURL());
    if (!ejbJars.isEmpty())
      classLoader = new URLClassLoader(ejbJars.toArray(new URL[0]), getClassLoader());
    for (String module : config.getEjbModules())
    {
      if (updateEjbModules)
        ApplicationProtocol.PRE_UPDATE_EJB_MODULE.fire(config, module, Collections.singleton(new File(directory(), module)));
      try
      {
        ApplicationProtocol.PRE_INIT_APPLICATION.fire(this, module);
        File work = deploymentFolder(moduleName(module));
        EJBPackageDeployment ejb = new EJBPackageDeployment(this, module, new File(directory(), module), work, context, getClassLoader());
        ejb.deploy();
        ejbModules.add(ejb);
        ApplicationProtocol.POST_INIT_APPLICATION.fire(this, module);
      }
      finally
      {
        if (updateEjbModules)
          ApplicationProtocol.POST_UPDATE_EJB_MODULE.fire(config, module);
      }
    }
    // the pools' first instances once every EJB module runs, as their references may name the beans of any of them
    for (EJBPackageDeployment ejb : ejbModules)
      ejb.fillPools();
    for (Map.Entry<String, String> module : config.getWebModules().entrySet())
    {
      ApplicationProtocol.PRE_INIT_APPLICATION.fire(this, module.getKey());
      explode(new File(directory(), module.getKey()), new File(directory(), moduleName(module.getKey())));
      ApplicationProtocol.POST_INIT_APPLICATION.fire(this, module.getKey());
      HttpServer httpServer = ApplicationServer.getInstance().getHttpServer();
      for (Object site : httpServer == null ? new ArrayList() : httpServer.getSites())
        for (String[] webApp : ((HttpSite) site).getConfig().getWebApps())
          if (webApp[0].equals(name) && webApp[1].equals(moduleName(module.getKey())))
            bindWebModule((HttpSite) site, webApp[1], webApp[2]);
    }
    startTime = System.currentTimeMillis();
    if (!mbeans.isRegistered())
      mbeans.register();
    ApplicationProtocol.POST_RESTART_APPLICATION.fire(this, config);
  }

  /**
   * Stops the modules, in the reverse order of {@link #start()}.
   */
  public synchronized void stop()
  {
    if (!started)
      return;
    started = false;
    startTime = 0;
    ApplicationProtocol.PRE_STOP_APPLICATION.fire(this);
    for (HttpApplication web : getWebApplications())
      unbindWebModule(web);
    // EJB modules: the EJB container stops each one here.
    for (int i = ejbModules.size() - 1; i >= 0; i--)
    {
      String module = ejbModules.get(i).getEJBPackage().getName();
      ApplicationProtocol.PRE_DESTROY_APPLICATION.fire(this, module);
      ejbModules.get(i).undeploy();
      ApplicationProtocol.POST_DESTROY_APPLICATION.fire(this, module);
    }
    ejbModules.clear();
    if (classLoader instanceof URLClassLoader)
      try
      {
        ((URLClassLoader) classLoader).close();
      }
      catch (IOException e)
      {
        logger.warning("Could not close the EJB modules' class loader: " + e);
      }
    classLoader = null;
    for (ConnectorModule module : config.getConnectorModules())
      if (module.getConnectorArchive() != null)
      {
        module.getConnectorArchive().destroy(logger);
        module.setConnectorArchive(null);
      }
    mbeans.unbindResources();
    ApplicationProtocol.POST_STOP_APPLICATION.fire(this);
  }

  /**
   * The home or business view that an EJB reference (of a web module or a bean, in the module whose
   * archive is at from) points at, from the application's EJB modules; null when none has the bean.
   */
  public synchronized Object resolveEJBReference(EJBReference ref, String from)
    throws NamingException
  {
    for (EJBPackageDeployment ejb : ejbModules)
    {
      Object view = ejb.resolveReference(ref, from);
      if (view != null)
        return view;
    }
    return null;
  }

  /** The home of the bean of that name in the application's EJB modules; null when none has it. */
  public synchronized AbstractEJBHome getEJBHome(String ejbName)
  {
    for (EJBPackageDeployment ejb : ejbModules)
      if (ejb.getHome(ejbName) != null)
        return ejb.getHome(ejbName);
    return null;
  }

  /** When the application was started; 0 while it is stopped or starting. */
  public synchronized long getStartTime()
  {
    return startTime;
  }

  /**
   * Stops the application and unregisters its MBeans, as when it is undeployed or the server stops.
   */
  public void destroy()
  {
    try
    {
      stop();
    }
    finally
    {
      mbeans.unregister();
    }
  }

  /** The web module of that name, or null. */
  public String getWebModuleURI(String module)
  {
    for (String uri : config.getWebModules().keySet())
      if (moduleName(uri).equals(module))
        return uri;
    return null;
  }

  /** A module's name: its path in the application without the extension. */
  public static String moduleName(String uri)
  {
    return uri.replaceFirst("\\.[^./]*$", "");
  }

  /**
   * Serves a web module of the application on a site under a context root, in place of where it
   * was served on that site before.
   */
  public synchronized HttpApplication bindWebModule(HttpSite site, String module, String contextRoot)
    throws Exception
  {
    boolean reset = false;
    for (HttpApplication web : getWebApplications())
      if (web.getSite() == site && web.getName().equals(module))
      {
        WebApplicationProtocol.PRE_RESET.fire(web);
        unbindWebModule(web);
        reset = true;
      }
    ClassLoader loader = (ClassLoader) WebApplicationProtocol.PRE_INIT.fire(getClassLoader(), this, module);
    WebApplicationProtocol.PRE_START.fire(module);
    HttpApplication web = site.bind(name, module, contextRoot, new File(directory(), module), loader, context);
    WebApplicationProtocol.POST_INIT.fire(web.getClassLoader(), this, module);
    WebApplicationProtocol.POST_START.fire(web);
    webApplications.add(web);
    if (Notifier.getNotifierForThread() != null)
      Notifier.getNotifierForThread().sendNotification("WEB_MODULE_BOUND", new String[] { module, site.getName(), web.getContextRoot() });
    if (reset)
      WebApplicationProtocol.POST_RESET.fire(web);
    return web;
  }

  /**
   * Stops serving one web module; one that another module has since replaced under its context
   * root (which stopped it) leaves that other one served.
   */
  public synchronized void unbindWebModule(HttpApplication web)
  {
    WebApplicationProtocol.PRE_STOP.fire(web);
    WebApplicationProtocol.PRE_DESTROY.fire(this, web.getClassLoader());
    if (web.getSite().getApplication(web.getContextRoot()) == web)
      web.getSite().unbind(web.getContextRoot());
    webApplications.remove(web);
    WebApplicationProtocol.POST_DESTROY.fire(this, web.getClassLoader());
    WebApplicationProtocol.POST_STOP.fire(web);
  }

  /**
   * Starts a resource adapter that was just added to the configuration.
   */
  public void addConnector(ConnectorModule module, String param, Notifier notifier)
    throws IOException, NamingException, JMException, javax.resource.ResourceException
  {
    startConnector(module);
  }

  /** Unpacks the adapter from the connector folder into the deployment folder and starts it; ConnectorArchive.destroy stops it. */
  private void startConnector(ConnectorModule module)
    throws IOException, NamingException, JMException, javax.resource.ResourceException
  {
    File rar = new File(ApplicationServer.getInstance().getConfig().getConnectorDirectory(),
                        module.getName() + File.separator + module.getPath());
    File installDir = deploymentFolder(module.getName());
    module.setConnectorArchive(new ConnectorArchive(name, module.getName(), rar, installDir));
  }

  /** The folder of that name in the application's deployment folder, made when missing. */
  private File deploymentFolder(String name)
    throws NamingException
  {
    return ContextUtils.getFile(ContextUtils.getContext(config.getDeploymentContext(), name, true), false);
  }

  /**
   * Unpacks an archive into a folder, in place of what the folder held; a folder in place of
   * the archive is left as it is.
   */
  public static void explode(File archive, File directory)
    throws IOException
  {
    if (!archive.isFile())
      return;
    oracle.oc4j.util.FileUtils.recursiveRemove(directory);
    try (InputStream in = new FileInputStream(archive))
    {
      ContextUtils.unpack(in, directory);
    }
  }

  /**
   * Writes a module's deployment-time descriptor to the deployment folder: a web module's
   * descriptor, read from its web.xml alone, holds nothing to write.
   */
  public void flushPropDD(HttpApplicationDescriptor descriptor, Notifier notifier)
  {
  }
}
