/*
 * Wraps the TraceLogger logger of one class, passes that class's name to the entering, exiting and
 * throwing records, and logs details at FINE.
 */
package com.dorbevel.server.jms;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;

/**
 * The trace logger of a JMS class: entries, exits and fine-level details.
 */
class JMSTraceLogger
{
  private final Logger logger;
  private final String className;

  JMSTraceLogger(Class c)
  {
    logger = TraceLogger.getLogger(c);
    className = c.getName();
  }

  void entering(String method) { logger.entering(className, method); }
  void entering(String method, Object[] args) { logger.entering(className, method, args); }
  void exiting(String method) { logger.exiting(className, method); }
  void fine(String msg) { logger.fine(msg); }
  void fine(String msg, Object[] args) { logger.log(Level.FINE, msg, args); }
  void fine(String msg, Throwable t) { logger.log(Level.FINE, msg, t); }

  /**
   * The message is formatted with MessageFormat only when FINE is enabled, so the work is skipped
   * otherwise; the two-argument fine passes args unformatted as record parameters.
   */
  void fine(String msg, Object[] args, Throwable t)
  {
    if (logger.isLoggable(Level.FINE))
      logger.log(Level.FINE, java.text.MessageFormat.format(msg, args), t);
  }

  void throwing(String method, Throwable t) { logger.throwing(className, method, t); }
}
