/*
 * Queries and controls the process manager of one installation home through the Optic classes,
 * using static methods and no shared state. The two liveness checks build an "Alive" DMS query,
 * with a null process name for a whole group, and hand it to isAlive. startOc4j and reload turn an
 * OpticException into a ConfigMBeanException with code 26, the exception's message and the JMX
 * state's locale.
 */
package oracle.oc4j.admin.internal;

import java.util.List;

import oracle.ias.opmn.optic.OpmnControl;
import oracle.ias.opmn.optic.OpmnQuery;
import oracle.ias.opmn.optic.OpticException;
import oracle.j2ee.admin.jmx.JMXStateFactory;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanException;
import oracle.j2ee.admin.jmx.exception.config.ConfigMBeanExceptionHelper;

/**
 * Asks the process manager of an server home about its server processes, and has it reload its
 * configuration or start a process. A process manager that does not run has no live process.
 */
public class OpmnRuntimeHelper
{
  private OpmnRuntimeHelper()
  {
  }

  public static boolean isOc4jGroupAlive(String oracleHome, String groupName)
  {
    return isAlive(oracleHome, OpmnQuery.buildDmsQuery(groupName, null, "Alive"));
  }

  public static boolean isOc4jAlive(String oracleHome, String groupName, String oc4jName)
  {
    return isAlive(oracleHome, OpmnQuery.buildDmsQuery(groupName, oc4jName, "Alive"));
  }

  private static boolean isAlive(String oracleHome, String query)
  {
    // Pinging first makes a stopped process manager read as not alive without sending the query.
    if (!OpmnControl.ping(oracleHome))
      return false;
    try
    {
      List procs = OpmnQuery.getProc(oracleHome, query);
      // Alive means at least one matching process; an empty result is false, and so is a query
      // failure below.
      return !procs.isEmpty();
    }
    catch (OpticException e)
    {
      return false;
    }
  }

  public static void startOc4j(String oracleHome, String groupName, String oc4jName)
    throws ConfigMBeanException
  {
    try
    {
      OpmnControl.start(oracleHome, groupName, oc4jName);
    }
    catch (OpticException e)
    {
      throw ConfigMBeanExceptionHelper.getException(26, e.getMessage(),
                                                    JMXStateFactory.getJMXState().getLocale());
    }
  }

  static void reload(String oracleHome) throws ConfigMBeanException
  {
    try
    {
      OpmnControl.reload(oracleHome);
    }
    catch (OpticException e)
    {
      throw ConfigMBeanExceptionHelper.getException(26, e.getMessage(),
                                                    JMXStateFactory.getJMXState().getLocale());
    }
  }
}
