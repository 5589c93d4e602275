package com.dorbevel.server;

import com.dorbevel.security.User;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.security.auth.Subject;

import oracle.oc4j.common.CommonThreadState;
import oracle.oc4j.security.acc.JaccWrapper;

/**
 * What a thread is doing for the server: the task it runs and since when. A pool thread keeps
 * its state in its {@link ApplicationServerThread#state}; any other thread gets one of its own.
 */
public class ThreadState extends CommonThreadState
{
  private static final ThreadLocal<ThreadState> current = ThreadLocal.withInitial(ThreadState::new);

  /** The user the thread calls as; null for the anonymous caller. */
  public User user;
  /** Whether user is a run-as identity that shields the caller. */
  public boolean shieldedUser;
  /** The application the thread works for, such as the EJB home of an IIOP request. */
  public ContextContainer contextContainer;

  private volatile String task;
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

  /**
   * Runs the action as the thread's user: within the JAAS subject that the user stands for.
   */
  public Object runAs(PrivilegedExceptionAction action) throws Throwable
  {
    try
    {
      return Subject.doAs(UserSubjectBridge.getInstance().toSubject(user), action);
    }
    catch (PrivilegedActionException e)
    {
      throw e.getException();
    }
  }

  /**
   * The JACC access of the named application (its policy context).
   */
  public JaccWrapper getJaccWrapper(String applicationName) throws NamingException
  {
    if (applicationName == null)
      throw new NamingException("The thread works for no application");
    return new JaccWrapper(applicationName);
  }
}
