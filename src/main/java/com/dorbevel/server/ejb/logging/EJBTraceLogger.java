package com.dorbevel.server.ejb.logging;

import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;

/**
 * The EJB container's plain (unkeyed) trace loggers, one per class.
 */
public class EJBTraceLogger
{
  private EJBTraceLogger()
  {
  }

  public static Logger getLogger(Class cls)
  {
    return TraceLogger.getLogger(cls);
  }
}
