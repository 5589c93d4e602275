/*
 * Snapshots, at construction, a DMS phase event's completed-run count and its maximum, minimum and
 * total times as a JSR-77 time statistic. The values do not follow later runs.
 */
package oracle.oc4j.admin.management.shared.statistic.dms;

import javax.management.j2ee.statistics.TimeStatistic;

import oracle.dms.instrument.PhaseEvent;

/**
 * The timing of a DMS phase event's completed runs.
 */
public class DMSTimeStatistic extends DMSStatistic implements TimeStatistic
{
  private final long count_;
  private final long max_;
  private final long min_;
  private final long total_;

  public DMSTimeStatistic(DMSMetric metric)
  {
    super(metric);
    PhaseEvent pe = metric.getPhaseEvent();
    count_ = pe.getCompleted();
    max_ = pe.getMaxTime();
    min_ = pe.getMinTime();
    total_ = pe.getTotalTime();
  }

  public long getCount() { return count_; }
  public long getMaxTime() { return max_; }
  public long getMinTime() { return min_; }
  public long getTotalTime() { return total_; }
}
