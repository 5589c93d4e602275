package oracle.j2ee.clustering;

import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;

/**
 * Trace loggers of the clustering parts: the replication core, and its EJB and HTTP sessions.
 */
public class ClusteringTraceLogger
{
  private ClusteringTraceLogger()
  {
  }

  public static Logger getTraceLogger(Class c)
  {
    return TraceLogger.getLogger(c);
  }

  public static Logger getEJBTraceLogger(Class c)
  {
    return TraceLogger.getEJBTraceLogger(c);
  }

  public static Logger getHttpTraceLogger(Class c)
  {
    return TraceLogger.getHttpTraceLogger(c);
  }
}
