package com.dorbevel.server.jms;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.CountStatistic;

import oracle.oc4j.admin.management.mbeans.JMS;
import oracle.oc4j.admin.management.shared.statistic.JMSSessionStatsImpl;

/**
 * The JMS server's figures: states (values such as the port), event counts and phases (how many
 * are active now), and the JMS statistics MBean that shows them, registered while the figures
 * are open.
 */
final class JMSStats
{
  private final String path;
  private final Map<String, Object> states = new HashMap<String, Object>();
  private final Map<String, Integer> events = new HashMap<String, Integer>();
  private final Map<String, Integer> phases = new HashMap<String, Integer>();
  private JMS mbean;
  private ObjectName mbeanName;

  private JMSStats(String path)
  {
    this.path = path;
  }

  /** The figures of a part, under path/name. */
  static JMSStats create(String parent, String name, String type)
  {
    return new JMSStats(parent + "/" + name + "[" + type + "]");
  }

  synchronized void state(String name, Object value, boolean replace)
  {
    if (replace || !states.containsKey(name))
      states.put(name, value);
  }

  synchronized void event(String name)
  {
    events.merge(name, 1, Integer::sum);
  }

  synchronized int getEventCount(String name)
  {
    return events.getOrDefault(name, 0);
  }

  synchronized void initPhase(String name)
  {
    phases.put(name, 0);
  }

  synchronized void phaseStart(String name)
  {
    phases.merge(name, 1, Integer::sum);
    event(name);
  }

  synchronized void phaseEnd(String name)
  {
    phases.merge(name, -1, Integer::sum);
  }

  synchronized Object getMBean()
  {
    return mbean;
  }

  /** Registers the statistics MBean. */
  synchronized void setMBean(JMS mbean)
  {
    this.mbean = mbean;
    mbeanName = JMXSupport.add(mbean);
  }

  synchronized void close()
  {
    JMXSupport.remove(mbeanName);
    mbean = null;
    mbeanName = null;
  }

  public String toString()
  {
    return "JMSStats[" + path + "]";
  }

  /** A count read at one moment. */
  static final class Count implements CountStatistic, Serializable
  {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final long count;
    private final long time = System.currentTimeMillis();

    Count(String name, long count)
    {
      this.name = name;
      this.count = count;
    }

    public long getCount() { return count; }
    public String getName() { return name; }
    public String getUnit() { return "count"; }
    public String getDescription() { return name; }
    public long getStartTime() { return time; }
    public long getLastSampleTime() { return time; }
    public String toString() { return name + "=" + count; }
  }

  /** The live statistics of a session, as its JMSSession MBean reads them. */
  static final class SessionStats extends JMSSessionStatsImpl
  {
    private static final long serialVersionUID = 1L;

    SessionStats()
    {
      super(null, null, null);
    }

    SessionStats set(String name, long value)
    {
      addStatistic(new Count(name, value));
      return this;
    }
  }
}
