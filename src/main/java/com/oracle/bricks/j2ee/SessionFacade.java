/*
 * Forwards every Session call to whichever session it currently holds. setSession swaps the
 * target, and once the target is the dead session each call throws IllegalStateException, while
 * the caller keeps the same facade object.
 */
package com.oracle.bricks.j2ee;

import com.oracle.bricks.Local;

import java.io.Serializable;
import java.util.List;

/**
 * Handed out in place of a live session, so that the session can be swapped for the dead one
 * when it is removed or dropped.
 */
public class SessionFacade implements Session, Local
{
  /**
   * Volatile, so a swap made by setSession on one thread is seen by calls on other threads without
   * locking; a call already forwarded finishes on the old session.
   */
  private volatile Session session;

  public SessionFacade(LiveSession session)
  {
    this.session = session;
  }

  public void setSession(Session session)
  {
    this.session = session;
  }

  public Serializable get(Serializable key) throws InterruptedException { return session.get(key); }
  public Serializable put(Serializable key, Serializable value) throws InterruptedException { return session.put(key, value); }
  public Serializable remove(Serializable key) throws InterruptedException { return session.remove(key); }
  public List keyList() throws InterruptedException { return session.keyList(); }
  public long getLastAccessed() { return session.getLastAccessed(); }
  public void setLastAccessed(long lastAccessed) { session.setLastAccessed(lastAccessed); }
  public int getMaxInactiveTime() { return session.getMaxInactiveTime(); }
  public void setMaxInactiveTime(int maxInactiveTime) { session.setMaxInactiveTime(maxInactiveTime); }
  public long getCreationTime() { return session.getCreationTime(); }
  public void flush() throws InterruptedException { session.flush(); }
  public void flushMap() throws InterruptedException { session.flushMap(); }
}
