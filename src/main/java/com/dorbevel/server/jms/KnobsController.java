package com.dorbevel.server.jms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The JMS config properties ("knobs") with their typed values. Each starts at its default,
 * unless a system property of the same name gives another; jms.xml's config-property elements
 * and the administrator set them while the server runs, and the listeners of a property are
 * told of each change.
 */
public final class KnobsController
{
  private static final KnobsController s_controller = new KnobsController();

  private final Map<String, Object> values = new TreeMap<String, Object>();
  /** The properties set while the server ran, as their texts. */
  private final Map<String, String> changed = new TreeMap<String, String>();
  private final Map<String, List<ConfigPropertyListener>> listeners = new HashMap<String, List<ConfigPropertyListener>>();

  private KnobsController()
  {
    Object[][] defaults = {
      { "oc4j.jms.usePersistence", Boolean.TRUE },
      { "oc4j.jms.forcePersistence", Boolean.FALSE },
      { "oc4j.jms.intraSession", Boolean.TRUE },
      { "oc4j.jms.expirationInterval", Long.valueOf(5000) },
      { "oc4j.jms.printStackTrace", Boolean.FALSE },
      { "oc4j.jms.debug", Boolean.FALSE },
      { "oc4j.jms.rememberAllXids", Boolean.FALSE },
      { "oc4j.jms.checkPermissions", Boolean.FALSE },
    };
    for (Object[] d : defaults)
    {
      String sys = System.getProperty((String) d[0]);
      values.put((String) d[0], sys == null ? d[1] : convert((String) d[0], d[1], sys));
    }
  }

  public static KnobsController getKnobsController()
  {
    return s_controller;
  }

  synchronized Object getConfigProperty(String property)
  {
    return values.get(property);
  }

  public synchronized Map getConfigProperties()
  {
    return new TreeMap<String, Object>(values);
  }

  /**
   * Sets a property from its text, converted to the property's type, and tells its listeners.
   */
  public void setConfigProperty(String property, String value)
  {
    Object typed;
    List<ConfigPropertyListener> told;
    synchronized (this)
    {
      if (!values.containsKey(property))
        throw new IllegalArgumentException("Unknown JMS config property " + property);
      typed = convert(property, values.get(property), value);
      values.put(property, typed);
      changed.put(property, value.trim());
      told = new ArrayList<ConfigPropertyListener>(listeners.getOrDefault(property, new ArrayList<ConfigPropertyListener>()));
    }
    ConfigPropertyEvent event = new ConfigPropertyEvent(typed);
    for (ConfigPropertyListener l : told)
      l.onConfigPropertyChange(event);
  }

  /** The properties set from jms.xml or by the administrator, as their texts, for jms.xml. */
  public synchronized Map getSetProperties()
  {
    return new TreeMap<String, String>(changed);
  }

  /**
   * Registers a listener of the property and returns its current value.
   */
  synchronized Object listenToConfigProperty(String property, ConfigPropertyListener listener)
  {
    listeners.computeIfAbsent(property, k -> new ArrayList<ConfigPropertyListener>()).add(listener);
    return values.get(property);
  }

  private static Object convert(String property, Object type, String value)
  {
    value = value.trim();
    if (type instanceof Boolean)
    {
      if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))
        throw new IllegalArgumentException(property + " takes true or false, not " + value);
      return Boolean.valueOf(value);
    }
    return Long.valueOf(value);
  }
}
