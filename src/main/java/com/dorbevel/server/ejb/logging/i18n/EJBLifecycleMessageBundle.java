/*
 * Supplies the patterns for lifecycle keys EJB-07001 to EJB-07010, which cover entity context
 * teardown and passivation and stateful session passivation, timeout, serialization and
 * invalidation.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English texts for EJB lifecycle messages (EJBLifecycleMessages). {0}, {1} and {2} are the
 * application, module and bean names; session IDs and checksums print without grouping.
 */
public class EJBLifecycleMessageBundle extends LogMessageBundle implements EJBMessageIDs {

  /**
   * EJB-07006 is the widest row, with seven arguments {0} to {6}. Counts such as {3} in EJB-07009
   * have no format style, so MessageFormat formats them with the locale's default number format,
   * giving 1500 as "1,500" in English, whereas the "#" style in EJB-07005 prints 1500.
   */
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-07001", "[{0}:{1}:{2}] Entity context destroyed for primary key {3}."},
    {"J2EE EJB-07002", "[{0}:{1}:{2}] Entity context passivated for primary key {3}."},
    {"J2EE EJB-07003", "[{0}:{1}:{2}] Error while passivating a stateful session bean: {3}"},
    {"J2EE EJB-07004", "[{0}:{1}:{2}] Waiting for stateful session bean context instance {3}."},
    {"J2EE EJB-07005", "[{0}:{1}:{2}] Session {3,number,#} timed out."},
    {"J2EE EJB-07006", "[{0}:{1}:{2}] Stateful session: id {3,number,#}, checksum {4,number,#}, user {5}, object {6}."},
    {"J2EE EJB-07007", "[{0}:{1}:{2}] Error while serializing a stateful session: {3}"},
    {"J2EE EJB-07008", "[{0}:{1}:{2}] Stateful session bean problem in ejbActivate."},
    {"J2EE EJB-07009", "[{0}:{1}:{2}] Passivated {3} sessions."},
    {"J2EE EJB-07010", "[{0}:{1}:{2}] Invalidating sessions."},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
