/*
 * Base of the JSR-77 statistics made from a DMS metric. The constructor copies the metric's name,
 * description and unit, plus the phase event's creation and last-update times, and subclasses read
 * their own figures the same way.
 */
package oracle.oc4j.admin.management.shared.statistic.dms;

import java.io.Serializable;

import javax.management.j2ee.statistics.Statistic;

/**
 * A JSR-77 statistic read from a DMS metric when it is made.
 */
public abstract class DMSStatistic implements Statistic, Serializable
{
  private final String name_;
  private final String description_;
  private final String unit_;
  /**
   * No field refers to the phase event, so a serialized statistic carries only these values.
   */
  private final long startTime_;
  private final long lastSampleTime_;

  protected DMSStatistic(DMSMetric metric)
  {
    name_ = metric.getName();
    description_ = metric.getDescription();
    unit_ = metric.getUnit();
    startTime_ = metric.getPhaseEvent().getCreationTime();
    lastSampleTime_ = metric.getPhaseEvent().getLastUpdateTime();
  }

  public String getName() { return name_; }
  public String getUnit() { return unit_; }
  public String getDescription() { return description_; }
  public long getStartTime() { return startTime_; }
  public long getLastSampleTime() { return lastSampleTime_; }

  /**
   * For example, a time statistic named greet(java.lang.String)/wrapper prints as
   * DMSTimeStatistic[greet(java.lang.String)/wrapper].
   */
  public String toString()
  {
    return getClass().getSimpleName() + "[" + name_ + "]";
  }
}
