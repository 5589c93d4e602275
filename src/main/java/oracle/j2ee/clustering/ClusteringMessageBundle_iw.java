/*
 * Supplies the Hebrew text for the clustering log messages as a fixed table of key and pattern
 * pairs, reached through getContents. The _iw suffix is the older Java language code for Hebrew
 * that java.util.ResourceBundle naming uses to find this bundle.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This is used for clustering messages (messages with IDs in the range J2EE CLSTR-xxxxx)
 */
public class ClusteringMessageBundle_iw extends LogMessageBundle implements
        ClusteringMessageIDs {
    /**
     * Holds seventeen rows keyed J2EE CLSTR-00001 to 00017, each a MessageFormat pattern whose {0}
     * and {1} slots are filled from the caller's arguments. The placeholders stay as ASCII inside
     * right-to-left text, and their position in the line decides where the values land. For
     * example, CLSTR-00004 begins with {0}, so the first argument comes first in the stored
     * string.
     */
    private static final Object[][] CONTENTS = {
       { "J2EE CLSTR-00001",
            "שגיאה בהשגת רשימת שרתים מ-OPMN במארח {0}:{1}. בדוק ש-OPMN אכן רץ."},
        { "J2EE CLSTR-00002",
                      "נתגלה חריג"},
        { "J2EE CLSTR-00003",
            "תצורת אשכול: {0}"},
        { "J2EE CLSTR-00004",
                        "{0} שירות קיבוץ לאשכול: {1} התחיל"},
        { "J2EE CLSTR-00005",
                        "מושב קיבוץ לאשכול של HTTP נוצר עם הזיהוי = {0}"},
        { "J2EE CLSTR-00006",
                        "מושב קיבוץ לאשכול של EJB נוצר עם הזיהוי = {0}"},
        { "J2EE CLSTR-00007",
                        "מושב קיבוץ לאשכול מתעדכן נוצר עם הזיהוי = {0}"},
        { "J2EE CLSTR-00008",
                        "מושב קיבוץ לאשכול של HTTP {0} עודכן"},
        { "J2EE CLSTR-00009",
                            "מושב קיבוץ לאשכול של EJB {0} עודכן"},
        { "J2EE CLSTR-00010",
                            "אירע failover של מושב HTTP עבור זיהוי {0}"},
        { "J2EE CLSTR-00011",
                            "אירע failover של מושב EJB עבור זיהוי {0}"},
        { "J2EE CLSTR-00012",
                            "מבטל תקפות של מושב HTTP {0}"},
        { "J2EE CLSTR-00013",
                            "מבטל תקפות/מסיר מושב EJB {0}"},
        { "J2EE CLSTR-00014",
                            "מעדכן מושב {0} למסד נתונים"},
        { "J2EE CLSTR-00015",
                            "מאחזר מושב {0} ממסד נתונים"},
        { "J2EE CLSTR-00016",
                            "נמצאו עמיתי ORMI באשכול: {0}"},
        { "J2EE CLSTR-00017",
            "נמצאו עמיתי ORMI מאובטח באשכול: {0}"}
    };
    /**
     * Returns the shared static table built when the class is initialised, the same array on every
     * call.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
