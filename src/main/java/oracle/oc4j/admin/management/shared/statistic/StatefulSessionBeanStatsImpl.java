/*
 * Adds a getter for the PassiveCount range statistic to the session bean statistics. Construction
 * passes straight to the inherited constructor, which reads the bean's sensors.
 */
package oracle.oc4j.admin.management.shared.statistic;

import java.util.Locale;

import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.StatefulSessionBeanStats;

/**
 * The JSR-77 statistics of a stateful session bean.
 */
public class StatefulSessionBeanStatsImpl extends SessionBeanStatsImpl
  implements StatefulSessionBeanStats
{
  public StatefulSessionBeanStatsImpl(String application, String dmsModuleId, String component, Locale locale)
  {
    super(application, dmsModuleId, component, locale);
  }

  /**
   * Null when no statistic by that name was added during construction.
   */
  public RangeStatistic getPassiveCount()
  {
    return (RangeStatistic)getStatistic("PassiveCount");
  }
}
