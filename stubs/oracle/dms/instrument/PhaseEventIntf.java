// Stand-in for the monitoring service's (DMS) phase-event sensor interface: the server's
// maker's monitoring product can't be had. Only the members the server calls.
package oracle.dms.instrument;

/**
 * A sensor timing a phase (a request, a method call) that may run in several threads at once.
 */
public interface PhaseEventIntf
{
  /** Marks the start of one run; the token is given back to stop2. */
  public long start();

  /** Marks the end of the run that start() began. */
  public void stop2(long token);

  /** Selects the metrics derived from the sensor; all are kept here. */
  public void deriveMetric(int metrics);
}
