// Stand-in for the monitoring service's (DMS) state sensor interface: the server's maker's
// monitoring product can't be had. Only the members the server calls.
package oracle.dms.instrument;

/**
 * A sensor that holds a value, with the metrics derived from its updates.
 */
public interface StateIntf
{
  /** Selects the metrics derived from the sensor; all are kept here. */
  public void deriveMetric(int metrics);

  public void update(long value);

  /** Whether the state has a value yet. */
  public boolean isInitialized();
}
