/*
 * Supplies the Hungarian texts for the connector logging messages as a table of 26 rows, keyed
 * J2EE JCA-01001 through J2EE JCA-01026, which getContents returns. Each row pairs a message key
 * with its text, and the Italian and Hebrew bundles use the same keys in the same order. Numbered
 * placeholders such as {0} stand for arguments supplied when a message is formatted; Hungarian
 * word order often moves them, but each index keeps its meaning.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _hu suffix follows the Java resource-bundle naming convention for the Hungarian locale, so
 * renaming the class would detach it from that locale.
 */
public class JCACommonMessageBundle_hu extends LogMessageBundle implements ConnectorMessageIDs
{
    
    private static final Object[][] contents =
    {
     { "J2EE JCA-01001", "Nem tal\u00E1lhat\u00F3 {0} implement\u00E1ci\u00F3s oszt\u00E1lyhoz tartoz\u00F3 ConnectionPool"},
     { "J2EE JCA-01002", "{0} nem implement\u00E1l oracle.j2ee.connector.ConnectionPool fel\u00FCletet"},
     { "J2EE JCA-01003", "Nem lehet a CF sz\u00E1m\u00E1ra kapcsolatk\u00E9szletet l\u00E9trehozni a k\u00F6vetkez\u0151 JNDI-helyen: {0}"},
     { "J2EE JCA-01004", "{0}"},
     { "J2EE JCA-01005", "A setLogWriter az MCF oszt\u00E1lyn\u00E1l sikertelen volt. Az OC4J az els\u0151 kapcsolatbeolvas\u00E1sn\u00E1l \u00FAjra megk\u00EDs\u00E9rli."},
     { "J2EE JCA-01006", "Hiba t\u00F6rt\u00E9nt egy ApplicationConnectionManager inicializ\u00E1l\u00E1sakor: a ConnectorArchive \u00E9s az Application nem lehet \u00FCres \u00E9rt\u00E9k\u0171"},
     { "J2EE JCA-01007", "Nincs defini\u00E1lt resourceadapter elem a(z) {0} telep\u00EDt\u00E9sle\u00EDr\u00F3j\u00E1ban"},
     { "J2EE JCA-01008", "Az er\u0151forr\u00E1s-csatol\u00F3 nem tudja kezelni a kimen\u0151 kommunik\u00E1ci\u00F3t"},
     { "J2EE JCA-01009", "Hiba t\u00F6rt\u00E9nt a(z) ''{0}'' JavaBean-tulajdons\u00E1g be\u00E1ll\u00EDt\u00E1sakor a k\u00F6vetkez\u0151n\u00E9l: ''{1}'', {2}"},
     { "J2EE JCA-01010", "Hiba t\u00F6rt\u00E9nt {0} er\u0151forr\u00E1s-csatol\u00F3j\u00E1nak be\u00E1ll\u00EDt\u00E1sakor. A megosztott ''{1}'' kapcsolatk\u00E9szlet nincs defini\u00E1lva."},
     { "J2EE JCA-01011", "{0} MCF-j\u00E9nek ({1}) l\u00E9trehoz\u00E1sakor a k\u00F6vetkez\u0151 hiba t\u00F6rt\u00E9nt: {2}"},
     { "J2EE JCA-01012", "A(z) {0} JNDI-hez t\u00F6rt\u00E9n\u0151 hozz\u00E1rendel\u00E9sekor a k\u00F6vetkez\u0151 hiba t\u00F6rt\u00E9nt: {1}"},
     { "J2EE JCA-01013", "A(z) {0} MCF-j\u00E9hez ({1}) tartoz\u00F3 RA be\u00E1ll\u00EDt\u00E1sakor a k\u00F6vetkez\u0151 hiba t\u00F6rt\u00E9nt: {2}"},
     { "J2EE JCA-01014", "Nem hozhat\u00F3 l\u00E9tre ManagedConnection: a ConnectionPoolConnectionFactoryContext \u00E9rt\u00E9ke \u00FCres"},
     { "J2EE JCA-01015", "Nem hozhat\u00F3 l\u00E9tre ManagedConnection: a ManagedConectionFactory p\u00E9ld\u00E1nya nincs megadva"},
     { "J2EE JCA-01016", "az ACM-en megh\u00EDvott met\u00F3dus le\u00E1ll\u00EDt\u00E1sa"},
     { "J2EE JCA-01017", "az ACM-en megh\u00EDvott met\u00F3dus megsemmis\u00EDt\u00E9se"},
     { "J2EE JCA-01018", "A lazyEnlist() megh\u00EDv\u00E1sa a k\u00F6vetkez\u0151 ManagedConnection sz\u00E1m\u00E1ra: {0}"},
     { "J2EE JCA-01019", "A(z) {0} JNDI-helyen a CF kapcsolat\u00E1nak tiszt\u00EDt\u00E1sa k\u00F6zben a k\u00F6vetkez\u0151 hiba t\u00F6rt\u00E9nt: {1}"},
     { "J2EE JCA-01020", "A(z) {0} JNDI-helyen a CF config tulajdons\u00E1g\u00E1nak be\u00E1ll\u00EDt\u00E1sa k\u00F6zben a k\u00F6vetkez\u0151 hiba t\u00F6rt\u00E9nt: {1}"},
     { "J2EE JCA-01021", "A(z) {0} JNDI-helyen a CF napl\u00F3\u00EDr\u00F3j\u00E1nak be\u00E1ll\u00EDt\u00E1sa k\u00F6zben a k\u00F6vetkez\u0151 hiba t\u00F6rt\u00E9nt: {1}"},
     { "J2EE JCA-01022", "A CF-hez tartoz\u00F3 {0} napl\u00F3 \u00EDr\u00F3j\u00E1nak be\u00E1ll\u00EDt\u00E1sakor a k\u00F6vetkez\u0151 hiba t\u00F6rt\u00E9nt: {1}"},
     { "J2EE JCA-01023", "A(z) {0} s\u00E9m\u00E1hoz tartoz\u00F3, egyszer\u0171 nevet lek\u00E9pez\u0151 p\u00E9ld\u00E1ny be\u00E1ll\u00EDt\u00E1sakor a k\u00F6vetkez\u0151 hiba t\u00F6rt\u00E9nt: {1}"},
     { "J2EE JCA-01024", "{0}"},
     { "J2EE JCA-01025", "{0}. {1}"},
     { "J2EE JCA-01026", "{0}"}
    };

    /**
     * Returns the same static array on every call rather than a copy, so writing into the returned
     * rows would change the texts every user of this bundle sees.
     */
    protected Object[][] getContents()
    {
        return contents;
    }

}
