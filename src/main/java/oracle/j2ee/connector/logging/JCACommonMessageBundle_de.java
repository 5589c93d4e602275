package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This class stores localized log messages.
 */
public class JCACommonMessageBundle_de extends LogMessageBundle 
implements ConnectorMessageIDs{
    // -------------------------------------------------------------------------
    //   CONSTRUCTORS
    // -------------------------------------------------------------------------
    
    /**
     * Empty constructor.
     */
    public JCACommonMessageBundle_de() {
        // The class holds no per-instance state. Every instance serves the same static contents
        // array, so creating more than one changes nothing.
        super();
    }
    
    // -------------------------------------------------------------------------
    //   METHODS
    // -------------------------------------------------------------------------

    /**
     * Returns an array that specifies the content, which is message keys (key)
     * and values (value).
     *
     * The message key is an nmtoken that uniquely identifies the message that is
     * being looked up. The value is the message pattern in the specified locale.
     */
    protected Object[][] getContents() {
        return contents;
    }

    // -------------------------------------------------------------------------
    //   VARIABLES
    // -------------------------------------------------------------------------
    
    /**
     * Stores all message IDs and the German messages.
     */
    private static final Object[][] contents = {
        // JCA-01001 is a call failure because a ConnectionPool Impl class can't be found
        {"J2EE JCA-01001", "ConnectionPool-Implementierungsklasse {0} kann " + 
            "nicht gefunden werden"},
        
        // JCA-01002 is a ConnectionPool instance build exception
        {"J2EE JCA-01002", "{0} implementiert nicht die " + 
            "oracle.j2ee.connector.ConnectionPool-Schnittstelle"},
        
        // JCA-01003 is an exception during connection pool creation
        {"J2EE JCA-01003", "Erstellen von Connection Pool f\u00fcr CF an " + 
            "JNDI-Speicherort {0} nicht m\u00f6glich"},
        
        // JCA-01004 is a general message
        {"J2EE JCA-01004", "{0}"},
        
        // JCA-01005 is messages for MCF class when setLogWriter is unsuccessful
        {"J2EE JCA-01005", "setLogWriter bei MCF-Klasse nicht erfolgreich. " + 
            "OC4J versucht zun\u00e4chst, die Verbindung wiederherzustellen."},
        
        // JCA-01006 is an error while initializing an ACM
        {"J2EE JCA-01006", "Fehler beim Initialisieren von " + 
            "ApplicationConnectionManager - ConnectorArchive und Application " + 
            "d\u00fcrfen nicht Null sein"},
        
        // JCA-01007 is a deployment error
        {"J2EE JCA-01007", "Im Deployment-Deskriptor von {0} ist kein " + 
            "ResourceAdapter-Element definiert"},
        
        // JCA-01008 is an error related to outbound communication
        {"J2EE JCA-01008", "Der Ressourcen-Adapter unterst\u00fctzt keine " + 
            "ausgehende Kommunikation"},
            
        {"J2EE JCA-01009", "Fehler beim Festlegen der JavaBean-Eigenschaft " + 
            "''{0}'' f\u00fcr ''{1}'' f\u00fcr {2}"},
        
        {"J2EE JCA-01010", "Fehler beim Einrichten des " + 
            "Ressourcen-Adapters f\u00fcr {0}. Shared Connection Pool ''{1}'' " +
            "ist nicht definiert."},
        
        {"J2EE JCA-01011", "Fehler ({2}) beim Erstellen von MCF ({1}) f\u00fcr {0}"},
        
        {"J2EE JCA-01012", "Fehler ({1}) beim Binden von {0} an JNDI"},
        
        {"J2EE JCA-01013", "Fehler ({2}) beim Einrichten von RA f\u00fcr MCF " + 
            "({1}) f\u00fcr {0}"},

        // JCA-01014 is a connection pool exception
        {"J2EE JCA-01014", "ManagedConnection kann nicht erstellt werden - " +
            "ConnectionPoolConnectionFactoryContext ist Null"},

        // JCA-01015 is a connection pool exception
        {"J2EE JCA-01015", "ManagedConnection kann nicht erstellt werden - " +
            "es wird keine ManagedConectionFactory-Instanz angegeben"},

        // JCA-01016 logs when stop is called on the ACM
        {"J2EE JCA-01016", "stop wurde f\u00fcr ACM aufgerufen"},

        // JCA-01017 logs when destroy is called on the ACM
        {"J2EE JCA-01017", "destroy wurde f\u00fcr ACM aufgerufen"},

	// JCA-01018 -- indicates a lazyEnlistment was done
	// on the managedConnection
        {"J2EE JCA-01018", "lazyEnlist() wurde f\u00fcr ManagedConnection {0} " +
            "aufgerufen"},

	// JCA-01019 - indicates exception while cleaning up a connection
	{"J2EE JCA-01019", "Exception {1} ist aufgetreten, w\u00e4hrend die " +
            "Verbindung f\u00fcr CF an JNDI-Speicherort {0} bereinigt wurde"},

	// JCA-01020 - indicates exception while setting config property
	{"J2EE JCA-01020", "Exception {1} ist aufgetreten, w\u00e4hrend die " + 
            "Konfigurationseigenschaft f\u00fcr CF an JNDI-Speicherort {0} " + 
            "festgelegt wurde"},

	// JCA-01021 - indicates exception while setting logwriter
	{"J2EE JCA-01021", "Exception {1} ist aufgetreten, w\u00e4hrend der " + 
            "Log Writer-Prozess f\u00fcr CF an JNDI-Speicherort {0} " + 
            "festgelegt wurde"},

	// JCA-01022 - indicates exception while setting logwriter for log object
	{"J2EE JCA-01022", "Exception {1} ist aufgetreten, w\u00e4hrend der " + 
            "Log Writer-Prozess f\u00fcr CF f\u00fcr Log {0} festgelegt wurde"},
	
	// JCA-01023 - indicates exception while setting principal mapper impl 
	{"J2EE JCA-01023", "Exception {1} ist aufgetreten, w\u00e4hrend die " + 
            "Instanz der Principal-Zuordnung f\u00fcr Schema {0} eingerichtet wurde"},

        {"J2EE JCA-01024", "{0}"},

        {"J2EE JCA-01025", "{0}. {1}"},

        {"J2EE JCA-01026", "{0}"}
    };
}
