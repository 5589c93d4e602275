package com.dorbevel.server.administration;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.XMLApplicationServerConfig;
import com.dorbevel.server.deployment.EnterpriseArchive;
import com.dorbevel.server.http.HttpSite;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.oc4j.admin.internal.ApplicationDeployer;
import oracle.oc4j.admin.internal.ApplicationUnDeployer;
import oracle.oc4j.admin.internal.ConnectorModuleDeployer;
import oracle.oc4j.admin.internal.ConnectorModuleUnDeployer;
import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.extensions.UseDeploymentLockFile;

/**
 * The server's administrator: deploys and undeploys applications and resource adapters through
 * the deployers of oracle.oc4j.admin.internal and binds web modules to web sites. At start it
 * installs the deployment lock extension when needed, makes the application, deployment and
 * connector folders, starts the default application and then the applications listed in server.xml.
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
   * logged and left out.
   */
  public void start()
    throws Exception
  {
    server.setApplicationServerAdministrator(this);
    UseDeploymentLockFile.installIfNeeded();
    XMLApplicationServerConfig config = (XMLApplicationServerConfig) server.getConfig();
    for (String dir : new String[] { config.getApplicationDirectory(), config.getDeploymentDirectory(), config.getConnectorDirectory() })
      new File(dir).mkdirs();
    server.install((EnterpriseArchive) config.getDefaultApplicationConfig());
    for (Object appConfig : config.getApplicationConfigs())
    {
      try
      {
        server.install((EnterpriseArchive) appConfig);
      }
      catch (Exception e)
      {
        logger.log(Level.SEVERE, "Unable to start application " + ((EnterpriseArchive) appConfig).getName(), e);
      }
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
    site.getConfig().addWebApp(applicationName, webModule, contextRoot);
    app.bindWebModule(site, webModule, contextRoot);
  }
}
