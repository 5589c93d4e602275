package com.dorbevel.server.administration;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.XMLApplicationServerConfig;
import com.dorbevel.server.deployment.EnterpriseArchive;
import com.dorbevel.server.http.HttpSite;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.oc4j.admin.internal.ApplicationDeployer;
import oracle.oc4j.admin.internal.ApplicationUnDeployer;
import oracle.oc4j.admin.internal.ConnectorModuleDeployer;
import oracle.oc4j.admin.internal.ConnectorModuleUnDeployer;
import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.extensions.UseDeploymentLockFile;
import oracle.oc4j.hooks.ServerProtocol;

/**
 * The server's administrator: deploys and undeploys applications and resource adapters through
 * the deployers of oracle.oc4j.admin.internal and binds web modules to web sites. At start it
 * installs the deployment lock extension when needed, makes the application, deployment and
 * connector folders, starts the default application and then the applications listed in server.xml,
 * and then checks for updates of server.xml and of the stored archives each task-manager period.
 */
public class DefaultApplicationServerAdministrator
  implements ApplicationServerAdministrator
{
  /** Held while an application's configuration is changed, so changes of one process do not interleave. */
  public static final Object iASDeploymentTransactionMutex_ = new Object();

  private static final Logger logger = oracle.j2ee.util.TraceLogger.getLogger(DefaultApplicationServerAdministrator.class);

  private final ApplicationServer server;

  public DefaultApplicationServerAdministrator(ApplicationServer server)
  {
    this.server = server;
  }

  /**
   * Becomes the server's administrator and starts the applications; one that fails to start is
   * logged and left out. Then it checks for updates each task-manager period.
   */
  public void start()
    throws Exception
  {
    server.setApplicationServerAdministrator(this);
    UseDeploymentLockFile.installIfNeeded();
    XMLApplicationServerConfig config = config();
    for (String dir : new String[] { config.getApplicationDirectory(), config.getDeploymentDirectory(), config.getConnectorDirectory() })
      new File(dir).mkdirs();
    serverXmlModified = config.getFile().lastModified();
    install((EnterpriseArchive) config.getDefaultApplicationConfig(), false);
    for (Object appConfig : config.getApplicationConfigs())
      install((EnterpriseArchive) appConfig, false);
    server.getTaskManager().addTask(checkForUpdates, config.getTaskManagerGranularity());
  }

  /** Stops the update checks and the applications, the last started first. */
  public void stop()
  {
    stopped = true;
    server.getTaskManager().removeTask(checkForUpdates);
    server.enterDeploymentArea();
    try
    {
      List<Application> apps = server.getApplications();
      for (int i = apps.size() - 1; i >= 0; i--)
        server.remove(apps.get(i));
      server.setApplicationServerAdministrator(null);
    }
    finally
    {
      server.exitDeploymentArea();
    }
  }

  private XMLApplicationServerConfig config()
  {
    return (XMLApplicationServerConfig) server.getConfig();
  }

  private void install(EnterpriseArchive appConfig, boolean update)
  {
    try
    {
      server.install(appConfig, update);
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, "Unable to start application " + appConfig.getName(), e);
    }
  }

  /** When server.xml was last read. */
  private long serverXmlModified;

  /** Set by stop(): a check that waited for the deployment area meanwhile starts nothing. */
  private volatile boolean stopped;

  private final Runnable checkForUpdates = this::checkForUpdates;

  /**
   * Checks whether server.xml or an application's stored archive changed (another process on the
   * same home deployed or undeployed, or an archive was replaced); if so, sets the new
   * configuration: the applications it adds are started, those it drops are stopped, and one
   * whose archive is newer than its folder is exploded again and restarted, its EJB modules as
   * updated ones. Runs inside the deployment area, so its hook points do not interleave with a
   * deployment's.
   */
  public void checkForUpdates()
  {
    server.enterDeploymentArea();
    try
    {
      if (stopped)
        return;
      ServerProtocol.PRE_CHECK_FOR_UPDATES.fire(server);
      List<Application> updated = new ArrayList<Application>();
      boolean modified = false;
      try
      {
        for (Application app : server.getApplications())
        {
          File directory = new File(app.getConfig().getURL().getFile());
          if (new File(directory.getParentFile(), app.getName() + ".ear").lastModified() > directory.lastModified())
            updated.add(app);
        }
        modified = config().getFile().lastModified() != serverXmlModified || !updated.isEmpty();
      }
      finally
      {
        ServerProtocol.POST_CHECK_FOR_UPDATES.fire(Boolean.TRUE, Boolean.valueOf(modified));
      }
      if (!modified)
        return;
      ServerProtocol.PRE_SET_CONFIG.fire(Boolean.TRUE, Boolean.TRUE);
      try
      {
        setConfig(updated);
      }
      finally
      {
        ServerProtocol.POST_SET_CONFIG.fire(Boolean.TRUE, Boolean.TRUE);
      }
      for (Application app : updated)
        install((EnterpriseArchive) config().getApplicationConfig(app.getName()), true);
    }
    catch (Exception | LinkageError e)
    {
      logger.log(Level.WARNING, "Unable to check for updates", e);
    }
    finally
    {
      server.exitDeploymentArea();
    }
  }

  /** Reads server.xml and the sites again and brings the running applications in line. */
  private void setConfig(List<Application> updated)
    throws Exception
  {
    XMLApplicationServerConfig config = config();
    config.reload();
    serverXmlModified = config.getFile().lastModified();
    for (Object site : server.getHttpServer() == null ? new ArrayList() : server.getHttpServer().getSites())
      ((HttpSite) site).getConfig().reload();
    List<String> names = new ArrayList<String>();
    for (Object appConfig : config.getApplicationConfigs())
    {
      EnterpriseArchive archive = (EnterpriseArchive) appConfig;
      names.add(archive.getName());
      if (server.getApplication(archive.getName()) == null)
        install(archive, false);
    }
    updated.removeIf(app -> !names.contains(app.getName()));
    for (Application app : server.getApplications())
      if (app.getParent() != null && (!names.contains(app.getName()) || updated.contains(app)))
        server.remove(app);
    for (Application app : updated)
    {
      File directory = new File(app.getConfig().getURL().getFile());
      Application.explode(new File(directory.getParentFile(), app.getName() + ".ear"), directory);
    }
  }

  public void deploy(InputStream ear, String applicationName, String parent, String bindWebSite)
    throws Exception
  {
    Map params = new HashMap();
    params.put("parent", parent);
    params.put("bindWebSite", bindWebSite);
    new ApplicationDeployer(new DataSink(ear.readAllBytes()), applicationName, params)
      .execute(server.getApplication(applicationName) != null);
  }

  public void deployConnector(byte[] rar, String name, Map extraParams)
    throws Exception
  {
    new ConnectorModuleDeployer(new DataSink(rar), name, extraParams).execute(false);
  }

  public void undeploy(String applicationName, boolean removeFiles)
    throws Exception
  {
    new ApplicationUnDeployer(applicationName).execute();
  }

  public void undeployConnector(String name, boolean removeFiles)
    throws Exception
  {
    new ConnectorModuleUnDeployer(name).execute();
  }

  /**
   * Serves an application's web module on a site under a context root, and records the binding
   * in the site's configuration.
   */
  public void bindWebApp(String applicationName, String webModule, String webSite, String contextRoot)
    throws Exception
  {
    Application app = server.getApplication(applicationName);
    if (app == null || app.getWebModuleURI(webModule) == null)
      throw new IllegalArgumentException("No web module " + webModule + " in application " + applicationName);
    HttpSite site = server.getHttpServer().getSite(webSite);
    if (site == null)
      throw new IllegalArgumentException("No web site " + webSite);
    site.getConfig().reload();
    site.getConfig().addWebApp(applicationName, webModule, contextRoot);
    app.bindWebModule(site, webModule, contextRoot);
  }
}
