package com.dorbevel.server.jms;

/**
 * The change of a JMS config property: its new (typed) value.
 */
final class ConfigPropertyEvent
{
  private final Object value;

  ConfigPropertyEvent(Object value)
  {
    this.value = value;
  }

  Object getPropertyValue() { return value; }
}
