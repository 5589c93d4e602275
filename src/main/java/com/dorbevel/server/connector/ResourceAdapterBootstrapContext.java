package com.dorbevel.server.connector;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.SubordinateXAResourceImpl;
import com.dorbevel.util.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

import javax.naming.NamingException;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.XATerminator;
import javax.resource.spi.work.ExecutionContext;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkCompletedException;
import javax.resource.spi.work.WorkContext;
import javax.resource.spi.work.WorkEvent;
import javax.resource.spi.work.WorkException;
import javax.resource.spi.work.WorkListener;
import javax.resource.spi.work.WorkManager;
import javax.resource.spi.work.WorkRejectedException;
import javax.transaction.TransactionSynchronizationRegistry;

/**
 * What a started resource adapter gets from the server: its WorkManager (this object), which runs
 * the adapter's work on the server's work-manager thread pool, its timers, and the server's
 * transaction manager as XATerminator. A work that names a transaction to import is rejected:
 * the transaction manager imports none.
 */
public class ResourceAdapterBootstrapContext implements BootstrapContext, WorkManager
{
  private final ThreadPool pool;
  private final List<Timer> timers = new ArrayList<Timer>();

  public ResourceAdapterBootstrapContext(ThreadPool pool)
  {
    this.pool = pool;
  }

  public WorkManager getWorkManager()
  {
    return this;
  }

  /** The server's transaction manager, which completes the transactions of its log. */
  public XATerminator getXATerminator()
  {
    return SubordinateXAResourceImpl.instance();
  }

  /** A timer of daemon thread, cancelled when the adapter stops. */
  public synchronized Timer createTimer()
  {
    Timer timer = new Timer(true);
    timers.add(timer);
    return timer;
  }

  public boolean isContextSupported(Class<? extends WorkContext> workContextClass)
  {
    return false;
  }

  public TransactionSynchronizationRegistry getTransactionSynchronizationRegistry()
  {
    try
    {
      return (TransactionSynchronizationRegistry) ApplicationServer.getInstance().getContext().lookup("java:comp/TransactionSynchronizationRegistry");
    }
    catch (NamingException e)
    {
      return null;
    }
  }

  /** Cancels the timers that the adapter made. */
  public synchronized void cancelTimers()
  {
    for (Timer timer : timers)
      timer.cancel();
    timers.clear();
  }

  public void doWork(Work work) throws WorkException
  {
    doWork(work, INDEFINITE, null, null);
  }

  /** Runs the work on the pool and returns when it has completed. */
  public void doWork(Work work, long startTimeout, ExecutionContext context, WorkListener listener) throws WorkException
  {
    submit(work, startTimeout, context, listener).await(true);
  }

  public long startWork(Work work) throws WorkException
  {
    return startWork(work, INDEFINITE, null, null);
  }

  /** Runs the work on the pool and returns, with how long it waited, once it has started. */
  public long startWork(Work work, long startTimeout, ExecutionContext context, WorkListener listener) throws WorkException
  {
    return submit(work, startTimeout, context, listener).await(false);
  }

  public void scheduleWork(Work work) throws WorkException
  {
    scheduleWork(work, INDEFINITE, null, null);
  }

  /** Hands the work to the pool and returns at once. */
  public void scheduleWork(Work work, long startTimeout, ExecutionContext context, WorkListener listener) throws WorkException
  {
    submit(work, startTimeout, context, listener);
  }

  private Task submit(Work work, long startTimeout, ExecutionContext context, WorkListener listener) throws WorkException
  {
    Task task = new Task(work, startTimeout, listener);
    if (context != null && context.getXid() != null)
      task.reject(new WorkRejectedException("No transaction can be imported", WorkException.TX_RECREATE_FAILED));
    else
    {
      task.event(WorkEvent.WORK_ACCEPTED, null);
      try
      {
        pool.launch(task);
      }
      catch (RejectedExecutionException e)
      {
        task.reject(new WorkRejectedException(e.getMessage(), WorkException.INTERNAL));
      }
    }
    if (task.failure instanceof WorkRejectedException)
      throw task.failure;
    return task;
  }

  /** One work handed to the pool, with the events of its listener. */
  private class Task implements Runnable
  {
    private final Work work;
    private final long startTimeout;
    private final WorkListener listener;
    private final long accepted = System.currentTimeMillis();
    private final CountDownLatch started = new CountDownLatch(1);
    private final CountDownLatch completed = new CountDownLatch(1);
    private long startDuration = WorkManager.UNKNOWN;
    private volatile WorkException failure;

    Task(Work work, long startTimeout, WorkListener listener)
    {
      this.work = work;
      this.startTimeout = startTimeout;
      this.listener = listener;
    }

    public void run()
    {
      startDuration = System.currentTimeMillis() - accepted;
      if (startDuration > startTimeout)
      {
        reject(new WorkRejectedException("The work did not start within " + startTimeout + " ms", WorkException.START_TIMED_OUT));
        return;
      }
      event(WorkEvent.WORK_STARTED, null);
      started.countDown();
      try
      {
        work.run();
      }
      catch (RuntimeException | Error e)
      {
        failure = new WorkCompletedException(e);
      }
      event(WorkEvent.WORK_COMPLETED, failure);
      completed.countDown();
    }

    void reject(WorkRejectedException e)
    {
      failure = e;
      event(WorkEvent.WORK_REJECTED, e);
      started.countDown();
      completed.countDown();
    }

    void event(int type, WorkException e)
    {
      if (listener == null)
        return;
      WorkEvent event = new WorkEvent(ResourceAdapterBootstrapContext.this, type, work, e, startDuration);
      switch (type)
      {
        case WorkEvent.WORK_ACCEPTED: listener.workAccepted(event); break;
        case WorkEvent.WORK_STARTED: listener.workStarted(event); break;
        case WorkEvent.WORK_COMPLETED: listener.workCompleted(event); break;
        default: listener.workRejected(event);
      }
    }

    /** Waits until the work has started, or completed; returns how long it waited to start. */
    long await(boolean completion) throws WorkException
    {
      try
      {
        (completion ? completed : started).await();
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        throw new WorkException(e);
      }
      if (failure instanceof WorkRejectedException || completion && failure != null)
        throw failure;
      return startDuration;
    }

    public String toString()
    {
      return work.toString();
    }
  }
}
