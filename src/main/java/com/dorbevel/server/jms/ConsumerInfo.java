package com.dorbevel.server.jms;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;

/**
 * A consumer of a destination as the server knows it: a queue receiver, or a subscription of a
 * topic (durable when it has a name; then it is kept in the topic's persistence file and lives
 * on without a consumer).
 */
final class ConsumerInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  final String name;
  final String clientID;
  final String selector;
  final boolean noLocal;
  /** The key of the subscription in its topic: "clientID:name" when durable, else the consumer id. */
  private final String key;
  /** The consumer now receiving, or null. */
  transient String consumerID;
  transient String connectionID;
  transient JMSServerUtils.Selector parsed;
  transient ServerDestination destination;

  ConsumerInfo(String key, String name, String clientID, String selector, boolean noLocal) throws JMSException
  {
    this.key = key;
    this.name = name;
    this.clientID = clientID;
    this.selector = JMSUtils.isNull(selector) ? null : selector;
    this.noLocal = noLocal;
    parsed = JMSServerUtils.Selector.parse(selector);
  }

  static String durableKey(String clientID, String name)
  {
    return JMSUtils.fold(clientID) + ":" + name;
  }

  String getKey()
  {
    return key;
  }

  boolean isDurable()
  {
    return name != null;
  }

  /** Whether a message sent by that connection is for this consumer. */
  boolean accepts(DorbevelMessage m)
  {
    if (noLocal && connectionID != null && connectionID.equals(m.connectionID))
      return false;
    if (parsed == null && selector != null)
    {
      try
      {
        parsed = JMSServerUtils.Selector.parse(selector);
      }
      catch (JMSException e)
      {
        return false;
      }
    }
    return parsed == null || parsed.matches(m);
  }

  /** Makes the durable subscriptions of a loaded topic known to the provider. */
  static void loadConsumers(List consumers)
  {
    for (Iterator it = consumers.iterator(); it.hasNext(); )
    {
      ConsumerInfo c = (ConsumerInfo) it.next();
      c.destination.getServer().getProvider().durableLoaded(c);
    }
  }

  /** Forgets the durable subscriptions of an unloaded topic. */
  static void unloadConsumers(List consumers)
  {
    for (Iterator it = consumers.iterator(); it.hasNext(); )
    {
      ConsumerInfo c = (ConsumerInfo) it.next();
      c.destination.getServer().getProvider().durableUnloaded(c);
    }
  }

  public String toString()
  {
    return "ConsumerInfo[" + key + (selector == null ? "" : " " + selector) + "]";
  }
}
