/*
 * Supplies French text for the EJB runtime log messages as a fixed table of pairs, each an ID
 * string such as "J2EE EJB-02012" and a message pattern. getContents passes the table to the
 * LogMessageBundle base class, which does the lookup. Patterns use java.text.MessageFormat syntax:
 * {n} is filled from argument n, and a doubled apostrophe prints as a single one.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBRuntimeMessageBundle_fr extends LogMessageBundle implements EJBMessageIDs {

  /**
   * There are sixteen rows, with IDs 02001 to 02015 and then 02020. Most patterns start with
   * [{0}:{1}:{2}], but 02002 and 02003 use only {0} and 02004 uses {0} and {1}. Callers must
   * therefore pass arguments in those positions. For 02012, giving 2 and 5 as arguments 3 and 4
   * yields "tentative 2 de 5". The comma after the last row is legal Java and adds no empty row.
   */
  private static final Object[][] CONTENTS =
  {

    {
      "J2EE EJB-02001",
      "[{0}:{1}:{2}] Impossible d''obtenir l''instance d''origine."
    },
    {
      "J2EE EJB-02002",
      "[{0}] Objet bean Session avec conservation de statut (stateful) répliqué introuvable"
    },
    {
      "J2EE EJB-02003",
      "[{0}] Exception de création de table ignorant les doublons."
    },
    {
      "J2EE EJB-02004",
      "[{0}] Délai d''attente pour l''exécution des appels actifs ({1} appels encore en cours d''exécution)."
    },
    {
      "J2EE EJB-02005", 
      "[{0}:{1}:{2}] Seuil maximum d''instance de session avec conservation de statut (stateful) atteint ({3}/{4})."
    },
    {
      "J2EE EJB-02006", 
      "[{0}:{1}:{2}] Seuil maximum de mémoire de session avec conservation de statut (stateful) atteint ({3}/{4})."
    },
    {
      "J2EE EJB-02007", 
      "[{0}:{1}:{2}] Une exception s''est produite lors de la recherche de la valeur de contexte java:comp/env/{3}."
    },
    {
      "J2EE EJB-02008",
      "[{0}:{1}:{2}] Le nombre maximum de livraisons pour le message {3} ayant donné lieu à une transaction a été dépassé."
    },
    {
      "J2EE EJB-02009", 
      "[{0}:{1}:{2}] Exception inattendue par le founisseur JMS : {3}."
    },
    {
      "J2EE EJB-02010", 
      "[{0}:{1}:{2}] Exception inattendue lors de l''exécution du message : {3}."
    },
    {
      "J2EE EJB-02011", 
      "[{0}:{1}:{2}] Message {3} reçu."
    },
    {
      "J2EE EJB-02012", 
      "[{0}:{1}:{2}] Nouvel essai de connexion JMS (tentative {3} de {4})."
    },
    {
      "J2EE EJB-02013", 
      "[{0}:{1}:{2}] Exception lors de l''arrêt du destinataire de message {3}."
    },
    {
      "J2EE EJB-02014", 
      "[{0}:{1}:{2}] Tous les threads de destinataire de message ont pris fin à cause d''une erreur du fournisseur ; arrêt du bean orienté message."
    },
    {
      "J2EE EJB-02015",
       "[{0}:{1}:{2}] Veille de {3} secondes avant le renouvellement d''essai de connexion JMS."
    },
    {
      "J2EE EJB-02020",
       "[{0}:{1}:{2}] L''accès aux transactions utilisateur à partir d''un bean CMT est obsolète. Utilisez à la place une démarcation de transactions gérées par conteneur."
    },
  };

  /**
   * Returns the static array itself, not a copy. It is built once at class load and shared by
   * every instance, so a caller that writes into it changes the text for all later lookups.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }
}
