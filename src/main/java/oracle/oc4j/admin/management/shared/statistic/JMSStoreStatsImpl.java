package oracle.oc4j.admin.management.shared.statistic;

import java.util.Locale;

import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatsImpl;

/**
 * The statistics of a JMS store, given by the JMS server's sensors under the metric path as
 * they are added.
 */
public class JMSStoreStatsImpl extends DMSStatsImpl
{
  private final Locale locale_;
  private final String metricPath_;

  public JMSStoreStatsImpl(Locale locale, String metricPath)
  {
    locale_ = locale;
    metricPath_ = metricPath;
  }

  public String getMetricPath()
  {
    return metricPath_;
  }
}
