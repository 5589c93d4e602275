/*
 * Common driver for deploy operations. execute wraps the subclass's doDeploy with notifications,
 * timing, state tracking and the server's deployment area. On failure it calls undo and throws a
 * DeployerException; a cancellation is reported and returns normally. Each deployer has an id,
 * taken from its data sink or generated, under which its state is kept as running so cancel can
 * change it. The finally block removes that state, cleans the sink and calls clean, which clears
 * the fields the operation used.
 */
package oracle.oc4j.admin.internal;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;

import java.util.Map;

import javax.management.ObjectName;

import oracle.dms.instrument.NounIntf;
import oracle.dms.instrument.StateIntf;
import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.admin.jmx.shared.util.IdGenerator;

public abstract class DeployerBase extends Notifier implements DeployerIF
{
    protected Integer _id;
    protected DataSink _sink;
    protected String _deploymentName;
    protected Map _extraParams;

    /**
     * Read once at construction; a verbosity level of 3 or higher counts as verbose.
     */
    private boolean _isVerbose = ApplicationServer.getInstance().getVerbosityLevel() >= 3;

	public DeployerBase( DataSink sink, String deploymentName, Map extraParams )
	{
        _sink = sink;
        if ( _sink != null )
        {
            _id = _sink.getId();
        }
        else
        {
            _id = IdGenerator.getId();
        }

        // Registered as running here, so cancel works before execute has started.
        DeployerStateKeeper.addState(_id, DeployerStateKeeper.RUNNING);
		_deploymentName = deploymentName;
		_extraParams = extraParams;
	}

	public Map execute( boolean isReDeploy )
	throws DeployerException
	{
		// These two parameters feed the start, cancel and failure notifications.
		String[] params = { getNotificationSource().toString(), _deploymentName };

		try
		{
            registerNotifierWithThread();

            StateIntf deploySensor = null;

            // do oracle.oc4j.performance for deployment:
            NounIntf parent = Application.getApplicationNoun(_deploymentName);

            String units = "msecs";
            long deployStart = System.currentTimeMillis();
            sendNotification( "START_OPERATION", params );

            ApplicationServer.getInstance().enterDeploymentArea();
            boolean requiresRestart = doDeploy( isReDeploy );

            long deployStop = System.currentTimeMillis();
            // Timing starts before the start notification and the deployment area entry; for
            // example, a start of 1000 ms and a stop of 3500 ms report 2500 msecs.
            long deployTime = deployStop - deployStart;

            // The performance sensor is created and updated only when the DMS gate is on.
            if(ApplicationServer.DMS_GATE){
                deploySensor = ApplicationServer.stateFactory().create(parent, "deploy",
                        units, "Deployment sensor for application "+_deploymentName,
                        deployTime);
                deploySensor.deriveMetric(511);
                deploySensor.update(deployTime);
            }
            // When doDeploy returns true, the completion message carries the restart-required
            // variant.
            String msgId = requiresRestart ? "OPERATION_COMPLETES_AND_RESTART_REQUIRED_TIME" : "OPERATION_COMPLETES_TIME";
            String[] fullparams = {getNotificationSource().toString(), _deploymentName, String.valueOf(deployTime), units};

            //change state to COMPLETED and then send out COMPLETED message
            reportStateChange(msgId, fullparams, 100, requiresRestart);

            return getReturnValues();
		}
		catch ( DeployerCancelException dce )
		{
			// The cancel exception subclasses DeployerException and is caught first, so it is
			// reported as cancelled and returns after undo instead of being thrown.
			reportStateChange( "OPERATION_CANCELLED", params, 100 );
			undo();

			return getReturnValues();
		}
		catch ( DeployerException e )
		{
			e.printStackTrace();
			reportError( "OPERATION_FAILED", params, e );
			undo();
			// Rethrows the same exception with its stack trace reset to this point.
			throw (DeployerException) e.fillInStackTrace();
		}
		catch (NoClassDefFoundError ncdf){
			// NoClassDefFoundError is an Error, so it gets its own notification before being
			// wrapped; every other Throwable, errors included, falls to the last catch.
			String[] parms = { new StringBuffer().append("NoClassDefFoundError:  ").append(ncdf.getMessage()).toString() };
			sendNotification("RUNTIME_EXCEPTION", parms);

			reportError( "OPERATION_FAILED", params, ncdf);
			undo();
			throw new DeployerException("NoClassDefFoundError", ncdf);
		}
		catch ( Throwable t )
		{
			reportError( "OPERATION_FAILED", params, t );
			undo();
			throw new DeployerException( t );
		}
		finally
		{
			// Runs on every path, after any undo; clean comes last so subclass cleanup follows the
			// sink cleanup and state removal.
			unregisterNotifierWithThread();

			addOutput();

			ApplicationServer.getInstance().exitDeploymentArea();

			if ( _sink != null )
				_sink.clean();

			DeployerStateKeeper.removeState(_id);

            clean();
		}
	}

	protected void clean()
	{
		_sink = null;
		_extraParams = null;
	}

	public void cancel() throws DeployerException
	{
		// Cancel only turns a running state into cancel; a done or cancelled state raises an
		// error, and any other state is left unchanged.
		Integer state = (Integer)DeployerStateKeeper.getState(_id);
		if (state == DeployerStateKeeper.DONE)
			throw new DeployerException("Operation is already done!");
		if (state == DeployerStateKeeper.CANCEL)
			throw new DeployerException("Operation is already cancelled!");

		if (state == DeployerStateKeeper.RUNNING)
			DeployerStateKeeper.setState(_id, DeployerStateKeeper.CANCEL);
	}

	protected String getNotificationType()
	{
		return "deploy." + _deploymentName;
	}

	protected boolean isVerbose()
	{
		return _isVerbose;
	}

	protected abstract Object getNotificationSource();

	protected abstract ObjectName getTargetObjectName();

	protected abstract boolean isRar();

    // The implementation should throw an exception in the case in which it's not able to finish the deployment.
    // The implementation should also register the deployed components to IAS.
	protected abstract boolean doDeploy( boolean isReDeploy ) throws DeployerException;

	// In the case of an error during deployment this method will be called to clean up the deployed bits
	protected abstract void undo();

	// Returns the extra parameter for the key as a string, or null if it is not set.
	protected String getParam(String key)
	{
		if ( _extraParams == null )
			return null;

		Object val = _extraParams.get( key );
		if ( val == null )
			return null;

		// Non-string values come back as their toString form; for example, Boolean.TRUE gives
		// "true".
		if ( val instanceof String )
			return (String) val;

		return val.toString();
	}

}
