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
}
