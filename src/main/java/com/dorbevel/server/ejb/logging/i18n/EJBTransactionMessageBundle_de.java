/*
 * Gives German text for the seven transaction message IDs of the English table, with every key and
 * placeholder index unchanged.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBTransactionMessageBundle_de extends LogMessageBundle implements EJBMessageIDs {

  /**
   * Strings joined with + form one pattern at compile time. EJB-08004 keeps the English wording
   * verbatim, so it reads the same in every locale. With the arguments app, bean, 2 and 5,
   * EJB-08005 becomes "[app:bean] Wiederholungsversuch für Transaktion (Versuch 2 von 5)."
   */
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-08001", "Beim Markieren der Transaktion für das Rollback ist eine Exception aufgetreten: {0}"},
    {"J2EE EJB-08002", "[{0}] In Thread {1} ist eine Exception bei dem Versuch aufgetreten, " +
                     "die Transaktion zu beenden: {2}"},
    {"J2EE EJB-08003", "[{0}] In Thread {1} ist eine Exception bei dem Versuch aufgetreten, " +
                     "die Transaktion fortzusetzen: {2}"},
    {"J2EE EJB-08004", "Thr[{0}]-ApplicationServerTransactionSynchronization. {1});"} ,
    {"J2EE EJB-08005", "[{0}:{1}] Wiederholungsversuch für Transaktion (Versuch {2} von {3})."},
    {"J2EE EJB-08006", "[{0}:{1}] Exception beim Aufruf von Methode aufgetreten: {2}"},
    {"J2EE EJB-08007", "[{0}:{1}:{2}] Rollback von nicht festgeschriebener Bean-verwalteter Transaktion {3}"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
