package com.dorbevel.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.oc4j.admin.management.callbackinterfaces.TaskManagerCallBackIf;

/**
 * Runs the server's periodic tasks. One thread wakes every granularity milliseconds and runs
 * each task whose interval has passed since it last ran.
 */
public class TaskManager implements Runnable, TaskManagerCallBackIf
{
  private static final Logger logger = Logger.getLogger(TaskManager.class.getName());

  private final long granularity;
  private final Map<Runnable, long[]> tasks = new ConcurrentHashMap<Runnable, long[]>();
  private volatile Thread thread;

  public TaskManager(long granularity)
  {
    this.granularity = granularity;
  }

  /**
   * Adds a task to be run every interval milliseconds (at the granularity's precision).
   */
  public void addTask(Runnable task, long interval)
  {
    tasks.put(task, new long[] { interval, System.currentTimeMillis() });
  }

  public void removeTask(Runnable task)
  {
    tasks.remove(task);
  }

  public long getGranularity()
  {
    return granularity;
  }

  public int getNumberOfTasks()
  {
    return tasks.size();
  }

  public String[] getTaskNames()
  {
    List<String> names = new ArrayList<String>();
    for (Runnable task : tasks.keySet())
      names.add(name(task));
    return names.toArray(new String[names.size()]);
  }

  /**
   * A task's name: its toString where its class gives one, else the simple name of the class
   * that made it (a lambda's or an anonymous class's).
   */
  private static String name(Runnable task)
  {
    Class<?> c = task.getClass();
    try
    {
      if (c.getMethod("toString").getDeclaringClass() != Object.class)
        return task.toString();
    }
    catch (NoSuchMethodException e)
    {
    }
    String name = c.getName();
    if (name.contains("$$Lambda"))
      name = name.substring(0, name.indexOf("$$Lambda"));
    else if (c.isAnonymousClass())
      name = c.getEnclosingClass().getName();
    return name.substring(name.lastIndexOf('.') + 1);
  }

  public long getgranularity()
  {
    return getGranularity();
  }

  public long getnumberOfTasks()
  {
    return getNumberOfTasks();
  }

  public String[] gettaskNames()
  {
    return getTaskNames();
  }

  public synchronized void start()
  {
    thread = new Thread(this, "TaskManager");
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stop()
  {
    Thread t = thread;
    thread = null;
    if (t != null)
      t.interrupt();
  }

  public void run()
  {
    while (thread == Thread.currentThread())
    {
      try
      {
        Thread.sleep(granularity);
      }
      catch (InterruptedException e)
      {
        return;
      }
      long now = System.currentTimeMillis();
      for (Map.Entry<Runnable, long[]> entry : tasks.entrySet())
      {
        long[] timing = entry.getValue();
        if (now - timing[1] < timing[0])
          continue;
        timing[1] = now;
        try
        {
          entry.getKey().run();
        }
        catch (RuntimeException e)
        {
          logger.log(Level.WARNING, "Task " + entry.getKey() + " failed", e);
        }
      }
    }
  }
}
