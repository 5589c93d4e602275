/*
 * Deploys a resource adapter archive as a connector module of the server's default application.
 * doDeploy builds the module from the deployment name and extra parameters. On redeploy it
 * undeploys the earlier module of that name; otherwise it rejects a duplicate name. It then copies
 * the uploaded archive into a per-deployment directory under the server's connector directory,
 * adds the module to the archive, stores the connector list and activates the module. If the
 * deploy fails, undo removes the module only when this run registered it.
 */
package oracle.oc4j.admin.internal;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.deployment.ConnectorModule;
import com.dorbevel.server.deployment.EnterpriseArchive;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

import javax.management.ObjectName;

import oracle.j2ee.deployment.DeploymentMessages;
import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.management.shared.SharedModuleType;

public class ConnectorModuleDeployer extends DeployerBase
{
    private static java.util.logging.Logger logger_ = oracle.j2ee.util.TraceLogger.getLogger( ConnectorModuleDeployer.class );

    /**
     * The default application, its archive config, the rar file name and the module built for this
     * run; initVars sets all four at the start of doDeploy.
     */
    private Application _application;
    private EnterpriseArchive _archive;
    private String _rarFileName;
    private ConnectorModule _module;

	public ConnectorModuleDeployer( DataSink sink, String deploymentName, Map extraParams )
	{
		super( sink, deploymentName, extraParams );
	}

	protected boolean doDeploy( boolean isReDeploy )
	throws DeployerException
	{
		boolean needsRestart = false;

        initVars();

		if ( isReDeploy )
		{
			// What undeployPrevious returns becomes the restart flag reported to the caller.
			needsRestart = undeployPrevious();
		}
		else
		{
			// Only check for duplicate name during deploy. During redeploy
			// name may be taken last time, which is legitimate.


			if (_archive.getConnectorModuleByName(_deploymentName) != null)
				throw new DeployerException(
						DeploymentMessages.warningDuplicateConnectorName(_deploymentName,
							                                             _application.getName()));
		}

		// Files are copied only after the name checks pass, so a rejected duplicate leaves the
		// connector directory untouched.
		initFiles();

		// For Deploy, register the connector.

 		updateConfig( true );

		return needsRestart;
	}

    protected void clean()
	{
		// The base class calls this in its finally block after undo, so undo still sees the
		// archive and module.
		_application = null;
		_archive = null;
		_module = null;

		super.clean();
	}

	/**
	 * Uses an identity check, not equals: it acts only when the module registered under this name
	 * is the very object this run created. A failure before updateConfig, or a name still held by
	 * an earlier deployment, leaves the archive alone.
	 */
	protected void undo()
	{
		// Clean up the archive to remove the connector module from the
		// list.
		//

		if (_archive == null || _archive.getConnectorModuleByName(_deploymentName) != _module)
            return;

		try {
			ConnectorModuleUnDeployer undeployer =
				new ConnectorModuleUnDeployer(_deploymentName);
			// A rollback failure is only logged, so it does not replace the deployment error the
			// base class reports.
			undeployer.execute(true);
		}
		catch (Exception e) {
			if(logger_.isLoggable(Level.WARNING)){
				logger_.log(Level.WARNING, "WARNING: unable to undo the deployment for connector " + _deploymentName + " : "+e.getMessage(),e);
			}
		}
	}

    protected Object getNotificationSource()
    {
        return "Connector Module Deployer";
    }

    protected ObjectName getTargetObjectName()
    {
        // Connector modules are named under the default application, which is where initVars
        // registers them.
        return ObjectNameFactory.create( "oc4j:j2eeType=ResourceAdapterModule,name=" + _deploymentName +
				",J2EEApplication=default,J2EEServer=" + "standalone" );
    }

	protected boolean isRar()
	{
		return true;
	}

