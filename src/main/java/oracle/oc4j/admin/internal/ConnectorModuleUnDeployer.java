/*
 * Removes a resource adapter from the default application. It refuses unknown names, the
 * data-source connector and adapters with active endpoints. It then destroys the adapter, removes
 * the module from the archive, stores the list, and deletes both the connector directory and the
 * install directory in the deployment context. The adapter's shared code sources are suspended
 * once the list is stored and are released in a finally block, so a later failure still releases
 * them. A restart is reported only when isJMSRAModule is true.
 */
package oracle.oc4j.admin.internal;

import com.dorbevel.naming.ContextUtils;
import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.connector.deployment.ConnectorArchive;
import com.dorbevel.server.deployment.ConnectorModule;
import com.dorbevel.server.deployment.EnterpriseArchive;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;
import javax.naming.Context;

import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.SharedCodeSource;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.util.FileUtils;

public class ConnectorModuleUnDeployer extends UnDeployerBase
{
	public ConnectorModuleUnDeployer( String deploymentName )
	{
    	super( deploymentName );
	}

	protected boolean doUndeploy()
	throws DeployerException
	{
	    boolean result = false;

		Application application = ApplicationServer.getInstance().getDefaultApplication();
		if ( application == null )
			throw new DeployerException( "Default application is not found!" );

		ConnectorArchive ca = null;
		File [] codeSources = null;
		try
		{
			EnterpriseArchive archive = application.getConfig();
			ConnectorModule module = archive.getConnectorModuleByName( _deploymentName );
			if ( module == null )
				throw new DeployerException( "Unable to find resource adapter with deployment name '" + _deploymentName + "'" );

			if ( module.isDataSourceModule() )
				throw new DeployerException( "You may not undeploy the data sources connector." );

			// 1. Check that there are no active endpoints to this resource adapter
			//    If there are, stop!  User must stop the application first.
			// 2. Destroy the resource adapter.
			ca = module.getConnectorArchive();
			if(ca != null){

				//make sure the resource adapter has no active endpoints
				checkUndeployment(ca);

				// Code sources are read before destroy so they can be suspended and released
				// afterwards.
				codeSources = ca.getCodeSources();
				ca.destroy(application.getLogger());
			}
			// A module whose adapter failed to start has no archive; it goes from the list too.
			archive.removeConnectorModule(module);
			archive.storeConnectors();
			suspendCodeSources(codeSources);

			// Remove deployed files now too

			File connectorsDirectory = null;
			// Both directory removals only send a notification on failure; the module is already
			// gone from the stored list, so the undeploy still succeeds.
			try {
				String connectorsPath = ApplicationServer.getInstance().getConfig().getConnectorDirectory();
				connectorsDirectory = new File(
					connectorsPath,
					_deploymentName);
				FileUtils.recursiveRemove(connectorsDirectory);
			} catch (Exception e) {
				sendNotification("UNABLE_TO_REMOVE_CONNECTOR_DIR");
			}


			File oc4jRAInstallDir = null;
			try {

				// The install directory is found through the archive's deployment context, looked
				// up by deployment name.
				Context context = ContextUtils.getContext(archive.getDeploymentContext(), _deploymentName, false);

				oc4jRAInstallDir = ContextUtils.getFile(
					context,
					true);
				FileUtils.recursiveRemove(oc4jRAInstallDir);
			} catch (Exception e) {
				sendNotification("UNABLE_TO_REMOVE_CONNECTOR_DIR_IN_APP_DEPLOY");
			}

			if (module.isJMSRAModule())
				result = true; // restart

		}catch (DeployerException e){//print the error in the server console
			// The trace goes to the server console, then the same exception is rethrown unchanged.
			e.printStackTrace();
			throw e;
		}
		catch ( Exception e )
		{
			throw new DeployerException( e );
		}
		finally{
			releaseCodeSources(codeSources);
		}

		return result;
	}

	protected Object getNotificationSource()
    {
        return "Connector Module UnDeployer";
    }

    protected ObjectName getTargetObjectName()
    {
        return ObjectNameFactory.create( "oc4j:j2eeType=ResourceAdapterModule,name=" + _deploymentName +
				",J2EEApplication=default,J2EEServer=" + "standalone" );
    }

	protected boolean isRar()
	{
		return true;
	}

	private void suspendCodeSources(File [] sharedCodeSources){

        // A null array means the module had no connector archive, so there is nothing to suspend;
        // files with no matching shared code source are skipped.
        if (sharedCodeSources != null) {
			for (int n = 0; n < sharedCodeSources.length; ++n) {
				SharedCodeSource sharedCodeSource = ClassLoaderQuery.findCodeSource(sharedCodeSources[n]);
				if (sharedCodeSource != null)
					sharedCodeSource.suspend();
			}
		}

    }

	/**
	 * Releases the shared code sources; called from the finally block of doUndeploy.
	 */
	private void releaseCodeSources(File [] sharedCodeSources){

		if (sharedCodeSources != null) {
			for (int n = 0; n < sharedCodeSources.length; ++n) {
				SharedCodeSource sharedCodeSource = ClassLoaderQuery.findCodeSource(sharedCodeSources[n]);
				if (sharedCodeSource != null)
					sharedCodeSource.release();
			}
		}

    }

    /**
     * checkForActiveEndpoints fills the list with the applications that hold endpoints, and the
     * error message prints that list.
     */
    private void checkUndeployment(ConnectorArchive ca)
	throws DeployerException{

		List apps = new ArrayList();

		if(ca.checkForActiveEndpoints(apps)){

			throw new DeployerException("Unable to undeploy resource adapter with deployment name '" + ca.getName() +
										"' due to active endpoints in application: " + apps +
										" Please stop the application first before undeploying the resource adapter");
		}
	}

}
