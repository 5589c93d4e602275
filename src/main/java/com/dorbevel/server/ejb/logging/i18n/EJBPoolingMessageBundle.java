/*
 * Supplies the patterns for bean pool keys EJB-06001 to EJB-06010, from pool setup and resizing
 * through allocation, release, creation and destruction of single instances.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English texts for bean pool messages (EJBPoolingMessages). {0} is the pool's context ID.
 */
public class EJBPoolingMessageBundle extends LogMessageBundle implements EJBMessageIDs {

  /**
   * In EJB-06001 only the two timeouts carry number,#; the instance limits {1} and {2} use the
   * default number format, so a timeout of 60000 prints as 60000 while a limit of 1000 prints as
   * 1,000 under an English locale.
   */
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-06001", "[{0}] Initializing bean pool: min instances {1}, max instances {2}, call timeout {3,number,#}, cache timeout {4,number,#}."},
    {"J2EE EJB-06002", "[{0}] Shutting down the bean pool."},
    {"J2EE EJB-06003", "[{0}] Expiring bean pool instances."},
    {"J2EE EJB-06004", "[{0}] Minimum instances updated to {1}."},
    {"J2EE EJB-06005", "[{0}] Maximum instances updated to {1}."},
    {"J2EE EJB-06006", "[{0}] Allocated instance {1}."},
    {"J2EE EJB-06007", "[{0}] Released instance {1}."},
    {"J2EE EJB-06008", "[{0}] Creating a new instance."},
    {"J2EE EJB-06009", "[{0}] Destroying instance {1} (discard: {2})."},
    {"J2EE EJB-06010", "[{0}] Timed out waiting for a free instance in the bean pool."},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
