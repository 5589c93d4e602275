package com.dorbevel.server;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread of one of the server's pools. It carries an id of its own and the state of what it
 * runs, which the diagnostic queries show.
 */
public class ApplicationServerThread extends Thread
{
  private static final AtomicLong nextId = new AtomicLong();

  private final long internalId = nextId.incrementAndGet();

  /**
   * The state of the work this thread runs.
   */
  public ThreadState state = new ThreadState();

  public ApplicationServerThread(ThreadGroup group, Runnable target, String name)
  {
    super(group, target, name);
  }

  public long getInternalId()
  {
    return internalId;
  }
}
