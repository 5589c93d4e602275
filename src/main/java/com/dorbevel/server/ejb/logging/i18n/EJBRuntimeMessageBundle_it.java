/*
 * Supplies Italian text for the EJB runtime log messages. It holds a static table of ID and
 * pattern pairs and hands that table to LogMessageBundle through getContents. Each pattern is a
 * MessageFormat string whose numbered placeholders are filled from the caller's arguments by
 * position, so translations may reorder words but must keep the same numbers.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBRuntimeMessageBundle_it extends LogMessageBundle implements EJBMessageIDs {

  /**
   * This table has the same sixteen IDs as the other locales: 02001 to 02015, then 02020. In
   * 02004, argument {1} set to 3 gives "ancora 3 chiamate in corso". Terms such as onMessage, MDB
   * and UserTransaction are written as they stand in the text, and apostrophes in words like
   * l''istanza are doubled for MessageFormat.
   */
  private static final Object[][] CONTENTS =
  {

    {
      "J2EE EJB-02001",
      "[{0}:{1}:{2}] Impossibile ottenere l''istanza della home."
    },
    {
      "J2EE EJB-02002",
      "[{0}] Oggetto bean di sessione replicato con conservazione dello stato non trovato"
    },
    {
      "J2EE EJB-02003",
      "[{0}] Eccezione di creazione tabelle duplicate."
    },
    {
      "J2EE EJB-02004",
      "[{0}] Timeout durante l''attesa del completamento delle chiamate attive (ancora {1} chiamate in corso)."
    },
    {
      "J2EE EJB-02005", 
      "[{0}:{1}:{2}] È stata raggiunta la soglia del numero massimo di istanze di sessione con conservazione dello stato ({3}/{4})."
    },
    {
      "J2EE EJB-02006", 
      "[{0}:{1}:{2}] È stata raggiunta la soglia della memoria massima di sessione con conservazione dello stato ({3}/{4})."
    },
    {
      "J2EE EJB-02007", 
      "[{0}:{1}:{2}] Si è verificata un''eccezione durante la ricerca del valore di contesto java:comp/env/{3}."
    },
    {
      "J2EE EJB-02008",
      "[{0}:{1}:{2}] È stato superato il conteggio massimo di consegna per il messaggio transazionale {3}."
    },
    {
      "J2EE EJB-02009", 
      "[{0}:{1}:{2}] Eccezione imprevista da parte del provider JMS: {3}."
    },
    {
      "J2EE EJB-02010", 
      "[{0}:{1}:{2}] Eccezione imprevista durante l''esecuzione di onMessage: {3}."
    },
    {
      "J2EE EJB-02011", 
      "[{0}:{1}:{2}] Messaggio ricevuto {3}."
    },
    {
      "J2EE EJB-02012", 
      "[{0}:{1}:{2}] Nuovo tentativo di connessione JMS (tentativo {3} di {4})."
    },
    {
      "J2EE EJB-02013", 
      "[{0}:{1}:{2}] Eccezione durante la chiusura del consumer di messaggi {3}."
    },
    {
      "J2EE EJB-02014", 
      "[{0}:{1}:{2}] Tutti i thread del consumer dei messaggi sono stati arrestati a causa di errori del provider. Arresto di MDB in corso."
    },
    {
      "J2EE EJB-02015",
       "[{0}:{1}:{2}] Inattività per {3} secondi prima di riprovare la connessione JMS."
    },
    {
      "J2EE EJB-02020",
       "[{0}:{1}:{2}] L''accesso UserTransaction da un bean CMT non è più valido. Usare la demarcazione delle transazioni Container Managed."
    },
  };

  /**
   * Hands back the single static array, not a copy. Changes made through the returned reference
   * would reach every later message.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }
}
