// Stand-in for the process manager's client library (optic): the process status query.
// It answers from the state file of the local process manager (see OpmnState).
package oracle.ias.opmn.optic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Asks the local process manager of an server home for its processes.
 */
public class OpmnQuery
{
  private final String host_;
  private final int port_;
  private final OpmnHostPort type_;
  private final String oracleHome_;

  public OpmnQuery(String host, int port, OpmnHostPort type, String oracleHome)
  {
    host_ = host;
    port_ = port;
    type_ = type;
    oracleHome_ = oracleHome;
  }

  /**
   * A query for the processes of a component, a process-type and a status; a null part matches
   * every value.
   */
  public static String buildDmsQuery(String iasComponent, String processType, String status)
  {
    return (iasComponent == null ? "*" : iasComponent) + "/"
      + (processType == null ? "*" : processType) + "/" + (status == null ? "*" : status);
  }

  /**
   * The processes that match the query, in the order of the state file.
   *
   * @throws OpticException when the process manager does not run
   */
  public static List getProc(String oracleHome, String query) throws OpticException
  {
    OpmnState state = OpmnState.load(oracleHome);
    if (!state.isRunning())
      throw new OpticException("The process manager of " + oracleHome + " is not running");
    String[] q = query.split("/", 3);
    List result = new ArrayList();
    for (Iterator it = state.getProcesses().entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      String[] key = ((String) e.getKey()).split("/", 2);
      OpmnProcess p = new OpmnProcess(key[1], (String) e.getValue());
      if (matches(q[0], key[0]) && matches(q[1], key[1]) && matches(q[2], p.getStatus()))
        result.add(p);
    }
    return result;
  }

  private static boolean matches(String pattern, String value)
  {
    return "*".equals(pattern) || pattern.equals(value);
  }
}
