package oracle.oc4j.admin.management.shared.statistic;

import java.util.Locale;

import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.EJBStats;

import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatsImpl;

/**
 * The JSR-77 statistics of an EJB, given by the EJB container's sensors of the bean
 * (application, DMS module id, component) as they are added.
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
