package oracle.oc4j.admin.internal;

import com.dorbevel.server.ApplicationServer;

import java.util.Map;

/**
 * An undeployment operation: reports its start and end as notifications and runs
 * {@link #doUndeploy()} inside the server's deployment area.
 */
public abstract class UnDeployerBase extends Notifier
{
  protected String _deploymentName;

  public UnDeployerBase(String deploymentName)
  {
    _deploymentName = deploymentName;
  }

  /**
   * Undeploys; the result's "requiresRestart" tells whether the server must be restarted.
   */
  public Map execute()
    throws DeployerException
  {
    return execute(false);
  }

  /**
   * Undeploys; as part of another operation (undoing a failed deployment) no start and end
   * notifications are sent.
   */
  public Map execute(boolean partOfOperation)
    throws DeployerException
  {
    String[] params = { getNotificationSource().toString(), _deploymentName };
    ApplicationServer.getInstance().enterDeploymentArea();
    try
    {
      if (!partOfOperation)
        sendNotification("START_OPERATION", params);
      boolean requiresRestart = doUndeploy();
      getReturnValues().put("requiresRestart", Boolean.valueOf(requiresRestart));
      if (!partOfOperation)
        reportStateChange(requiresRestart ? "OPERATION_COMPLETES_AND_RESTART_REQUIRED" : "OPERATION_COMPLETES", params, 100, requiresRestart);
      return getReturnValues();
    }
    catch (DeployerException e)
    {
      reportError("OPERATION_FAILED", params, e);
      throw e;
    }
    finally
    {
      ApplicationServer.getInstance().exitDeploymentArea();
      addOutput();
    }
  }

  protected String getNotificationType()
  {
    return "undeploy." + _deploymentName;
  }

  protected abstract boolean doUndeploy() throws DeployerException;
}
