package oracle.oc4j.admin.management.callbackinterfaces;

import javax.management.j2ee.statistics.Stats;

/**
 * Runtime side of a JMS session's MBean.
 */
public interface JMSSessionCallBackIf extends JMSStatisticsProviderCallBackIf
{
  public Stats getJSR77Stats();
  public String getTXID();
  public String getXID();
  public String getSessionListener();
}
