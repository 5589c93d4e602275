package com.dorbevel.server.jms;

import com.dorbevel.server.jms.config.XMLConfigElement;
import com.dorbevel.server.jms.config.XMLConfigElementFactory;
import com.dorbevel.server.jms.config.XMLConfigException;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.ObjectName;

/**
 * The listeners of jms.xml's configuration elements, each an MBean with the factory of its
 * elements, and the elements last set.
 */
final class XMLConfigBroadcaster
{
  private static final XMLConfigBroadcaster s_broadcaster = new XMLConfigBroadcaster();

  private final Map<ObjectName, XMLConfigElementFactory> listeners = new LinkedHashMap<ObjectName, XMLConfigElementFactory>();
  private final Map<Class, XMLConfigElement> elements = new LinkedHashMap<Class, XMLConfigElement>();

  static XMLConfigBroadcaster getBroadcaster()
  {
    return s_broadcaster;
  }

  synchronized void addXMLConfigListener(ObjectName name, XMLConfigElementFactory factory) throws XMLConfigException
  {
    if (listeners.containsKey(name))
      throw new XMLConfigException(new IllegalArgumentException(name + " listens already"));
    listeners.put(name, factory);
  }

  synchronized void removeXMLConfigListener(ObjectName name, XMLConfigElementFactory factory) throws XMLConfigException
  {
    if (listeners.remove(name) == null)
      throw new XMLConfigException(new IllegalArgumentException(name + " does not listen"));
  }

  /** Keeps the element, in place of the last one of its kind. */
  synchronized void setXMLConfigElement(XMLConfigElement element)
  {
    elements.put(element.getClass(), element);
  }
}
