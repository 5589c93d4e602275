package oracle.oc4j.admin.management.shared.statistic.dms;

import oracle.dms.instrument.PhaseEvent;

/**
 * One metric of a DMS phase event, named and described for a JSR-77 statistic.
 */
public class DMSMetric
{
  private final PhaseEvent phaseEvent_;
  private final String name_;
  private final String description_;
  private final String unit_;

  public DMSMetric(PhaseEvent phaseEvent, String name, String description, String unit)
  {
    phaseEvent_ = phaseEvent;
    name_ = name;
    description_ = description;
    unit_ = unit;
  }

  public PhaseEvent getPhaseEvent() { return phaseEvent_; }
  public String getName() { return name_; }
  public String getDescription() { return description_; }
  public String getUnit() { return unit_; }
}
