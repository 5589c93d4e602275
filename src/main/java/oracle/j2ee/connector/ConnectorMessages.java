/*
 * Logs connector warnings through a logger tied to ConnectorMessageBundle; the class has only
 * static members and a private constructor.
 */
package oracle.j2ee.connector;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.CustomerLogger;

/**
 * Logs the connector container's messages to the "oracle.j2ee.connector" logger.
 */
public class ConnectorMessages
{
  private static final Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.connector", "oracle.j2ee.connector.ConnectorMessageBundle");

  private ConnectorMessages()
  {
  }

  public static void warningMinPoolSize(int minPoolSize)
  {
    // The level check skips boxing the size and building the argument array when WARNING is off.
    if (m_logger.isLoggable(Level.WARNING))
      m_logger.log(Level.WARNING, ConnectorMessageIDs.KEY_MIN_POOL_SIZE, new Object[] { Integer.valueOf(minPoolSize) });
  }
}
