/*
 * Builds a JMS session's JSR-77 statistics by copying, at construction, every statistic of an
 * optional runtime object of the same class, with its producer and consumer arrays. The typed
 * getters then look those statistics up by fixed names in the inherited map.
 */
package oracle.oc4j.admin.management.shared.statistic;

import java.util.Locale;

import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.JMSConsumerStats;
import javax.management.j2ee.statistics.JMSProducerStats;
import javax.management.j2ee.statistics.JMSSessionStats;
import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.TimeStatistic;

import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatsImpl;

/**
 * The JSR-77 statistics of a JMS session: its own statistics plus those of the session's
 * runtime statistics it is made from.
 */
public class JMSSessionStatsImpl extends DMSStatsImpl implements JMSSessionStats
{
  private final String metricPath_;
  /**
   * Empty rather than null, so a session made without runtime stats still returns an array from
   * getProducers and getConsumers.
   */
  private JMSProducerStats[] producers_ = new JMSProducerStats[0];
  private JMSConsumerStats[] consumers_ = new JMSConsumerStats[0];

  public JMSSessionStatsImpl(Locale locale, String metricPath, JMSSessionStatsImpl runtime)
  {
    metricPath_ = metricPath;
    // With a null runtime the session holds no statistics, and every typed getter returns null.
    if (runtime != null)
    {
      Statistic[] statistics = runtime.getStatistics();
      for (int i = 0; i < statistics.length; i++)
        addStatistic(statistics[i]);
      // These are the runtime object's own arrays, not copies, so both objects see the same
      // entries.
      producers_ = runtime.getProducers();
      consumers_ = runtime.getConsumers();
    }
  }

  public String getMetricPath() { return metricPath_; }
  public JMSProducerStats[] getProducers() { return producers_; }
  public JMSConsumerStats[] getConsumers() { return consumers_; }
  public CountStatistic getMessageCount() { return (CountStatistic)getStatistic("MessageCount"); }
  public CountStatistic getPendingMessageCount() { return (CountStatistic)getStatistic("PendingMessageCount"); }
  public CountStatistic getExpiredMessageCount() { return (CountStatistic)getStatistic("ExpiredMessageCount"); }
  public TimeStatistic getMessageWaitTime() { return (TimeStatistic)getStatistic("MessageWaitTime"); }
  public CountStatistic getDurableSubscriptionCount() { return (CountStatistic)getStatistic("DurableSubscriptionCount"); }
}
