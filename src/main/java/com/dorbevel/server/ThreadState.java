package com.dorbevel.server;

import oracle.oc4j.common.CommonThreadState;

/**
 * What a thread is doing for the server: the task it runs and since when. A pool thread keeps
 * its state in its {@link ApplicationServerThread#state}; any other thread gets one of its own.
 */
public class ThreadState extends CommonThreadState
{
  private static final ThreadLocal<ThreadState> current = ThreadLocal.withInitial(ThreadState::new);

  private volatile String task;
  private volatile long since;

  /** What the thread works for now, such as the EJB home of an IIOP request. */
  public ContextContainer contextContainer;

  public static ThreadState getCurrentState()
  {
    Thread t = Thread.currentThread();
    if (t instanceof ApplicationServerThread)
      return ((ApplicationServerThread) t).state;
    return current.get();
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
