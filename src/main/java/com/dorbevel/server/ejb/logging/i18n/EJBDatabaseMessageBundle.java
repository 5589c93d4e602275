package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English texts for EJB database messages (EJBDatabaseMessages). In EJB-04001, {0}, {1} and {2}
 * are the application, module and bean names.
 */
public class EJBDatabaseMessageBundle extends LogMessageBundle implements EJBMessageIDs {

  private static final Object[][] CONTENTS = {
    {"J2EE EJB-04001", "[{0}:{1}:{2}] Exception while getting the data source type: {3}"},
    {"J2EE EJB-04002", "Exception while clearing the batch of a statement: {0}"},
    {"J2EE EJB-04003", "Unclosed connection detected: {0}"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
