package com.dorbevel.server.jms;

import java.util.Iterator;
import java.util.Map;

/**
 * One JMS config property and its value, ordered by name.
 */
final class Knobs implements Comparable
{
  private final String property;
  private final Object value;

  private Knobs(String property, Object value)
  {
    this.property = property;
    this.value = value;
  }

  /** The config properties as they are now. */
  static Object[] getKnobs()
  {
    Map props = KnobsController.getKnobsController().getConfigProperties();
    Object[] knobs = new Object[props.size()];
    int i = 0;
    for (Iterator it = props.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry) it.next();
      knobs[i++] = new Knobs((String) e.getKey(), e.getValue());
    }
    return knobs;
  }

  /** Records every config property as a state of the statistics. */
  static void state(JMSStats stats)
  {
    Object[] knobs = getKnobs();
    for (int i = 0; i < knobs.length; i++)
      stats.state(((Knobs) knobs[i]).property, ((Knobs) knobs[i]).value, true);
  }

  String getProperty() { return property; }

  Object getValue() { return value; }

  public int compareTo(Object o)
  {
    return property.compareTo(((Knobs) o).property);
  }
}
