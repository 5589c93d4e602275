package oracle.oc4j.admin.internal;

import java.util.Map;

/**
 * A deployment operation: run it, or cancel it while it runs.
 */
public interface DeployerIF
{
  public Map execute(boolean isReDeploy) throws DeployerException;

  public void cancel() throws DeployerException;
}
