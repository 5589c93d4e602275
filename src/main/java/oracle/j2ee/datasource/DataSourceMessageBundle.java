/*
 * Maps each "J2EE DS-nnnnn" message ID to its English pattern for data-source logging, covering
 * connection pool setup, driver and DataSource property errors, legacy configuration parsing,
 * statistics and MBean lookups, emulated XA resources, statement caching, SQL tracing, dynamic
 * proxy wrappers and connection handle misuse. The whole catalog is one static two-column table
 * handed out by getContents, with no lookup logic of its own. Arguments are inserted by position
 * into {n} placeholders, so a caller must pass values in the order the pattern expects; DS-00021,
 * for example, needs four, filling property, value, target and exception.
 */
package oracle.j2ee.datasource;

import oracle.j2ee.logging.DataSourceMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This is datasource message groups
 *
 */
public class DataSourceMessageBundle extends LogMessageBundle implements
                                                        DataSourceMessageIDs {

    /**
     * Rows are grouped by feature but not strictly ordered: DS-00008 sits after DS-00015 and
     * DS-00190 before DS-00189, and numbers such as 00016 to 00019 are absent, so search the whole
     * table for an ID before adding one. Doubled single quotes, as in ''{0}'' or can''t, give one
     * literal quote when java.text.MessageFormat renders the pattern; a lone quote would instead
     * open a quoted section, leaving placeholders after it unsubstituted until the next quote.
     * Entries without placeholders, such as DS-00060 or DS-00181, are fixed text.
     */
    private static final Object[][] CONTENTS = {
        {"J2EE DS-00001", "Exception occurred testing connection. Exception: {0}."},
        {"J2EE DS-00002", "Exception occurred closing XAConnection in ConnectionFactoryJDBCDriver.testConnection. Exception: {0}."},
        
        {"J2EE DS-00003", "Data source connection pool constructur: the resource adapter cannot be null."},
        {"J2EE DS-00004", "Data source connection pool constructur: the configuration cannot be null."},
        {"J2EE DS-00005", "Data source connection pool constructur: the application name was null.  Setting application name to empty string."},
        {"J2EE DS-00006", "Exception occurred setting min connections. Exception: {0}."},
        {"J2EE DS-00007", "Exception occurred setting max connections. Exception: {0}."},
        {"J2EE DS-00009", "Exception occurred setting used connection wait timeout: Exception: {0}."},
        {"J2EE DS-00010", "Exception occurred setting inactivity timeout:. Exception: {0}."},

        {"J2EE DS-00011", "Exception occurred setting cache manager property {0}. Exception: {1}."},
        {"J2EE DS-00012", "Exception occurred refreshing the connection pool. Exception: {0}."},
        {"J2EE DS-00013", "SQLException occurred stopping OracleDataSource. Exception: {0}."},
        {"J2EE DS-00014", "NoSuchMethodError occurred stopping the OracleDataSource.  This is most likely due to an older version of the driver that doesn't implement the stop method."},                                                                       
        {"J2EE DS-00015", "Unknown event encountered:  {0}"},        
        {"J2EE DS-00008", "Exception occurred setting initial capacity. Exception: {0}."},

        {"J2EE DS-00020", "Exception setting the property ''{0}'' on the DataSource. Exception: {1}"},
        {"J2EE DS-00021", "Exception setting the property ''{0}'' to ''{1}'' on ''{2}''. Exception: {3}"},
        {"J2EE DS-00022", "Exception setting user on ''{0}''. Exception: {1}"},
        {"J2EE DS-00023", "Exception setting password on ''{0}''. Exception: {1}"},
        {"J2EE DS-00024", "Exception setting URL on ''{0}''. Exception: {1}"},
        {"J2EE DS-00025", "SQLException creating NativeDataSource named ''{0}''. Exception: {1}"},
        {"J2EE DS-00026", "Exception setting min connections on connector connection pool ''{0}''. Exception: {1}"},
        {"J2EE DS-00027", "Exception setting max connections on connector connection pool ''{0}''. Exception: {1}"},
        {"J2EE DS-00028", "Exception setting wait timeout on connector connection pool ''{0}''. Exception: {1}"},
        {"J2EE DS-00029", "Exception setting inactivity timeout on connector connection pool ''{0}''. Exception: {1}"},
        {"J2EE DS-00030", "Exception setting connection pool scheme on connector connection pool ''{0}''. Exception: {1}"},        
        {"J2EE DS-00031", "Exception setting initial capacity on connector connection pool ''{0}''. Exception: {1}"},

        {"J2EE DS-00040", "Exception while processing driver properties. Exception: {0}"},
        {"J2EE DS-00041", "Setting driver property...Driver property key or value is null."},
        {"J2EE DS-00042", "Setting driver property ''{0}'' to ''{1}''."},
        {"J2EE DS-00050", "Exception creating DriverDataSource for connection factory ''{0}''. Exception: ''{1}''."},
        {"J2EE DS-00051", "Exception setting login Timeout on DataSource ''{0}''. Exception: ''{1}''."},
        {"J2EE DS-00052", "Exception setting login Timeout on ConnectionPoolDataSource ''{0}''. Exception: ''{1}''."},
        {"J2EE DS-00053", "Exception setting login Timeout on XADataSource ''{0}''. Exception: ''{1}''."},

        {"J2EE DS-00054", "Unknown SQL proxy object ''{0}''. Unable to set proxy interface ''{1}''."},
        {"J2EE DS-00055", "ClassNotFoundException creating proxy interface ''{0}''. Exception: ''{1}''."},
        
        {"J2EE DS-00060", "The root node cannot be null."},
        {"J2EE DS-00061", "Exception occurred parsing legacy data sources. Exception: ''{0}''."},
        {"J2EE DS-00062", "Exception occurred parsing legacy data sources map. Exception: ''{0}''."},
        
        {"J2EE DS-00070", "Exception occurred creating ObjectName for ''{0}''. Exception: ''{1}''."},
        {"J2EE DS-00080", "Exception occurred getting max connections from data source connection pool ''{0}''. Exception: ''{1}''."},
        {"J2EE DS-00081", "Exception occurred getting min connections from data source connection pool ''{0}''. Exception: ''{1}''."},
        {"J2EE DS-00082", "Exception occurred getting connection pool sizes from data source connection pool ''{0}''. Exception: ''{1}''."},
        {"J2EE DS-00083", "Exception occurred getting the statistics from the Implicit Connection Cache named ''{0}''. Exception: ''{1}''."},

        {"J2EE DS-00090", "The DMS statistic name cannot be null."},
        {"J2EE DS-00091", "The DMS type cannot be null."},
        {"J2EE DS-00100", "Constructing JDBCConnectionStatsImpl: The jdbc data source mbean cannot be null."},
        {"J2EE DS-00101", "Constructing JDBCConnectionStatsImpl: The DMS connection stats cannot be null."},
        {"J2EE DS-00102", "MalformedObjectNameException gettting mbean for ''{0}''."},
        
        {"J2EE DS-00110", "Constructing a ManagedJDBCDataSource.  The connection pool name cannot be null."},
        {"J2EE DS-00111", "Constructing a ManagedJDBCDataSource.  The callback cannot be null."},
        {"J2EE DS-00112", "Constructing a ManagedJDBCDataSource.  The application callback cannot be null."},
        {"J2EE DS-00113", "Constructing a ManagedJDBCDataSource.  The managed data source cannot be null."},
        {"J2EE DS-00114", "Constructing a ManagedJDBCDataSource.  The managed data source configuration cannot be null."},
        {"J2EE DS-00115", "Exception occurred testing managed data source connection. Exception: ''{0}''."},
        {"J2EE DS-00116", "Exception occurred closing managed data source Connection during testConnection. Exception: ''{0}''."},

        {"J2EE DS-00120", "Constructing a ManagedJDBCDataSourceCallBackImpl. The managed data source cannot be null."},
        {"J2EE DS-00121", "Constructing a ManagedJDBCDataSourceCallBackImpl. The managed data source configuration cannot be null."},

        {"J2EE DS-00130", "Exception occurred testing native data source connection. Exception: ''{0}''."},
        {"J2EE DS-00131", "Exception occurred closing native data source Connection during testConnection. Exception: ''{0}''."},

        {"J2EE DS-00140", "The resource apapter must be an implementation of ''{0}''."},
        {"J2EE DS-00141", "The connection pool named ''{0}'' could not be found while setting the managed data source configuration."},
        {"J2EE DS-00142", "The data source connection pool cannot be null."},
        {"J2EE DS-00150", "Exception removing data source connection pool during resource adapter stop for pool named ''{0}''. Exception: ''{1}''."},        
        {"J2EE DS-00160", "Invalid action ''{0}'' for state ''{1}''."},        

        {"J2EE DS-00170", "isSameRM called on XAResourceWrapper."},
        {"J2EE DS-00180", "During commit the xid is null."},
        {"J2EE DS-00181", "Commit failed."},
        {"J2EE DS-00182", "During end the xid is null."},
        {"J2EE DS-00183", "It is invalid to call forget on an emulated XAResource."},
        {"J2EE DS-00184", "During prepare the xid is null."},
        {"J2EE DS-00185", "During prepare the commit on the physical connection failed. Exception: ''{0}''."},
        {"J2EE DS-00186", "It is invalid to call recover on an emulated XAResource."},
        {"J2EE DS-00187", "During rollback the xid is null."},
        {"J2EE DS-00188", "During rollback the rollback on the physical connection failed. Exception: ''{0}''."},
        {"J2EE DS-00190", "During start the xid is null."},
        {"J2EE DS-00189", "The physical connection is null."},

        {"J2EE DS-00210", "The ICC-enabled OracleXADataSource cannot be null."},

        {"J2EE DS-00211", "Exception occurred getting XAResource.  The driver does not support getting the XAResource from the connection object. Exception: ''{0}''"},
        {"J2EE DS-00212", "Exception occurred executing the getXAResource method.  Exception: ''{0}''"},
        {"J2EE DS-00220", "The OracleXADataSource cannot be null."},
        {"J2EE DS-00230", "In initStatementCache SQLException occurred closing prepared statement. Exception: ''{0}''"},        
        {"J2EE DS-00231", "In destroyStatementCache SQLException occurred closing prepared statement. Exception: ''{0}''"},        

        {"J2EE DS-00232", "activateOracleSQLTrace SQLException occurred activating Oracle SQL trace. Exception: ''{0}''"},
        {"J2EE DS-00233", "activateOracleSQLTrace SQLException occurred closing statement after activating Oracle SQL trace. Exception: ''{0}''"},        

        {"J2EE DS-00234", "deactivateOracleSQLTrace SQLException occurred deactivating Oracle SQL trace. Exception: ''{0}''"},        
        {"J2EE DS-00235", "deactivateOracleSQLTrace SQLException occurred closing statement after deactivating Oracle SQL trace. Exception: ''{0}''"},        

        {"J2EE DS-00240", "Dynamic proxy wrapper class ''{0}'' created : superclass  ''{1}'' : target  ''{2}''."},        
        {"J2EE DS-00241", "An Exception occurred during dynamic proxy wrapper class creation : ''{0}''. Exception: ''{1}''."},        

        {"J2EE DS-00250", "Pre invoke method must return void and have same signature as target method :''{0}''."},
        
        {"J2EE DS-00260", "Cannot invoke on connection : ''{0}''."},
        {"J2EE DS-00261", "Exception occurred during connection handle association : ''{0}''."},
        {"J2EE DS-00262", "The method ''{0}'' can''t be called when a global transaction is active."},
        {"J2EE DS-00263", "Attempt to use a closed handle : ''{0}''."},
        {"J2EE DS-00264", "Attempt to use an invalid handle : ''{0}''."},
        {"J2EE DS-00265", "Unclosed connection detected : ''{0}'' : ''{1}''."},
        {"J2EE DS-00266", "Fatal error code : ''{0}'' detected handling SQLException : ''{1}''."},
        {"J2EE DS-00267", "An exception occurred processing the fatal error.  Exception : ''{0}''."},
        {"J2EE DS-00270", "Uncommitted local transaction : Doing implicit commit! : If auto commit is false then the connection should be committed explicitly before calling close."},        

        {"J2EE DS-00280", "Exception occurred creating configuration XML for object: ''{0}''.  Exception: ''{1}''."},       
 
        {"J2EE DS-00310", "Getting connection from connection factory: {0}"},
        {"J2EE DS-00311", "Returned from getting connection from connection factory: {0}"} 
    };

    /**
     * Returns the static array itself, not a copy, so every caller sees the same rows, built once
     * per class load. Column zero holds the ID string a caller logs with and column one the
     * pattern; both are Strings even though the element type is declared as Object.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
