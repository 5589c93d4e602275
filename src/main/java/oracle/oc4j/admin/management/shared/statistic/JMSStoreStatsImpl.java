package oracle.oc4j.admin.management.shared.statistic;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatsImpl;

/**
 * The statistics of a JMS store, given by the JMS server's sensors under the metric path as
 * they are added: the figures of the sensor at the metric path when the statistics are made.
 */
public class JMSStoreStatsImpl extends DMSStatsImpl
{
  /** The JMS server's store sensors, by metric path. */
  private static final Map sensors_ = new ConcurrentHashMap();

  private final Locale locale_;
  private final String metricPath_;

  public JMSStoreStatsImpl(Locale locale, String metricPath)
  {
    locale_ = locale;
    metricPath_ = metricPath;
    Stats sensor = (Stats)sensors_.get(metricPath);
    Statistic[] statistics = (sensor == null) ? new Statistic[0] : sensor.getStatistics();
    for (int i = 0; i < statistics.length; i++)
      addStatistic(statistics[i]);
  }

  /** Adds (with null: removes) the sensor of a store. */
  public static void setSensor(String metricPath, Stats sensor)
  {
    if (sensor == null)
      sensors_.remove(metricPath);
    else
      sensors_.put(metricPath, sensor);
  }

  public String getMetricPath()
  {
    return metricPath_;
  }
}
