/*
 * Adds a getter for the MethodReadyCount statistic to the EJB statistics, whose sensors the
 * inherited constructor reads.
 */
package oracle.oc4j.admin.management.shared.statistic;

import java.util.Locale;

import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.SessionBeanStats;

/**
 * The JSR-77 statistics of a session bean.
 */
public class SessionBeanStatsImpl extends EJBStatsImpl implements SessionBeanStats
{
  public SessionBeanStatsImpl(String application, String dmsModuleId, String component, Locale locale)
  {
    super(application, dmsModuleId, component, locale);
  }

  /**
   * Null unless a statistic named MethodReadyCount was added.
   */
  public RangeStatistic getMethodReadyCount()
  {
    return (RangeStatistic)getStatistic("MethodReadyCount");
  }
}
