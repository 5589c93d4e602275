package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of a JMS MBean with statistics: where its metrics are.
 */
public interface JMSStatisticsProviderCallBackIf
{
  public String getMetricPath();
}
