/*
 * Supplies the Canadian French text for the clustering log messages as a fixed table of key and
 * pattern pairs, reached through getContents. The _fr_CA suffix follows the base name, language
 * and country naming that java.util.ResourceBundle uses when it looks for a locale-specific
 * bundle.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This is used for clustering messages (messages with IDs in the range J2EE CLSTR-xxxxx)
 */
public class ClusteringMessageBundle_fr_CA extends LogMessageBundle implements
        ClusteringMessageIDs {
    /**
     * Each row pairs a key, J2EE CLSTR-00001 through J2EE CLSTR-00017, with a
     * java.text.MessageFormat pattern, where '' prints one apostrophe and {0}, {1} are argument
     * slots. For example, CLSTR-00001 with arguments a and b reads "…sur l'hôte a:b…". In
     * CLSTR-00007, ''{0}'' wraps the ID in literal apostrophes.
     */
    private static final Object[][] CONTENTS = {
        { "J2EE CLSTR-00001",
            "Erreur lors de l''obtention de la liste des serveurs à partir d''OPMN sur l''hôte {0}:{1}. Vérifiez qu''OPMN est en cours d''exécution." },
        { "J2EE CLSTR-00002",
            "Exception détectée"},
        { "J2EE CLSTR-00003",
            "Configuration de cluster : {0}"},
        { "J2EE CLSTR-00004",
                "Service de cluster {0} : {1} démarré"},
        { "J2EE CLSTR-00005",
                "Session HTTP en cluster créée avec l''ID = {0}"},
        { "J2EE CLSTR-00006",
            "Session EJB en cluster créée avec l''ID = {0}"},
        { "J2EE CLSTR-00007",
            "Session en cluster avec persistance créée avec l''ID = ''{0}''"},
        { "J2EE CLSTR-00008",
            "Session HTTP en cluster {0} mise à jour"},
        { "J2EE CLSTR-00009",
            "Session EJB en cluster {0} mise à jour"},
        { "J2EE CLSTR-00010",
            "Changement de session HTTP suite à une défaillance pour l''ID {0}"},
        { "J2EE CLSTR-00011",
            "Changement de session EJB suite à une défaillance pour l''ID {0}"},
        { "J2EE CLSTR-00012",
            "Invalidation de la session HTTP {0}"},
        { "J2EE CLSTR-00013",
            "Invalidation/Suppression de la session EJB {0}"},
        { "J2EE CLSTR-00014",
            "Persistance de la session {0} dans la base de données"},
        { "J2EE CLSTR-00015",
            "Extraction de la session {0} depuis la base de données"},
        { "J2EE CLSTR-00016",
            "Homologues ORMI détectés dans le cluster : {0}"},
        { "J2EE CLSTR-00017",
            "Homologues ORMI sécurisés détectés dans le cluster : {0}"}
    };
    /**
     * Returns the same static table on every call, so every instance shares one set of rows.
     */
    protected Object[][] getContents() {
        // The array is handed back as is, with no copy made here.
        return CONTENTS;
    }
}
