/*
 * Keeps the JMS server's connection stats in a list that callers add to and remove from. Every
 * access holds the object's lock, so getConnections returns a consistent snapshot array.
 */
package oracle.oc4j.admin.management.shared.statistic;

import java.util.ArrayList;
import java.util.List;

import javax.management.j2ee.statistics.JMSConnectionStats;
import javax.management.j2ee.statistics.JMSStats;

import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatsImpl;

/**
 * The JSR-77 statistics of the JMS server: those of its open connections.
 */
public class JMSStatsImpl extends DMSStatsImpl implements JMSStats
{
  private final List connections_ = new ArrayList();

  public synchronized void add(JMSConnectionStats s)
  {
    connections_.add(s);
  }

  public synchronized void remove(JMSConnectionStats s)
  {
    // Removes only the first equal entry, so a stats object added twice is still listed once.
    connections_.remove(s);
  }

  public synchronized JMSConnectionStats[] getConnections()
  {
    return (JMSConnectionStats[])connections_.toArray(new JMSConnectionStats[connections_.size()]);
  }
}
