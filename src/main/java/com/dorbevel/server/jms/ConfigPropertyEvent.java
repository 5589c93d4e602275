package com.dorbevel.server.jms;

/**
 * The change of a JMS config property: its name and new (typed) value.
 */
final class ConfigPropertyEvent
{
  private final String property;
  private final Object value;

  ConfigPropertyEvent(String property, Object value)
  {
    this.property = property;
    this.value = value;
  }

  String getProperty() { return property; }

  Object getPropertyValue() { return value; }
}
