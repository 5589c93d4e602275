/*
 * Supplies the English texts of the JCA runtime's log keys J2EE JCA-01001 to 01026 as one static
 * table of key/text pairs, which the LogMessageBundle superclass reads through getContents; it
 * shares the connector message ID interface with the deployment bundle.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English log messages of the JCA runtime, the bundle that JCACommonMessageBundle_en and the
 * locale variants fall back to.
 */
public class JCACommonMessageBundle extends LogMessageBundle 
implements ConnectorMessageIDs{
    /**
     * Empty constructor.
     */
    public JCACommonMessageBundle() {
        // Calls the superclass constructor with no arguments; the class keeps no state of its own
        // besides the static table.
        super();
    }

    /**
     * Returns the one static table on every call, not a copy, so a change to one of its rows would
     * reach every instance.
     */
    protected Object[][] getContents() {
        // Placeholders follow the argument index, not their order in the text: JCA-01011 with
        // arguments (app, MyMCF, boom) reads Error (boom) creating the MCF (MyMCF) for app. Keys
        // 01004, 01024 and 01026 print only their first argument, 01025 joins two with a period,
        // and the doubled quotes in 01009 and 01010 print as single quotes.
        return contents;
    }

    /**
     * Stores all message IDs and the English messages.
     */
    private static final Object[][] contents = {
        {"J2EE JCA-01001", "Cannot find the ConnectionPool implementation class {0}"},
        {"J2EE JCA-01002", "{0} does not implement the oracle.j2ee.connector.ConnectionPool interface"},
        {"J2EE JCA-01003", "Cannot create a connection pool for the CF at JNDI location {0}"},
        {"J2EE JCA-01004", "{0}"},
        {"J2EE JCA-01005", "setLogWriter on the MCF class was unsuccessful. The server retries at the first connection retrieval."},
        {"J2EE JCA-01006", "Error initializing an ApplicationConnectionManager - ConnectorArchive and Application must not be null"},
        {"J2EE JCA-01007", "No resourceadapter element is defined in the deployment descriptor of {0}"},
        {"J2EE JCA-01008", "The resource adapter does not support outbound communication"},
        {"J2EE JCA-01009", "Error setting the JavaBean property ''{0}'' of ''{1}'' for {2}"},
        {"J2EE JCA-01010", "Error setting up the resource adapter for {0}. The shared connection pool ''{1}'' is not defined."},
        {"J2EE JCA-01011", "Error ({2}) creating the MCF ({1}) for {0}"},
        {"J2EE JCA-01012", "Error ({1}) binding {0} to JNDI"},
        {"J2EE JCA-01013", "Error ({2}) setting up the RA for the MCF ({1}) for {0}"},
        {"J2EE JCA-01014", "Cannot create a ManagedConnection - ConnectionPoolConnectionFactoryContext is null"},
        {"J2EE JCA-01015", "Cannot create a ManagedConnection - no ManagedConnectionFactory instance is supplied"},
        {"J2EE JCA-01016", "stop called on the ACM"},
        {"J2EE JCA-01017", "destroy called on the ACM"},
        {"J2EE JCA-01018", "lazyEnlist() called for ManagedConnection: {0}"},
        {"J2EE JCA-01019", "Exception {1} occurred while cleaning up the connection for the CF at JNDI location {0}"},
        {"J2EE JCA-01020", "Exception {1} occurred while setting a config property for the CF at JNDI location {0}"},
        {"J2EE JCA-01021", "Exception {1} occurred while setting the log writer for the CF at JNDI location {0}"},
        {"J2EE JCA-01022", "Exception {1} occurred while setting the log writer for the CF for log {0}"},
        {"J2EE JCA-01023", "Exception {1} occurred while setting up the principal mapping instance for schema {0}"},
        {"J2EE JCA-01024", "{0}"},
        {"J2EE JCA-01025", "{0}. {1}"},
        {"J2EE JCA-01026", "{0}"}
    };
}
