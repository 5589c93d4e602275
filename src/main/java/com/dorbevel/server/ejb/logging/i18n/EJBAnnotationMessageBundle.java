/*
 * English message table for EJB annotation log messages: ten key/pattern pairs, J2EE EJB-05001 to
 * 05010, handed to LogMessageBundle through getContents. The locale variants reuse these same
 * keys.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBAnnotationMessageBundle extends LogMessageBundle
  implements EJBMessageIDs
{
  /**
   * Placeholders are filled from the log call's parameters by index: 05004 takes two ({0} class,
   * {1} ejb-name), 05005 to 05010 take one, and 05001 to 05003 take none.
   */
  private static final Object[][] CONTENTS = { { "J2EE EJB-05001", "EJB 3.0 enabled but JDK 1.5 is not in use.  No annotations will be parsed." }, { "J2EE EJB-05002", "WebServices annotation processor not found.  WebServices annotations will not be processed." }, { "J2EE EJB-05003", "Failed to initialize/invoke web services annotation listener." }, { "J2EE EJB-05004", "Annotated bean class {0} using ejb-name {1}." }, { "J2EE EJB-05005", "Annotated SLSB has declared WebService endpoint interface {0}." }, { "J2EE EJB-05006", "Annotated MDB has declared message listener interface {0}." }, { "J2EE EJB-05007", "Annotated Session bean has declared local interface {0}." }, { "J2EE EJB-05008", "Annotated Session bean has declared remote interface {0}." }, { "J2EE EJB-05009", "Annotated Session bean has declared local home interface {0}." }, { "J2EE EJB-05010", "Annotated Session bean has declared remote home interface {0}." } };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
