/*
 * Gives French text for the seven transaction message IDs of the English table, keeping their keys
 * and placeholder indexes.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBTransactionMessageBundle_fr extends LogMessageBundle implements EJBMessageIDs {

  /**
   * If these patterns are expanded with java.text.MessageFormat, the doubled apostrophes in s''est
   * and l''appel each print as one apostrophe. A single quote there would open a quoted run and
   * leave the following {n} unfilled. EJBTransactionMessageBundle_fr_CA repeats these rows
   * exactly.
   */
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-08001", "Une exception s''est produite lors du marquage de la transaction pour annulation (rollback) : {0}"},
    {"J2EE EJB-08002", "[{0}] le thread {1} a détecté une exception lors de la tentative de mise fin à la transaction {2}"},
    {"J2EE EJB-08003", "[{0}] le thread {1} a détecté une exception lors de la tentative de reprise de la transaction {2}"},
    {"J2EE EJB-08004", "Thr[{0}]-ApplicationServerTransactionSynchronization. {1});"} ,
    {"J2EE EJB-08005", "[{0}:{1}] nouvel essai de transaction (tentative {2} de {3})"},
    {"J2EE EJB-08006", "[{0}:{1}] une exception s''est produite lors de l''appel de méthode : {2}"},
    {"J2EE EJB-08007", "[{0}:{1}:{2}] Annulation (rollback) de la transaction gérée par bean non validée (uncommitted) {3}"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
