package oracle.oc4j.admin.management.callbackinterfaces;

import javax.management.j2ee.statistics.Stats;

/**
 * Runtime side of the JMS server's statistics MBean.
 */
public interface JMSCallBackIf extends JMSStatisticsProviderCallBackIf
{
  public Stats getJSR77Stats();
  public int getNumConnections();
}
