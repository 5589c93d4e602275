package oracle.j2ee.util;

import java.util.logging.Logger;

/**
 * Hands out the loggers whose messages a customer reads: each is bound to a message bundle, so
 * that a record logged with a message ID is printed in the text of the JVM's locale.
 */
public class CustomerLogger
{
  private CustomerLogger()
  {
  }

  /**
   * Returns the logger of the given name, bound to the given bundle base name.
   */
  public static synchronized Logger getLogger(String loggerName, String bundleName)
  {
    Logger logger = Logger.getLogger(loggerName);
    if (logger.getResourceBundleName() == null)
      logger = Logger.getLogger(loggerName, bundleName);
    return logger;
  }
}
