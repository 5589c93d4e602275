package com.dorbevel.server;

import java.io.IOException;
import java.io.PrintWriter;

import oracle.oc4j.configuration.ConfigException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Settings of one named thread pool: minimum and maximum threads, queue size, keep-alive time
 * and whether the pool was created implicitly (with no element in the configuration file).
 * The old format writes a {@code <thread-pool name="..."/>} element, the new format an element
 * named after the pool ({@code <work-manager-thread-pool/>}); both carry the same attributes.
 */
public abstract class AbstractThreadPoolConfig
{
  private final String poolName;
  private int minPoolSize;
  private int maxPoolSize;
  private int queueSize;
  private long keepAliveTime = 600000;
  private boolean implicit;

  protected AbstractThreadPoolConfig(String poolName)
  {
    this.poolName = poolName;
  }

  protected AbstractThreadPoolConfig(Node node, String poolName)
    throws ConfigException
  {
    this(poolName);
    try
    {
      read(node, null);
    }
    catch (RuntimeException e)
    {
      throw new ConfigException("Invalid settings of thread pool " + poolName + ": " + e.getMessage(), e);
    }
  }

  public String getPoolName() { return poolName; }
  public int getMinPoolSize() { return minPoolSize; }
  public void setMinPoolSize(int size) { minPoolSize = size; }
  public int getMaxPoolSize() { return maxPoolSize; }
  public void setMaxPoolSize(int size) { maxPoolSize = size; }
  public int getQueueSize() { return queueSize; }
  public void setQueueSize(int size) { queueSize = size; }
  public long getKeepAliveTime() { return keepAliveTime; }
  public void setKeepAliveTime(long time) { keepAliveTime = time; }
  public boolean isImplicit() { return implicit; }
  public void setImplicit(boolean implicit) { this.implicit = implicit; }

  /**
   * Brings the minimum size within the bounds that the pool needs; subclasses set their own floor.
   */
  public void validateMinPoolSize()
  {
  }

  /**
   * Reads the attributes min, max, queue and keepAlive of the pool's element.
   */
  public void read(Node node, String rootFileLocation)
    throws DOMException
  {
    Element e = (Element) node;
    minPoolSize = intAttribute(e, "min", minPoolSize);
    maxPoolSize = intAttribute(e, "max", maxPoolSize);
    queueSize = intAttribute(e, "queue", queueSize);
    if (e.hasAttribute("keepAlive"))
      keepAliveTime = Long.parseLong(e.getAttribute("keepAlive").trim());
    implicit = false;
  }

  private static int intAttribute(Element e, String name, int value)
  {
    return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : value;
  }

  public void write(PrintWriter out, String indent)
    throws IOException
  {
    out.println(indent + "<thread-pool name=\"" + poolName + "\"" + attributes() + " />");
  }

  public void writeNewFormat(PrintWriter out, String indent)
    throws IOException
  {
    out.println(indent + "<" + poolName + "-thread-pool" + attributes() + " />");
  }

  private String attributes()
  {
    return " min=\"" + minPoolSize + "\" max=\"" + maxPoolSize + "\" queue=\"" + queueSize
      + "\" keepAlive=\"" + keepAliveTime + "\"";
  }
}
