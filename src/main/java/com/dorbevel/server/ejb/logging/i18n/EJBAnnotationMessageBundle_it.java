/*
 * Italian message table with the same ten keys as the English bundle, returned through
 * getContents. The _it suffix follows ResourceBundle locale naming.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBAnnotationMessageBundle_it extends LogMessageBundle
  implements EJBMessageIDs
{
  /**
   * Entries 05005 to 05010 write L''SLSB, l''interfaccia and so on: in MessageFormat a doubled
   * apostrophe prints as one, while a single one would quote the rest of the pattern and leave {0}
   * unfilled.
   */
  private static final Object[][] CONTENTS = { { "J2EE EJB-05001", "EJB 3.0 abilitato ma JDK 1.5 non in uso. Nessuna annotazione verrà sottoposta ad analisi." }, { "J2EE EJB-05002", "Processore delle annotazioni dei servizi Web non trovato. Le annotazioni dei servizi Web non verranno elaborate." }, { "J2EE EJB-05003", "Inizializzazione/richiamo del listener delle annotazioni dei servizi Web non riuscito." }, { "J2EE EJB-05004", "Classe di bean annotata {0} con nome EJB {1}." }, { "J2EE EJB-05005", "L''SLSB annotato ha dichiarato l''interfaccia di endpoint del servizio Web {0}." }, { "J2EE EJB-05006", "L''MDB annotato ha dichiarato l''interfaccia del listener dei messaggi {0}." }, { "J2EE EJB-05007", "Il bean di sessione annotato ha dichiarato l''interfaccia locale {0}." }, { "J2EE EJB-05008", "Il bean di sessione annotato ha dichiarato l''interfaccia remota {0}." }, { "J2EE EJB-05009", "Il bean di sessione annotato ha dichiarato l''interfaccia della home locale {0}." }, { "J2EE EJB-05010", "Il bean di sessione annotato ha dichiarato l''interfaccia della home remota {0}." } };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
