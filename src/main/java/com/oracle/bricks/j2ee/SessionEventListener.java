package com.oracle.bricks.j2ee;

import java.io.Serializable;

/**
 * Told of what happens to a replicated HTTP session: its attributes changing, and the session
 * being dropped (taken over by another member), reaped or migrated here.
 */
public interface SessionEventListener
{
  void sessionDropped(LiveSession session);

  void sessionReaped(LiveSession session);

  void sessionMigrated(LiveSession session);

  void attributeAdded(Serializable key, Serializable value);

  void attributeModified(Serializable key, Serializable value, Serializable old);

  void attributeRemoved(Serializable key, Serializable old);

  /**
   * The listener of a session that nobody listens to.
   */
  public static class NullListener implements SessionEventListener
  {
    private static final SessionEventListener singleton = new NullListener();

    public static SessionEventListener getSingleton()
    {
      return singleton;
    }

    public void sessionDropped(LiveSession session) { }
    public void sessionReaped(LiveSession session) { }
    public void sessionMigrated(LiveSession session) { }
    public void attributeAdded(Serializable key, Serializable value) { }
    public void attributeModified(Serializable key, Serializable value, Serializable old) { }
    public void attributeRemoved(Serializable key, Serializable old) { }
  }
}
