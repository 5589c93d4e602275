// Stand-in for the monitoring service's (DMS) state sensor: the server's maker's monitoring
// product can't be had. It keeps its value and the number of updates in memory.
package oracle.dms.instrument;

/**
 * A state sensor of a noun: its current value and the number of updates.
 */
public class State implements StateIntf
{
  private final String name;
  private long value;
  private long count;

  public State(NounIntf parent, String name, String units, String description, long initial)
  {
    this.name = parent.getName() + "/" + name;
    this.value = initial;
  }

  public void deriveMetric(int metrics)
  {
  }

  public synchronized void update(long v)
  {
    value = v;
    count++;
  }

  public String toString()
  {
    return name + "=" + value + " (" + count + " updates)";
  }
}
