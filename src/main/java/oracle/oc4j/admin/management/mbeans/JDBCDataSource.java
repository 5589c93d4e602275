package oracle.oc4j.admin.management.mbeans;

import javax.management.ObjectName;

/**
 * The MBean of an application's managed data source, named
 * {@code :j2eeType=JDBCDataSource,name=<quoted name>,JDBCResource=<quoted pool>,J2EEApplication=<app>,J2EEServer=<server>}.
 */
public class JDBCDataSource extends J2EEResourceBase
{
    public JDBCDataSource(String applicationName, String dataSourceName, String poolName)
    {
        super(dataSourceName);
        setBaseObjectName(":j2eeType=JDBCDataSource,name=" + getQuotedName() + ",JDBCResource=" + ObjectName.quote(poolName)
                          + ",J2EEApplication=" + applicationName + ",J2EEServer=" + getJ2eeServerName());
    }
}
