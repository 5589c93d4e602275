// Stand-in for the process manager's client library (optic): one managed process as reported.
package oracle.ias.opmn.optic;

/**
 * A process of the process manager: its component (group), process-type and status
 * ("Alive", "Down", ...).
 */
public class OpmnProcess
{
  private final String component_;
  private final String processType_;
  private final String status_;

  OpmnProcess(String component, String processType, String status)
  {
    component_ = component;
    processType_ = processType;
    status_ = status;
  }

  public String getIasComponentName()
  {
    return component_;
  }

  public String getProcessTypeName()
  {
    return processType_;
  }

  public String getStatus()
  {
    return status_;
  }
}
