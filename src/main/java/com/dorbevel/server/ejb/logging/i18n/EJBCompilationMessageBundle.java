package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English texts for EJB compilation messages (EJBCompilationMessages). {0} and {1} are the
 * application and module names where a message names a module; in EJB-00007, {2} is the bean.
 */
public class EJBCompilationMessageBundle extends LogMessageBundle implements EJBMessageIDs {

  private static final Object[][] CONTENTS = {
    {"J2EE EJB-00001", "[{0}:{1}] Auto-creating table: {2}"},
    {"J2EE EJB-00002", "[{0}:{1}] Auto-deleting table: {2}"},
    {"J2EE EJB-00003", "SQL state: {0}"},
    {"J2EE EJB-00004", "SQL message: {0}"},
    {"J2EE EJB-00005", "Vendor error code: {0,number,#}"},
    {"J2EE EJB-00006", "[{0}:{1}] Unable to get the data source name: {2}"},
    {"J2EE EJB-00007", "[{0}:{1}:{2}] Unable to get the data source type: {3}"},
    {"J2EE EJB-00008", "[{0}:{1}] Unable to create the wrapper directory {2} at {3}: {4}"},
    {"J2EE EJB-00009", "[{0}:{1}] No write permission on the wrapper directory {2} at {3}."},
    {"J2EE EJB-00010", "[{0}:{1}] Generated stubs: {2}"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
