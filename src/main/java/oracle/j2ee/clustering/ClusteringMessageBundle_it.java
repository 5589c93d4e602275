/*
 * Supplies the Italian text for the clustering log messages as a fixed table of key and pattern
 * pairs, reached through getContents. The _it suffix follows the base name plus language code
 * naming that java.util.ResourceBundle uses when it resolves a bundle for an Italian locale.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This is used for clustering messages (messages with IDs in the range J2EE CLSTR-xxxxx)
 */
public class ClusteringMessageBundle_it extends LogMessageBundle implements ClusteringMessageIDs {
    /**
     * Maps each key, J2EE CLSTR-00001 to 00017, to a MessageFormat pattern. In this syntax, ''
     * becomes one apostrophe, as in "per l'ID {0}", and {0}, {1} are filled from the arguments.
     * For example, CLSTR-00004 with a and b yields "a Servizio configurazione cluster: b avviato".
     * Unlike the French, Hungarian and Japanese tables, this CLSTR-00007 puts no quotes around
     * {0}, so the ID prints bare.
     */
    private static final Object[][] CONTENTS = {
       { "J2EE CLSTR-00001",
            "Errore durante il recupero della lista di server da OPMN sull''host {0}:{1}. Verificare che OPMN sia in esecuzione."},
        { "J2EE CLSTR-00002",
              "Rilevata eccezione"},
        { "J2EE CLSTR-00003",
            "Configurazione cluster {0}"},
        { "J2EE CLSTR-00004",
                "{0} Servizio configurazione cluster: {1} avviato"},
        { "J2EE CLSTR-00005",
                "Sessione configurazione cluster HTTP creata con ID = {0}"},
        { "J2EE CLSTR-00006",
                "Sessione configurazione cluster EJB creata con ID = {0}"},
        { "J2EE CLSTR-00007",
                "Sessione configurazione cluster di persistenza creata con ID = {0}"},
        { "J2EE CLSTR-00008",
                "Sessione configurazione cluster HTTP {0} aggiornata"},
        { "J2EE CLSTR-00009",
                    "Sessione configurazione cluster EJB {0} aggiornata"},
        { "J2EE CLSTR-00010",
                    "Si è verificato un failover della sessione HTTP per l''ID {0}"},
        { "J2EE CLSTR-00011",
                    "Si è verificato un failover della sessione EJB per l''ID {0}"},
        { "J2EE CLSTR-00012",
            "Annullamento della convalida della sessione HTTP {0}"},
        { "J2EE CLSTR-00013",
            "Annullamento della convalida/rimozione della sessione EJB {0}"},
        { "J2EE CLSTR-00014",
            "Operazione per rendere persistente la sessione {0} nel database"},
        { "J2EE CLSTR-00015",
            "Recupero della sessione {0} dal database"},
        { "J2EE CLSTR-00016",
            "Trovati peer ORMI nel cluster {0}"},
        { "J2EE CLSTR-00017",
            "Trovati peer ORMI sicuri nel cluster {0}"}
    };
    /**
     * Returns the single static table on every call, so all instances share one set of rows.
     */
    protected Object[][] getContents() {
        // No copy is made, so the caller receives the array object itself.
        return CONTENTS;
    }
}
