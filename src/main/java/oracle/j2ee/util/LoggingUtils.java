package oracle.j2ee.util;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Small logging helpers shared by the logger classes.
 */
public class LoggingUtils
{
  private LoggingUtils()
  {
  }

  /**
   * Logs the exception's message and stack trace at WARNING.
   */
  public static void logWarningStackTrace(Logger logger, Exception e)
  {
    if (!logger.isLoggable(Level.WARNING))
      return;
    LogRecord record = new LogRecord(Level.WARNING, String.valueOf(e.getMessage()));
    record.setThrown(e);
    record.setLoggerName(logger.getName());
    logger.log(record);
  }

  /**
   * Logs a keyed message with its parameters and the exception's stack trace.
   */
  public static void log(Logger logger, Level level, String key, Object[] params, Throwable t)
  {
    if (!logger.isLoggable(level))
      return;
    LogRecord record = new LogRecord(level, key);
    record.setParameters(params);
    record.setThrown(t);
    record.setLoggerName(logger.getName());
    record.setResourceBundle(logger.getResourceBundle());
    record.setResourceBundleName(logger.getResourceBundleName());
    logger.log(record);
  }
}
