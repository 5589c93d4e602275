/*
 * Supplies the Hungarian text for the clustering log messages as a fixed table of key and pattern
 * pairs, reached through getContents. The _hu suffix follows the base name plus language code
 * naming that java.util.ResourceBundle uses when it picks a bundle for a locale.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This is used for clustering messages (messages with IDs in the range J2EE CLSTR-xxxxx)
 */
public class ClusteringMessageBundle_hu extends LogMessageBundle implements
        ClusteringMessageIDs {
    /**
     * The rows use the same seventeen keys, J2EE CLSTR-00001 to 00017, as the other clustering
     * bundles. Their values are MessageFormat patterns in which {0} and {1} take the caller's
     * arguments, so word order can differ from other languages. For example, CLSTR-00004 with a
     * and b gives "a b fürtképzési szolgáltatás elindult". In CLSTR-00007, ''{0}'' prints the ID
     * between apostrophes.
     */
    private static final Object[][] CONTENTS = {
        { "J2EE CLSTR-00001",
        "Hiba történt az OPMN kiszolgálólistájának beolvasásakor a(z) {0} gazdagép esetén: {1}. Ellenőrizze, hogy az OPMN fut-e." },
        { "J2EE CLSTR-00002",
                    "Kivétel történt."},
        { "J2EE CLSTR-00003",
                "Fürtkonfiguráció: {0}"},
        { "J2EE CLSTR-00004",
            "{0} {1} fürtképzési szolgáltatás elindult"},
        { "J2EE CLSTR-00005",
            "Fürtképzési HTTP-munkamenet jött létre {0} azonosítóval"},
        { "J2EE CLSTR-00006",
            "Fürtképzési EJB-munkamenet jött létre {0} azonosítóval"},
        { "J2EE CLSTR-00007",
            "Tárolt fürtképzési munkamenet jött létre ''{0}'' azonosítóval"},
        { "J2EE CLSTR-00008",
            "A(z) {0} fürtképzési HTTP-munkamenet módosult"},
        { "J2EE CLSTR-00009",
            "A(z) {0} fürtképzési EJB-munkamenet módosult"},
        { "J2EE CLSTR-00010",
            "Hiba miatti átállás történt a(z) {0} azonosítójú HTTP-munkamenet esetén"},
        { "J2EE CLSTR-00011",
            "Hiba miatti átállás történt a(z) {0} azonosítójú EJB-munkamenet esetén"},
        { "J2EE CLSTR-00012",
            "A(z) {0} HTTP-munkamenet érvénytelenítése"},
        { "J2EE CLSTR-00013",
            "A(z) {0} EJB-munkamenet érvénytelenítése/eltávolítása"},
        { "J2EE CLSTR-00014",
            "A(z) {0} munkamenet mentése az adatbázisba"},
        { "J2EE CLSTR-00015",
            "A(z) {0} munkamenet lekérése az adatbázisból"},
        { "J2EE CLSTR-00016",
            "A fürtben talált ORMI-társkiszolgálók: {0}"},
        { "J2EE CLSTR-00017",
            "A fürtben talált biztonságos ORMI-társkiszolgálók: {0}"}
    };
    /**
     * Returns the shared static table itself, built once when the class is initialised.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
