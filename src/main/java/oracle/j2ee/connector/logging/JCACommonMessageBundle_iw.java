/*
 * Provides Hebrew texts for the same 26 connector logging keys, J2EE JCA-01001 to J2EE JCA-01026,
 * and getContents returns them as a single key-and-text table.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _iw suffix is Java's long-standing language code for Hebrew, the name the resource-bundle
 * convention matches for that locale.
 */
public class JCACommonMessageBundle_iw extends LogMessageBundle implements ConnectorMessageIDs
{
    
    private static final Object[][] contents =
    {
     { "J2EE JCA-01001", "אין אפשרות למצוא את מחלקת יישום ConnectionPool {0}"},
     { "J2EE JCA-01002", "{0} לא מיישם את ממשק oracle.j2ee.connector.ConnectionPool "},
     { "J2EE JCA-01003", "לא ניתן ליצור מאגר חיבורים עבור CF במיקום JNDI: {0}"},
     { "J2EE JCA-01004", "{0}"},
     { "J2EE JCA-01005", "setLogWriter נכשל במחלקת MCF. OC4J ינסה שוב באחזור החיבור הראשון."},
     { "J2EE JCA-01006", "שגיאה באתחול ApplicationConnectionManager: ConnectorArchive והיישום אינם יכולים להיות ריקים (null)."},
     { "J2EE JCA-01007", "לא הוגדר כל מרכיב resourceadapter במתאר הפריסה של {0}"},
     { "J2EE JCA-01008", "מתאם משאבים אינו תומך בתקשורת יוצאת"},
     { "J2EE JCA-01009", "שגיאה בהגדרת מאפיין JavaBean ''{0}'' עבור ''{1}'' עבור {2}"},
     { "J2EE JCA-01010", "שגיאה בהקמת מתאם משאבים עבור {0}. לא הוגדר מאגר חיבורים שיתופי ''{1}''."},
     { "J2EE JCA-01011", "שגיאה ({2}) בעת יצירת MCF ({1}) עבור {0}"},
     { "J2EE JCA-01012", "שגיאה ({1}) בעת כריכת {0} ל-JNDI"},
     { "J2EE JCA-01013", "שגיאה ({2}) בעת הקמת RA עבור MCF ({1}) עבור {0}"},
     { "J2EE JCA-01014", "אין אפשרות ליצור את ManagedConnection: ConnectionPoolConnectionFactoryContext הוא ריק (Null)"},
     { "J2EE JCA-01015", "אין אפשרות ליצור את ManagedConnection: לא הוזן מופע של ManagedConectionFactory"},
     { "J2EE JCA-01016", "הופעלה עצירה על ACM"},
     { "J2EE JCA-01017", "הופעלה השמדה על ACM"},
     { "J2EE JCA-01018", "lazyEnlist() הופעלה עבור ManagedConnection: {0}"},
     { "J2EE JCA-01019", "חריג {1} בעת הנסיון לנקות חיבור עבור CF במיקום JNDI {0}"},
     { "J2EE JCA-01020", "חריג {1} בעת הנסיון להקים מאפיין תצורה עבור CF במיקום JNDI {0}"},
     { "J2EE JCA-01021", "חריג {1} בעת הנסיון להגדיר כתבן יומן עבור CF במיקום JNDI {0}"},
     { "J2EE JCA-01022", "חריג {1} בעת הנסיון להגדיר כתבן יומן עבור CF ליומן {0}"},
     { "J2EE JCA-01023", "חריג {1} בעת הנסיון להקים מופע מיפוי עיקרי עבור הסכמה {0}"},
     { "J2EE JCA-01024", "{0}"},
     { "J2EE JCA-01025", "{0}. {1}"},
     { "J2EE JCA-01026", "{0}"}
    };

    /**
     * Returns the shared static table directly, without copying it.
     */
    protected Object[][] getContents()
    {
        return contents;
    }

}
