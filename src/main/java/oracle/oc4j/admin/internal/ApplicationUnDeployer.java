/*
 * Removes a user application from the running server. Reserved names are refused first. Then,
 * under a server-wide deployment mutex, the application is looked up, the pre-undeploy hook fires
 * and the application is uninstalled. Whatever that uninstall does, its files are then deleted and
 * the post-undeploy hook fires. Every path that returns gives false, so no server restart is ever
 * reported.
 */
package oracle.oc4j.admin.internal;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.administration.DefaultApplicationServerAdministrator;
import com.dorbevel.util.OC4JRuntimeProperties;

import java.io.File;
import java.util.logging.Level;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.util.FileUtils;

public class ApplicationUnDeployer extends UnDeployerBase
{
    private static java.util.logging.Logger logger_ = oracle.j2ee.util.TraceLogger.getLogger( ApplicationUnDeployer.class );

    /**
     * Passed through to uninstall; only the constructor sets it, to false, so this class always
     * uninstalls with it false.
     */
    private boolean _keepWebBindings;

	public ApplicationUnDeployer( String deploymentName )
	{
		super( deploymentName );

        _keepWebBindings = false;
	}

	protected boolean doUndeploy() throws DeployerException
	{
		// The check runs before the mutex is taken, so reserved names fail without waiting on
		// other deployments.
		if (_deploymentName.equals("default") || _deploymentName.equals("system")) {
			throw new DeployerException("\"default\" and \"system\" are reserved application names for oc4j server and can not be used for user applications.\n");
			//"default" and "system" are reserved names for oc4j server. They can not be used for user applications.
		}

		// Holding this lock across lookup and uninstall stops another transaction on the same
		// mutex from changing the application between the two.
		synchronized ( DefaultApplicationServerAdministrator.iASDeploymentTransactionMutex_ )
		{
			if (!ApplicationServer.getInstance().isOperationAllowed(_deploymentName)) {
				throw new DeployerException("Application with name: " + _deploymentName + " cannot be undeployed.");
			}

			Application application;
			try {
	        	application = ApplicationServer.getInstance().getApplication( _deploymentName );
				// A missing application is not an error: the caller gets a warning notification
				// and false, no hooks fire and no files are touched.
				if(application == null){
					String[] params = { _deploymentName };
					sendNotification("WARNING_APPLICATION_DOESNOT_EXIT_FOR_UNDEPLOY", params);
					return false; //no restart required
				}
			} catch (Exception e) {
				throw new DeployerException("unable to get application " +
						_deploymentName, e);
			}
	        try {
				oracle.oc4j.hooks.ApplicationProtocol.PRE_UNDEPLOY_APPLICATION.fire(application);
	            ApplicationServer.getInstance().uninstall( application, _keepWebBindings );
            } catch (DeployerException de) {
                // fillInStackTrace resets the trace and returns the same object, so a
                // DeployerException leaves unwrapped, while any other exception is wrapped below.
                throw (DeployerException) de.fillInStackTrace();
			} catch (Exception e) {
				throw new DeployerException(e);
	        } finally {
	        	// Runs even when the pre-undeploy hook or uninstall throws, so the files are
	        	// removed and the post hook fires before the exception propagates.
	        	removeFiles(application);
				oracle.oc4j.hooks.ApplicationProtocol.POST_UNDEPLOY_APPLICATION.fire(application);
	        }
            return false;
		}
	}

    protected Object getNotificationSource()
    {
        return "Application UnDeployer";
    }

    protected ObjectName getTargetObjectName()
    {
        return ObjectNameFactory.create( "oc4j:j2eeType=J2EEApplication,name=" + _deploymentName + ",J2EEServer=" + "standalone" );
    }

    private void removeFiles(Application application)
    {
        // Files stay when the runtime property says to keep them. Otherwise three removals run,
        // each in its own try, so a failure is only logged and the next removal still runs.
        if(!OC4JRuntimeProperties.getKeepDeployedFiles()){
        	File appDir = null;
        	File deploymentDir = null;
        	File appFile = null;

			try{
		        appDir = new File (application.getConfig().
			        getURL().getFile());
				FileUtils.recursiveRemove( appDir );
			}  catch (Exception e) {
				if(logger_.isLoggable(Level.WARNING)){
					logger_.log(Level.WARNING, "WARNING: Unable to remove appDir "+appDir.getAbsolutePath()+" : " + e.getMessage(),e);
				}
	
            }

			try{
				// The archive sits beside the application directory with ".ear" appended to its
				// name; for example, a directory /apps/shop gives /apps/shop.ear.
				appFile = new File(appDir.getParent(), appDir.getName() + ".ear");
				if(appFile.exists()){
					boolean deleted = appFile.delete();
					if (!deleted && logger_.isLoggable(Level.WARNING)){
						logger_.log(Level.WARNING, "WARNING: Unable to remove " + appFile.getAbsolutePath() + "!");
					}
				}
			} catch (Exception e) {
				if(logger_.isLoggable(Level.WARNING)){
					logger_.log(Level.WARNING, "WARNING: Unable to remove "+appFile.getAbsolutePath()+" : " + e.getMessage(),e);
				}
	        }

			try{
		        deploymentDir = new File(application.getConfig().
		        	getDeploymentURL().getFile());
			    FileUtils.recursiveRemove(deploymentDir);
            } catch (Exception e) {
				if(logger_.isLoggable(Level.WARNING)){
					logger_.log(Level.WARNING, "WARNING: Unable to remove "+deploymentDir.getAbsolutePath()+" : " + e.getMessage(),e);
				}
			}
		}
    }

	protected boolean isRar()
	{
		return false;
	}

}
