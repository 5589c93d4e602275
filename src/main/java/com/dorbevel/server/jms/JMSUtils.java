package com.dorbevel.server.jms;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.JMSSecurityException;

/**
 * Helpers of the JMS provider. The to...Exception methods always throw.
 */
final class JMSUtils
{
  /** The factory domains: queue, topic, and the unified (both) one. */
  static final int QUEUE = 0, TOPIC = 1, UNIFIED = 2;

  private JMSUtils()
  {
  }

  static void toInstantiationException(String msg) throws InstantiationException
  {
    throw new InstantiationException(msg);
  }

  static void toInstantiationException(String msg, Throwable cause) throws InstantiationException
  {
    InstantiationException ie = new InstantiationException(msg + ": " + cause);
    ie.initCause(cause);
    throw ie;
  }

  static void toInstantiationException(String msg, List causes) throws InstantiationException
  {
    toInstantiationException(msg + ": " + causes, (Throwable) causes.get(0));
  }

  static void toInstantiationException(List causes) throws InstantiationException
  {
    toInstantiationException("" + causes.size() + " failure(s)", causes);
  }

  static void toJMSException(String msg) throws JMSException
  {
    throw new JMSException(msg);
  }

  static void toJMSException(String msg, Throwable cause) throws JMSException
  {
    if (cause instanceof JMSException)
      throw (JMSException) cause;
    JMSException je = new JMSException(msg + ": " + cause);
    if (cause instanceof Exception)
      je.setLinkedException((Exception) cause);
    je.initCause(cause);
    throw je;
  }

  static void toJMSException(String msg, List causes) throws JMSException
  {
    toJMSException(msg + ": " + causes, (Throwable) causes.get(0));
  }

  static void toJMSSecurityException(String msg) throws JMSSecurityException
  {
    throw new JMSSecurityException(msg);
  }

  static void toRuntimeException(String msg)
  {
    throw new IllegalStateException(msg);
  }

  /** Frees memory; a forced run asks the JVM to collect garbage now. */
  static void gc(boolean force)
  {
    if (force)
      System.gc();
  }

  /** Blank or null text becomes null; other text is trimmed. */
  static String unfold(String s)
  {
    return isNull(s) ? null : s.trim();
  }

  /** null becomes the empty string. */
  static String fold(String s)
  {
    return s == null ? "" : s;
  }

  static boolean isNull(String s)
  {
    return s == null || s.trim().length() == 0;
  }

  static boolean isNull(Object o)
  {
    return o == null || (o instanceof String && isNull((String) o));
  }

  /** The address by its canonical host name, so that two names of one host compare equal. */
  static InetAddress normalize(InetAddress addr)
  {
    try
    {
      return addr.isAnyLocalAddress() ? InetAddress.getLocalHost() : InetAddress.getByName(addr.getHostAddress());
    }
    catch (UnknownHostException e)
    {
      return addr;
    }
  }

  /** "queue", "topic" or "unified"; -1 for any other domain. */
  static int toDomain(String domain)
  {
    if ("queue".equalsIgnoreCase(domain))
      return QUEUE;
    if ("topic".equalsIgnoreCase(domain))
      return TOPIC;
    return "unified".equalsIgnoreCase(domain) ? UNIFIED : -1;
  }

  static String getName(Destination d)
  {
    return ((DorbevelDestination) d).getName();
  }
}
