/*
 * Holds statistics in a map keyed by name, in the order they were first added. Subclasses fill it
 * in their constructors, and callers read it by name or as arrays.
 */
package oracle.oc4j.admin.management.shared.statistic.dms;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;

/**
 * JSR-77 Stats made of statistics, by name.
 */
public class DMSStatsImpl implements Stats, Serializable
{
  private final Map statistics_ = new LinkedHashMap();

  public DMSStatsImpl()
  {
  }

  public void addDMSStats(DMSStatistic[] statistics)
  {
    for (int i = 0; i < statistics.length; i++)
      addStatistic(statistics[i]);
  }

  protected void addStatistic(Statistic statistic)
  {
    // A second statistic with the same name replaces the first but keeps the first one's place in
    // the order. A null statistic fails on getName.
    statistics_.put(statistic.getName(), statistic);
  }

  /** Called once every statistic has been added. */
  public void initStats()
  {
  }

  public Statistic getStatistic(String name)
  {
    return (Statistic)statistics_.get(name);
  }

  public String[] getStatisticNames()
  {
    return (String[])statistics_.keySet().toArray(new String[statistics_.size()]);
  }

  public Statistic[] getStatistics()
  {
    return (Statistic[])statistics_.values().toArray(new Statistic[statistics_.size()]);
  }
}
