package oracle.oc4j.admin.internal;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.XMLApplicationServerConfig;
import com.dorbevel.server.administration.DefaultApplicationServerAdministrator;
import com.dorbevel.server.deployment.EnterpriseArchive;
import com.dorbevel.server.http.HttpSite;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.hooks.ApplicationProtocol;
import oracle.oc4j.util.FileUtils;

/**
 * Deploys an application archive (EAR): stores it as {@code <name>.ear} in the application
 * directory and explodes it beside, adds the application to server.xml, binds its web modules
 * to the site named by the parameter "bindWebSite" (each under the context root of its
 * application.xml) and starts it. The parameter "parent" names the parent application.
 */
public class ApplicationDeployer extends DeployerBase
{
  private static java.util.logging.Logger logger_ = oracle.j2ee.util.TraceLogger.getLogger(ApplicationDeployer.class);

  private boolean _stored;

  public ApplicationDeployer(DataSink sink, String deploymentName, Map extraParams)
  {
    super(sink, deploymentName, extraParams);
  }

  protected boolean doDeploy(boolean isReDeploy)
    throws DeployerException
  {
    if (_deploymentName.equals("default") || _deploymentName.equals("system"))
      throw new DeployerException("\"default\" and \"system\" are reserved application names for the server and can not be used for user applications.");
    ApplicationServer server = ApplicationServer.getInstance();
    XMLApplicationServerConfig config = (XMLApplicationServerConfig) server.getConfig();
    if (server.getApplication(_deploymentName) != null)
    {
      if (!isReDeploy)
        throw new DeployerException("Application " + _deploymentName + " is already deployed");
      sendNotification("UNDEPLOY_PREVIOUS_DEPLOYMENT");
      new ApplicationUnDeployer(_deploymentName).execute(true);
    }

    EnterpriseArchive archive = null;
    synchronized (DefaultApplicationServerAdministrator.iASDeploymentTransactionMutex_)
    {
      _sink = (DataSink) ApplicationProtocol.PRE_DEPLOY_APPLICATION.fire(_sink, _deploymentName);
      try
      {
        DeployerStateKeeper.checkCancel(_id);
        String parent = getParam("parent");
        File directory = new File(config.getApplicationDirectory(), _deploymentName);
        File ear = new File(directory.getParentFile(), directory.getName() + ".ear");
        _stored = true;
        _sink.copyOrMoveTo(ear);
        Application.explode(ear, directory);
        archive = config.newApplicationConfig(_deploymentName, parent == null ? "default" : parent);
        config.addApplicationConfigReference(archive);
        config.store();
      }
      catch (DeployerException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        throw new DeployerException(e);
      }
      finally
      {
        archive = (EnterpriseArchive) ApplicationProtocol.POST_DEPLOY_APPLICATION.fire(archive, _deploymentName);
      }
    }

    DeployerStateKeeper.checkCancel(_id);
    try
    {
      String siteName = getParam("bindWebSite");
      if (siteName != null)
      {
        HttpSite site = server.getHttpServer().getSite(siteName);
        if (site == null)
          throw new DeployerException("No web site " + siteName);
        for (Map.Entry<String, String> module : archive.getWebModules().entrySet())
        {
          String name = Application.moduleName(module.getKey());
          site.getConfig().addWebApp(_deploymentName, name, module.getValue() == null ? "/" + name : module.getValue());
        }
      }
      server.install(archive);
    }
    catch (DeployerException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new DeployerException(e);
    }
    return false;
  }

  /** Removes what the failed or cancelled deployment left: the running application, its files and its server.xml entry. */
  protected void undo()
  {
    if (!_stored)
      return;
    try
    {
      ApplicationServer server = ApplicationServer.getInstance();
      if (server.getApplication(_deploymentName) != null)
        new ApplicationUnDeployer(_deploymentName).execute(true);
      else
      {
        XMLApplicationServerConfig config = (XMLApplicationServerConfig) server.getConfig();
        config.removeApplication(_deploymentName);
        config.store();
        File directory = new File(config.getApplicationDirectory(), _deploymentName);
        FileUtils.recursiveRemove(directory);
        FileUtils.recursiveRemove(new File(directory.getParentFile(), _deploymentName + ".ear"));
      }
    }
    catch (Exception e)
    {
      logger_.log(Level.WARNING, "WARNING: unable to undo the deployment of " + _deploymentName + ": " + e.getMessage(), e);
    }
  }

  protected Object getNotificationSource()
  {
    return "Application Deployer";
  }

  protected ObjectName getTargetObjectName()
  {
    return ObjectNameFactory.create("oc4j:j2eeType=J2EEApplication,name=" + _deploymentName + ",J2EEServer=" + "standalone");
  }

  protected boolean isRar()
  {
    return false;
  }
}
