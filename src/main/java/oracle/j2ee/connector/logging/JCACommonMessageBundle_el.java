package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This class stores localized log messages.
 */
public class JCACommonMessageBundle_el extends LogMessageBundle
implements ConnectorMessageIDs{
    // -------------------------------------------------------------------------
    //   CONSTRUCTORS
    // -------------------------------------------------------------------------
    
    /**
     * Empty constructor.
     */
    public JCACommonMessageBundle_el() {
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
     * Stores all message IDs and the Greek messages.
     */
    private static final Object[][] contents = {
        // JCA-01001 is a call failure because a ConnectionPool Impl class can't be found
        {"J2EE JCA-01001", "Δεν είναι δυνατή η εύρεση της κλάσης " +
            "υλοποίησης \"{0}\" για το ConnectionPool"},
        
        // JCA-01002 is a ConnectionPool instance build exception
        {"J2EE JCA-01002", "{0}: δεν υλοποιεί το ενδιάμεσο " +
            "περιβάλλον \"oracle.j2ee.connector.ConnectionPool\""},
        
        // JCA-01003 is an exception during connection pool creation
        {"J2EE JCA-01003", "Δεν είναι δυνατή η δημιουργία χώρου " +
            "συγκέντρωσης συνδέσεων για CF στην τοποθεσία JNDI: {0}"},
        
        // JCA-01004 is a general message
        {"J2EE JCA-01004", "{0}"},
        
        // JCA-01005 is messages for MCF class when setLogWriter is unsuccessful
        {"J2EE JCA-01005", "Αποτυχία του setLogWriter για την κλάση " +
            "MCF. Το OC4J θα επαναλάβει την απόπειρα με την πρώτη ανάκτηση " +
            "σύνδεσης."},
        
        // JCA-01006 is an error while initializing an ACM
        {"J2EE JCA-01006", "Παρουσιάστηκε σφάλμα κατά την " +
            "αρχικοποίηση ενός ApplicationConnectionManager - τα " +
            "ConnectorArchive και Application δεν μπορεί να είναι null"},
        
        // JCA-01007 is a deployment error
        {"J2EE JCA-01007", "Δεν ορίστηκε στοιχείο " +
            "resourceadapter στον παράγοντα περιγραφής ανάπτυξης \"{0}\""},
        
        // JCA-01008 is an error related to outbound communication
        {"J2EE JCA-01008", "Ο προσαρμογέας πόρων δεν " +
            "υποστηρίζει την εξερχόμενη επικοινωνία"},
            
        {"J2EE JCA-01009", "Παρουσιάστηκε σφάλμα κατά τη " +
            "ρύθμιση της ιδιότητας JavaBean \"{0}\" για \"{1}\" για " +
            "\"{2}\""},
        
        {"J2EE JCA-01010", "Παρουσιάστηκε σφάλμα κατά τη " +
            "ρύθμιση του προσαρμογέα πόρων για \"{0}\". Δεν έχει " +
            "οριστεί ο κοινόχρηστος χώρος συγκέντρωσης συνδέσεων " +
            "\"{1}\"."},
        
        {"J2EE JCA-01011", "Παρουσιάστηκε σφάλμα ({2}) κατά τη " +
            "δημιουργία του MCF ({1}) για \"{0}\""},
        
        {"J2EE JCA-01012", "Παρουσιάστηκε σφάλμα ({1}) κατά τη " +
         "δέσμευση \"{0}\" στο JNDI"},
        
        {"J2EE JCA-01013", "Παρουσιάστηκε σφάλμα ({2}) κατά τη " +
            "ρύθμιση του RA για το MCF ({1}) για \"{0}\""},

        // JCA-01014 is a connection pool exception
        {"J2EE JCA-01014", "Δεν είναι δυνατή η δημιουργία " +
            "ManagedConnection - το ConnectionPoolConnectionFactoryContext " +
            "είναι null"},

        // JCA-01015 is a connection pool exception
        {"J2EE JCA-01015", "Δεν είναι δυνατή η δημιουργία " +
            "ManagedConnection - δεν έχει καταχωριστεί παρουσία του " +
            "ManagedConnectionFactory"},

        // JCA-01016 logs when stop is called on the ACM
        {"J2EE JCA-01016", "Κλήση διακοπής για το ACM"},

        // JCA-01017 logs when destroy is called on the ACM
        {"J2EE JCA-01017", "Κλήση διαγραφής για το ACM"},

	// JCA-01018 -- indicates a lazyEnlistment was done
	// on the managedConnection
        {"J2EE JCA-01018", "Κλήση \"lazyEnlist()\" για " +
            "ManagedConnection: {0}"},

	// JCA-01019 - indicates exception while cleaning up a connection
	{"J2EE JCA-01019", "Παρουσιάστηκε εξαίρεση \"{1}\" κατά την " +
            "απόπειρα διαγραφής της σύνδεσης για το CF στην " +
            "τοποθεσία JNDI \"{0}\""},

	// JCA-01020 - indicates exception while setting config property
	{"J2EE JCA-01020", "Παρουσιάστηκε εξαίρεση \"{1}\" κατά την " + 
            "απόπειρα ρύθμισης ιδιότητας διαμόρφωσης για το CF στην " + 
            "τοποθεσία JNDI \"{0}\""},

	// JCA-01021 - indicates exception while setting logwriter
	{"J2EE JCA-01021", "Παρουσιάστηκε εξαίρεση \"{1}\" κατά την " + 
            "απόπειρα ορισμού της διεργασίας εγγραφής στο αρχείο " + 
            "καταγραφής για το CF στην τοποθεσία JNDI \"{0}\""},

	// JCA-01022 - indicates exception while setting logwriter for log object
	{"J2EE JCA-01022", "Παρουσιάστηκε εξαίρεση \"{1}\" κατά την " + 
            "απόπειρα ορισμού της διεργασίας εγγραφής στο αρχείο " + 
            "καταγραφής για το CF στην τοποθεσία JNDI \"{0}\""},
	
	// JCA-01023 - indicates exception while setting principal mapper impl 
	{"J2EE JCA-01023", "Παρουσιάστηκε εξαίρεση \"{1}\" κατά τη " + 
            "ρύθμιση της κύριας παρουσίας αντιστοίχισης για το σχήμα \"{0}\""},

        {"J2EE JCA-01024", "{0}"},

        {"J2EE JCA-01025", "{0}. {1}"},

        {"J2EE JCA-01026", "{0}"}
    };
}
