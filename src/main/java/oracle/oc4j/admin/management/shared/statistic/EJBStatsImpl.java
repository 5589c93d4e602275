package oracle.oc4j.admin.management.shared.statistic;

import java.util.Locale;
import java.util.Map;

import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.EJBStats;

import oracle.dms.instrument.PhaseEvent;
import oracle.dms.instrument.PhaseEventFactory;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSMetric;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatistic;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatsImpl;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSTimeStatistic;

/**
 * The JSR-77 statistics of an EJB: one time statistic for each sensor that the EJB container
 * keeps below the bean's path (application, DMS module id, component), such as
 * "greet(java.lang.String)/wrapper", read when the stats are made.
 */
public class EJBStatsImpl extends DMSStatsImpl implements EJBStats
{
  private final String application_;
  private final String dmsModuleId_;
  private final String component_;
  private final Locale locale_;

  public EJBStatsImpl(String application, String dmsModuleId, String component, Locale locale)
  {
    application_ = application;
    dmsModuleId_ = dmsModuleId;
    component_ = component;
    locale_ = locale;
    String prefix = getPath() + "/";
    for (Map.Entry<String, PhaseEvent> e : PhaseEventFactory.below(prefix).entrySet())
      addDMSStats(new DMSStatistic[] { new DMSTimeStatistic(new DMSMetric(e.getValue(), e.getKey().substring(prefix.length()),
                                                                          e.getValue().getDescription(), "ms")) });
    initStats();
  }

  /** The sensor path of the bean: /application/module/component. */
  public String getPath()
  {
    return "/" + application_ + "/" + dmsModuleId_ + "/" + component_;
  }

  public Locale getLocale()
  {
    return locale_;
  }

  public CountStatistic getCreateCount()
  {
    return (CountStatistic)getStatistic("CreateCount");
  }

  public CountStatistic getRemoveCount()
  {
    return (CountStatistic)getStatistic("RemoveCount");
  }
}
