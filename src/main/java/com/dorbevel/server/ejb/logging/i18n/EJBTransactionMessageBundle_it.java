/*
 * Gives Italian text for the seven transaction message IDs of the English table, with the same
 * keys and placeholder indexes.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBTransactionMessageBundle_it extends LogMessageBundle implements EJBMessageIDs {

  /**
   * Every apostrophe is written as '' because, if the patterns are expanded with
   * java.text.MessageFormat, a lone quote would open a quoted section and print later placeholders
   * literally. With the arguments app, 7 and err, EJB-08003 reads "[app] Il thread 7 ha rilevato
   * un'eccezione durante il tentativo di riprendere la transazione err".
   */
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-08001", "Si è verificata un''eccezione durante l''operazione per contrassegnare la transazione per il rollback {0}."},
    {"J2EE EJB-08002", "[{0}] Il thread {1} ha rilevato un''eccezione durante il tentativo di terminare la transazione {2}"},
    {"J2EE EJB-08003", "[{0}] Il thread {1} ha rilevato un''eccezione durante il tentativo di riprendere la transazione {2}"},
    {"J2EE EJB-08004", "Thr[{0}]-ApplicationServerTransactionSynchronization. {1});"} ,
    {"J2EE EJB-08005", "[{0}:{1}] Nuovo tentativo di esecuzione della transazione (tentativo {2} di {3})"},
    {"J2EE EJB-08006", "[{0}:{1}] Si è verificata un''eccezione durante il richiamo del metodo {2}"},
    {"J2EE EJB-08007", "[{0}:{1}:{2}] L''esecuzione del rollback ha causato l''annullamento del commit della transazione Bean Managed {3}"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
