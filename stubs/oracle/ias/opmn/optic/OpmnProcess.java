// Stand-in for the process manager's client library (optic): one managed process as reported.
package oracle.ias.opmn.optic;

/**
 * A process of the process manager: its process-type and status
 * ("Alive", "Down", ...).
 */
public class OpmnProcess
{
  private final String processType_;
  private final String status_;

  OpmnProcess(String processType, String status)
  {
    processType_ = processType;
    status_ = status;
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
