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
  private boolean initialized;
  /** The value of a state that holds text (a method's transaction attribute). */
  private String text;

  public State(NounIntf parent, String name, String units, String description, long initial)
  {
    this.name = parent.getName() + "/" + name;
    this.value = initial;
    this.initialized = true;
  }

  /** A state that holds text; initialized when the text is given. */
  public State(NounIntf parent, String name, String units, String description, String text)
  {
    this.name = parent.getName() + "/" + name;
    this.text = text;
    this.initialized = text != null;
  }

  public synchronized boolean isInitialized()
  {
    return initialized;
  }

  public synchronized long getValue()
  {
    return value;
  }

  public void deriveMetric(int metrics)
  {
  }

  public synchronized void update(long v)
  {
    value = v;
    count++;
    initialized = true;
  }

  public String toString()
  {
    return name + "=" + (text != null ? text : String.valueOf(value)) + " (" + count + " updates)";
  }
}
