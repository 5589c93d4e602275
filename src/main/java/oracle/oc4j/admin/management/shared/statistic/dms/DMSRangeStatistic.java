/*
 * Snapshots a DMS phase event's active count and its low and high water marks, at construction, as
 * a JSR-77 range statistic. Later changes to the event are not seen.
 */
package oracle.oc4j.admin.management.shared.statistic.dms;

import javax.management.j2ee.statistics.RangeStatistic;

import oracle.dms.instrument.PhaseEvent;

/**
 * The active runs of a DMS phase event, with their water marks.
 */
public class DMSRangeStatistic extends DMSStatistic implements RangeStatistic
{
  private final long current_;
  private final long low_;
  private final long high_;

  public DMSRangeStatistic(DMSMetric metric)
  {
    super(metric);
    PhaseEvent pe = metric.getPhaseEvent();
    current_ = pe.getActive();
    low_ = pe.getActiveLowWaterMark();
    high_ = pe.getActiveHighWaterMark();
  }

  public long getCurrent() { return current_; }
  public long getLowWaterMark() { return low_; }
  public long getHighWaterMark() { return high_; }
}
