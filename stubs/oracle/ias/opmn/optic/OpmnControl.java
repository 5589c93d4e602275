// Stand-in for the process manager's control commands (ping, reload, start of a process),
// answered from and written to the manager's state file (see OpmnState).
package oracle.ias.opmn.optic;

/**
 * Control requests to the local process manager of an server home.
 */
public class OpmnControl
{
  private OpmnControl()
  {
  }

  /**
   * True when the process manager runs.
   */
  public static boolean ping(String oracleHome)
  {
    try
    {
      return OpmnState.load(oracleHome).isRunning();
    }
    catch (OpticException e)
    {
      return false;
    }
  }

  /**
   * Makes the process manager re-read opmn.xml.
   */
  public static void reload(String oracleHome) throws OpticException
  {
    OpmnState state = running(oracleHome);
    state.reload();
    state.store();
  }

  /**
   * Starts a process-type of a component.
   */
  public static void start(String oracleHome, String iasComponent, String processType)
    throws OpticException
  {
    OpmnState state = running(oracleHome);
    String key = iasComponent + "/" + processType;
    if (!state.getProcesses().containsKey(key))
      throw new OpticException("Unknown process " + key);
    state.getProcesses().put(key, "Alive");
    state.store();
  }

  private static OpmnState running(String oracleHome) throws OpticException
  {
    OpmnState state = OpmnState.load(oracleHome);
    if (!state.isRunning())
      throw new OpticException("The process manager of " + oracleHome + " is not running");
    return state;
  }
}
