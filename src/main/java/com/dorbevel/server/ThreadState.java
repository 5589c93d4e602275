package com.dorbevel.server;

/**
 * What a thread is doing for the server: the task it runs and since when. A pool thread keeps
 * its state in its {@link ApplicationServerThread#state}; any other thread gets one of its own.
 */
public class ThreadState
{
  private static final ThreadLocal<ThreadState> current = ThreadLocal.withInitial(ThreadState::new);

  private volatile String task;
  private volatile com.dorbevel.security.User user;
  private volatile long since;

  public static ThreadState getCurrentState()
  {
    Thread t = Thread.currentThread();
    if (t instanceof ApplicationServerThread)
      return ((ApplicationServerThread) t).state;
    return current.get();
  }

  /**
   * The user the thread works for (the current thread's when thread is null), or null.
   */
  public static com.dorbevel.security.User getUser(Thread thread)
  {
    if (thread == null || thread == Thread.currentThread())
      return getCurrentState().user;
    return thread instanceof ApplicationServerThread ? ((ApplicationServerThread) thread).state.user : null;
  }

  public void setUser(com.dorbevel.security.User user)
  {
    this.user = user;
  }

  public void setTask(String task)
  {
    this.task = task;
    this.since = task == null ? 0 : System.currentTimeMillis();
  }

  public String toString()
  {
    return task == null ? "idle" : task + " since " + new java.util.Date(since);
  }
}
