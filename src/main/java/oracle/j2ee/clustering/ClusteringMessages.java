/*
 * Static helpers that log clustering events at FINE level under keys of ClusteringMessageBundle,
 * each passing its one argument as {0}; the private constructor keeps the class from being
 * instantiated.
 */
package oracle.j2ee.clustering;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

/**
 * Logs the clustering messages to the "oracle.j2ee.clustering" logger.
 */
public class ClusteringMessages
{
  private static final Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.clustering", "oracle.j2ee.clustering.ClusteringMessageBundle");

  private ClusteringMessages()
  {
  }

  /**
   * Lets callers test a level before building costly arguments, such as a peer list string.
   */
  public static boolean isLoggable(Level level)
  {
    return m_logger.isLoggable(level);
  }

  public static void fineHttpSessionFailover(Serializable id)
  {
    m_logger.log(Level.FINE, "J2EE CLSTR-00010", id);
  }

  public static void fineEjbSessionFailover(Serializable id)
  {
    m_logger.log(Level.FINE, "J2EE CLSTR-00011", id);
  }

  public static void fineORMIPeerInfo(String peers)
  {
    m_logger.log(Level.FINE, "J2EE CLSTR-00016", peers);
  }

  public static void fineSecureORMIPeerInfo(String peers)
  {
    m_logger.log(Level.FINE, "J2EE CLSTR-00017", peers);
  }
}
