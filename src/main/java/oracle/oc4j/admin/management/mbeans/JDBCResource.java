package oracle.oc4j.admin.management.mbeans;

/**
 * The MBean of an application's JDBC connection pool, named
 * {@code :j2eeType=JDBCResource,name=<quoted pool>,J2EEApplication=<app>,J2EEServer=<server>}.
 */
public class JDBCResource extends J2EEResourceBase
{
    public JDBCResource(String applicationName, String poolName)
    {
        super(poolName);
        setBaseObjectName(":j2eeType=JDBCResource,name=" + getQuotedName() + ",J2EEApplication=" + applicationName
                          + ",J2EEServer=" + getJ2eeServerName());
    }
}