	private void initVars()
	throws DeployerException
	{
		try
		{
			// The two DeployerExceptions thrown in this try are rethrown as they are by the first
			// catch; every other exception is wrapped.
			_application = ApplicationServer.getInstance().getDefaultApplication();
			if ( _application == null )
				throw new DeployerException( "Default application is not found!" );

			_archive = _application.getConfig();
			if ( _archive == null )
				throw new DeployerException( "EnterpriseArchive for default application is not found!" );

			// The file name is the deployment name plus the RAR module extension. It is also the
			// key that updateConfig passes to getParam on activation.
			_rarFileName = _deploymentName + SharedModuleType.RAR.getModuleExtention();

			String nativeLibPath = getParam( "nativeLibPath" );
			// Only the exact string "true" grants all permissions; an absent parameter or any
			// other value gives false.
			boolean grantAllPermissions = "true".equals(getParam( "grantAllPermissions" ));

			_module = new ConnectorModule( _rarFileName, _deploymentName, grantAllPermissions );
			if ( nativeLibPath != null )
				_module.setNativeLibraryPath( nativeLibPath );
		}
		catch (DeployerException de)
		{
			throw (DeployerException) de.fillInStackTrace();
		}
		catch ( Exception e )
		{
			throw new DeployerException( e );
		}
	}

	/**
	 * Returns false when nothing was deployed under the name. Otherwise it returns true unless the
	 * old adapter was deployed as a shared library, which it reads from the module fetched before
	 * the undeploy ran.
	 */
	private boolean undeployPrevious()
	throws DeployerException
	{
		String[] params = { _deploymentName };

		ConnectorModule connectorModule = _archive.getConnectorModuleByName( _deploymentName );
		if ( connectorModule == null )
		{
            sendNotification( "NO_PREVIOUS_DEPLOYMENT_FOR_CONNECTOR", params );
			return false;
		}

		try
		{
            sendNotification( "UNDEPLOY_PREVIOUS_DEPLOYMENT" );

			ConnectorModuleUnDeployer undeployer = new ConnectorModuleUnDeployer( _deploymentName );
			undeployer.execute();
		}
		catch ( DeployerException e )
		{
			if(logger_.isLoggable(Level.WARNING)){
				logger_.log(Level.WARNING, "WARNING: unable to undeploy the previous deployment for connector " + _deploymentName + " : "+e.getMessage(),e);
			}

            sendNotification( "WARNING_UNABLE_TO_UNDEPLOY_PREVIOUS_CONNECTOR_DEPLOYMENT", params );
			// The failure is rethrown, so a redeploy stops here before any new files are copied.
			throw e;
		}

        return !connectorModule.getConnectorArchive().shouldDeployAsSharedLib();
	}

    private void initFiles()
	throws DeployerException
	{
		try
		{
			String connectorsPath = ApplicationServer.getInstance().getConfig().getConnectorDirectory();
			File dir = new File( connectorsPath + File.separator + _deploymentName );

			// An existing directory is reused with only a warning, but a plain file of that name
			// aborts. mkdir creates only the last level, so the connector directory must already
			// exist.
			if ( dir.exists() )
			{
				if ( !dir.isDirectory() ) {
					throw new DeployerException( dir.getName() + " is not a directory. Try another -deploymentName value");
				}
				if(logger_.isLoggable(Level.WARNING)){
					logger_.log(Level.WARNING, "WARNING: directory " + dir.getName() + " should not exist! " + "Previous undeployment maybe unsuccessful!");
				}
			}
			else
			{
				if ( !dir.mkdir() )
					throw new DeployerException( "Cannot create directory " + dir.getName() );
			}

			File dest = new File(dir, _rarFileName);
 			// The sink's archive data lands at connectorDirectory/deploymentName/rarFileName.
 			_sink.copyOrMoveTo(dest);
		}
		catch ( Exception e )
		{
			throw new DeployerException( e );
		}
	}

	private void updateConfig( boolean activate )
	throws DeployerException
	{
		try
		{
			// The module is registered and the connector list persisted before activation.
			// Activation gets the extra parameter keyed by the rar file name, plus this deployer.
			_archive.addModule( _module, true );
			_archive.storeConnectors();

			if ( activate )
				_application.addConnector( _module, getParam( _rarFileName ), this );
		}
		catch ( Exception e )
		{
			throw new DeployerException( e );
		}
	}
}
