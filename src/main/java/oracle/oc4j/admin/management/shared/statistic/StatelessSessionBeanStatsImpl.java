/*
 * Marks session bean statistics as stateless and adds no getters. Its constructor passes the path
 * parts and locale on, and the inherited constructor reads the sensors.
 */
package oracle.oc4j.admin.management.shared.statistic;

import java.util.Locale;

import javax.management.j2ee.statistics.StatelessSessionBeanStats;

/**
 * The JSR-77 statistics of a stateless session bean.
 */
public class StatelessSessionBeanStatsImpl extends SessionBeanStatsImpl
  implements StatelessSessionBeanStats
{
  public StatelessSessionBeanStatsImpl(String application, String dmsModuleId, String component, Locale locale)
  {
    super(application, dmsModuleId, component, locale);
  }
}
