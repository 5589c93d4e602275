package oracle.j2ee.util;

import java.util.logging.Logger;

/**
 * Hands out plain trace loggers, named after the class that traces, for the developer's
 * diagnostics. Trace text is not localized.
 */
public class TraceLogger
{
  private TraceLogger()
  {
  }

  public static Logger getLogger(Class c)
  {
    return Logger.getLogger(c.getName());
  }

  public static Logger getTraceLogger(Class c)
  {
    return getLogger(c);
  }

  /**
   * Trace logger of the EJB container's parts, under "oracle.j2ee.ejb".
   */
  public static Logger getEJBTraceLogger(Class c)
  {
    return Logger.getLogger("oracle.j2ee.ejb." + c.getName());
  }

  /**
   * Trace logger of the HTTP container's parts, under "oracle.j2ee.http".
   */
  public static Logger getHttpTraceLogger(Class c)
  {
    return Logger.getLogger("oracle.j2ee.http." + c.getName());
  }
}
