/*
 * Defines the English patterns for seven EJB transaction log messages, EJB-08001 to EJB-08007, and
 * returns them to the LogMessageBundle base through getContents. The localized transaction tables
 * repeat exactly these keys.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBTransactionMessageBundle extends LogMessageBundle implements EJBMessageIDs {

  /**
   * Argument counts differ by message: EJB-08001 uses only {0}, while EJB-08007 uses {0} to {3}.
   * Each caller must pass at least as many values as the highest index its pattern refers to.
   */
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-08001", "Exception occurred marking transaction for rollback: {0}"},
    {"J2EE EJB-08002", "[{0}] thread {1} encountered an exception while trying to end the transaction: {2}"},
    {"J2EE EJB-08003", "[{0}] thread {1} encountered an exception while trying to resume the transaction: {2}"},
    {"J2EE EJB-08004", "Thr[{0}]-ApplicationServerTransactionSynchronization. {1});"},
    {"J2EE EJB-08005", "[{0}:{1}] retrying transaction (attempt {2} of {3})"},
    {"J2EE EJB-08006", "[{0}:{1}] exception occurred during method invocation: {2}"},
    {"J2EE EJB-08007", "[{0}:{1}:{2}] Rolling back uncommitted bean managed transaction {3}"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
