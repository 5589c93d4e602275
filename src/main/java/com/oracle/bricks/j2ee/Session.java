package com.oracle.bricks.j2ee;

import java.io.Serializable;
import java.util.List;

/**
 * A replicated HTTP session as the web container sees it: attributes, access times, and
 * flush/flushMap, which send the changes (or all attributes) to the replicas.
 */
public interface Session
{
  Serializable get(Serializable key) throws InterruptedException;

  Serializable put(Serializable key, Serializable value) throws InterruptedException;

  Serializable remove(Serializable key) throws InterruptedException;

  List keyList() throws InterruptedException;

  long getLastAccessed();

  void setLastAccessed(long lastAccessed);

  int getMaxInactiveTime();

  void setMaxInactiveTime(int maxInactiveTime);

  long getCreationTime();

  void flush() throws InterruptedException;

  void flushMap() throws InterruptedException;

  /**
   * What a facade forwards to once its session has been removed or dropped: every call fails.
   */
  public static class DeadSession implements Session
  {
    private static final Session singleton = new DeadSession();

    public static Session getSingleton()
    {
      return singleton;
    }

    private static IllegalStateException dead()
    {
      return new IllegalStateException("The session is no longer valid");
    }

    public Serializable get(Serializable key) { throw dead(); }
    public Serializable put(Serializable key, Serializable value) { throw dead(); }
    public Serializable remove(Serializable key) { throw dead(); }
    public List keyList() { throw dead(); }
    public long getLastAccessed() { throw dead(); }
    public void setLastAccessed(long lastAccessed) { throw dead(); }
    public int getMaxInactiveTime() { throw dead(); }
    public void setMaxInactiveTime(int maxInactiveTime) { throw dead(); }
    public long getCreationTime() { throw dead(); }
    public void flush() { throw dead(); }
    public void flushMap() { throw dead(); }
  }
}
