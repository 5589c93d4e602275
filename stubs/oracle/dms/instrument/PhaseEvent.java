// Stand-in for the monitoring service's (DMS) phase-event sensor: the server's maker's
// monitoring product can't be had. It keeps real counters and timers in memory.
package oracle.dms.instrument;

/**
 * A phase-event sensor: counts the completed runs, times them (total, minimum, maximum in
 * milliseconds) and follows the number of active runs with its low and high water marks.
 */
public class PhaseEvent implements PhaseEventIntf
{
  private final String name;
  private final String description;
  private final long created = System.currentTimeMillis();
  private long completed;
  private long totalTime;
  private long minTime = -1;
  private long maxTime;
  private long active;
  private long activeLow;
  private long activeHigh;
  private long lastUpdate = created;

  public PhaseEvent(String name, String description)
  {
    this.name = name;
    this.description = description;
  }

  public synchronized long start()
  {
    active++;
    activeHigh = Math.max(activeHigh, active);
    lastUpdate = System.currentTimeMillis();
    return lastUpdate;
  }

  public synchronized void stop2(long token)
  {
    long now = System.currentTimeMillis();
    long time = now - token;
    active--;
    activeLow = Math.min(activeLow, active);
    completed++;
    totalTime += time;
    minTime = (minTime < 0) ? time : Math.min(minTime, time);
    maxTime = Math.max(maxTime, time);
    lastUpdate = now;
  }

  public void deriveMetric(int metrics)
  {
  }

  public String getName() { return name; }
  public String getDescription() { return description; }
  public long getCreationTime() { return created; }
  public synchronized long getLastUpdateTime() { return lastUpdate; }
  public synchronized long getCompleted() { return completed; }
  public synchronized long getTotalTime() { return totalTime; }
  public synchronized long getMinTime() { return Math.max(minTime, 0); }
  public synchronized long getMaxTime() { return maxTime; }
  public synchronized long getActive() { return active; }
  public synchronized long getActiveLowWaterMark() { return activeLow; }
  public synchronized long getActiveHighWaterMark() { return activeHigh; }
}
