package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English log messages for the connector (JCA) subsystem, the bundle the locale variants fall
 * back to.
 */
public class ConnectorMessageBundle extends LogMessageBundle implements ConnectorMessageIDs {

  /**
   * In JCA-00004, {1} is a count of milliseconds; in JCA-00007, {0} is the lower bound for the
   * minimum thread pool size.
   */
  private static final Object[][] CONTENTS = {
    { "J2EE JCA-00001", "Unable to set up the admin object at location {0} for a resource adapter deployed as standalone: {1}" },
    { "J2EE JCA-00002", "Unable to set up the admin object at location {0} for a resource adapter in {1}: {2}" },
    { "J2EE JCA-00003", "Unclosed JCA connection detected." },
    { "J2EE JCA-00004", "Thread: {0}...JCA connection pool waiting {1} milliseconds for a connection." },
    { "J2EE JCA-00005", "Thread: {0}...JCA connection pool unable to allocate a new connection - the pool is full and timed out waiting for a connection to be released." },
    { "J2EE JCA-00006", "Thread: {0}...JCA connection pool got a connection." },
    { "J2EE JCA-00007", "The minimum thread pool size must be >= {0}.  Automatically adjusting the minimum and maximum thread pool sizes." },
  };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }

}
