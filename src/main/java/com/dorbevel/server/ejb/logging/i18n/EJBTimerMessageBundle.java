/*
 * Holds the English patterns for two EJB timer log messages, EJB-110001 and EJB-110002, each
 * filled from a single argument {0}.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBTimerMessageBundle extends LogMessageBundle implements EJBMessageIDs {

  private static final Object[][] CONTENTS = {
    {"J2EE EJB-110001", "Exception occurred in EJBTimer: {0}"},
    {"J2EE EJB-110002", "The number of concurrent EJBTimer has reached the maximum limit: {0}"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
