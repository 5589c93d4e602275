/*
 * Gives Spanish text for the seven transaction message IDs, using the same keys and placeholder
 * indexes as the English table.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBTransactionMessageBundle_es extends LogMessageBundle implements EJBMessageIDs {

  /**
   * EJBTransactionMessageBundle_es_ES holds exactly these rows, so any wording change made here
   * must also be copied there to keep both Spanish tables in step.
   */
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-08001", "Se ha producido una excepción al marcar la transacción para rollback: {0}"},
    {"J2EE EJB-08002", "[{0}] El thread {1} ha encontrado una excepción al intentar terminar la transacción: {2}"},
    {"J2EE EJB-08003", "[{0}] El thread {1} ha encontrado una excepción al intentar reanudar la transacción: {2}"},
    {"J2EE EJB-08004", "Thr[{0}]-ApplicationServerTransactionSynchronization. {1});"} ,
    {"J2EE EJB-08005", "[{0}:{1}] reintentando transacción (intento {2} de {3})"},
    {"J2EE EJB-08006", "[{0}:{1}] Se ha producido una excepción durante la llamada al método: {2}"},
    {"J2EE EJB-08007", "[{0}:{1}:{2}] Realizando rollback de la transacción gestionada por bean sin confirmar {3}"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
