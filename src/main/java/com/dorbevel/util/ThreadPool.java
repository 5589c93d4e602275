package com.dorbevel.util;

import com.dorbevel.server.AbstractThreadPoolConfig;
import com.dorbevel.server.ApplicationServerThread;
import com.dorbevel.server.ThreadState;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.oc4j.admin.management.callbackinterfaces.ThreadPoolCallBackIf;

/**
 * One of the server's thread pools. Its threads are ApplicationServerThreads in a thread group
 * of the pool's name; work is handed to it with {@link #launch(Runnable)}.
 */
public class ThreadPool implements ThreadPoolCallBackIf
{
  private final String name;
  private final ThreadGroup threadGroup;
  private final ThreadPoolExecutor executor;
  private final int queueCapacity;
  /** The threads running a task now. */
  private final Set<Thread> executing = ConcurrentHashMap.newKeySet();

  public ThreadPool(String name, AbstractThreadPoolConfig config)
  {
    this.name = name;
    this.threadGroup = new ThreadGroup(name);
    this.queueCapacity = config.getQueueSize();
    AtomicInteger count = new AtomicInteger();
    int max = Math.max(1, config.getMaxPoolSize());
    executor = new ThreadPoolExecutor(Math.min(config.getMinPoolSize(), max), max,
      config.getKeepAliveTime(), TimeUnit.MILLISECONDS,
      queueCapacity > 0 ? new LinkedBlockingQueue<Runnable>(queueCapacity) : new SynchronousQueue<Runnable>(),
      r -> {
        ApplicationServerThread t = new ApplicationServerThread(threadGroup, r, name + "-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
      });
  }

  /**
   * Runs the task on a thread of the pool.
   */
  public void launch(Runnable task)
  {
    executor.execute(() -> {
      Thread current = Thread.currentThread();
      ThreadState state = ThreadState.getCurrentState();
      executing.add(current);
      state.setTask(task.toString());
      try
      {
        task.run();
      }
      finally
      {
        state.setTask(null);
        executing.remove(current);
      }
    });
  }

  public String getName() { return name; }
  public int getMinPoolSize() { return executor.getCorePoolSize(); }
  public int getMaxPoolSize() { return executor.getMaximumPoolSize(); }
  public int getPoolSize() { return executor.getPoolSize(); }
  public int getQueueCapacity() { return queueCapacity; }
  public int getQueueSize() { return executor.getQueue().size(); }
  public long getKeepAliveTime() { return executor.getKeepAliveTime(TimeUnit.MILLISECONDS); }
  public ThreadGroup getThreadGroup() { return threadGroup; }
  /** The pool has no debug mode. */
  public boolean getDebug() { return false; }

  public String[] getExecutingThreadNames()
  {
    return executing.stream().map(Thread::getName).toArray(String[]::new);
  }

  /** No request runs under a user or an application yet: both are empty. */
  public Set getExecutingUsers() { return Collections.EMPTY_SET; }
  public Map getApplicationsInUse() { return Collections.EMPTY_MAP; }

  /**
   * Stops the pool: queued work is dropped and running threads are interrupted.
   */
  public void destroy()
  {
    executor.shutdownNow();
  }
}
