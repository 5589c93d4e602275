/*
 * Implements the JTA TransactionManager for the server. Each thread's current transaction and its
 * timeout override live in thread-locals, so begin, commit, rollback, suspend and resume act only
 * on the calling thread. start() must run first, because it builds the store, the presumption flag
 * and the recovery manager that begin(), newLogPresumption() and getTwoPhaseCommitProvider() read.
 * Notifications from sendNotification go out through the single broadcaster that the registered
 * MBean wraps.
 */
package com.dorbevel.server;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.StandardEmitterMBean;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import oracle.as.j2ee.transaction.TransactionManagerConfiguration;
import oracle.as.j2ee.transaction.tpc.Coordinator;
import oracle.as.j2ee.transaction.tpc.DatabaseStore;
import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.LogPresumption;
import oracle.as.j2ee.transaction.tpc.MultiFileStore;
import oracle.as.j2ee.transaction.tpc.NullStore;
import oracle.as.j2ee.transaction.tpc.PresumedAbortStrategy;
import oracle.as.j2ee.transaction.tpc.PresumedNothingStrategy;
import oracle.as.j2ee.transaction.tpc.Store;
import oracle.as.j2ee.transaction.tpc.TwoPhaseCommitEngine;
import oracle.as.j2ee.transaction.tpc.recovery.RecoveryManager;
import oracle.as.j2ee.transaction.tpc.recovery.RecoveryManagerAdmin;
import oracle.as.j2ee.transaction.tpc.recovery.RecoveryManagerAdminImpl;
import oracle.j2ee.util.CustomerLogger;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

/**
 * The server's transaction manager. It logs two-phase commits in the store that
 * transaction-manager.xml names (files, a database or none) under the presumption it names
 * (abort or nothing), and at start hands the transactions left in the log to its recovery
 * manager, whose administration it registers as an MBean.
 */
public class ApplicationServerTransactionManager implements TransactionManager
{
  /**
   * This is a fixed ObjectName, so registering it twice in one MBean server fails; start() only
   * logs that failure.
   */
  public static final String OBJECT_NAME = "oc4j:j2eeType=JTAResource,name=JTAResource";

  private static final Logger logger = CustomerLogger.getLogger("oracle.j2ee.server", "com.dorbevel.server.ServerMessageBundle");

  private final TransactionManagerConfiguration m_config;
  /**
   * Holds the calling thread's ApplicationServerTransaction, and null means none; commit and
   * rollback clear it even when they throw.
   */
  private final ThreadLocal m_current = new ThreadLocal();
  private final NotificationBroadcasterSupport m_broadcaster = new NotificationBroadcasterSupport();
  /**
   * Atomic counter for notification sequence numbers, so concurrent senders get distinct numbers
   * starting at 1.
   */
  private final AtomicLong m_sequence = new AtomicLong();
  /**
   * Per-thread timeout override in seconds; when absent, begin() uses the configured timeout, or
   * 30 with no configuration.
   */
  private final ThreadLocal m_timeout = new ThreadLocal();
  private Store m_store;
  /**
   * Set once in start(); it is true only when the configuration names 'nothing', so a null
   * configuration gives presumed abort.
   */
  private boolean m_presumeNothing;
  private RecoveryManager m_recoveryManager;
  private Thread m_recoveryThread;
  /**
   * Set only after a successful registration, so stop() unregisters only what start() registered
   * and sendNotification falls back to this object as the source.
   */
  private ObjectName m_objectName;

  public ApplicationServerTransactionManager(TransactionManagerConfiguration config)
  {
    m_config = config;
  }

  /**
   * Opens the log, queues the transactions found in it for recovery, starts the recovery thread
   * and registers the MBean.
   */
  public synchronized void start() throws Exception
  {
    // A null configuration means defaults: a NullStore, instance id 'home', a retry interval of
    // 300 and no abandonment details.
    String type = m_config == null ? "none" : m_config.getLogType();
    String instanceId = m_config == null ? "home" : m_config.getInstanceId();
    // Any log type other than 'file' or 'db', including null, falls through to a NullStore.
    if ("file".equals(type))
      m_store = new MultiFileStore(m_config.getLogLocation());
    else if ("db".equals(type))
    {
      DatabaseStore store = new DatabaseStore(m_config.getLogLocation(), m_config.getLogUsername(), m_config.getLogPassword());
      store.setServerId(instanceId);
      m_store = store;
    }
    else
      m_store = new NullStore(instanceId);
    m_presumeNothing = m_config != null && "nothing".equals(m_config.getLogPresumption());

    m_recoveryManager = new RecoveryManager(m_config == null ? 300 : m_config.getRecoveryRetryInterval(),
                                            m_config == null ? null : m_config.getRecoveryAbandonmentDetails());
    ((RecoveryManagerAdminImpl) m_recoveryManager.getRecoveryManagerAdmin()).setConfiguration(m_config);
    // If reading the log fails, the store is shut down before rethrowing; at that point no
    // recovery thread or MBean exists yet.
    try
    {
      for (Iterator i = m_store.recover().iterator(); i.hasNext();)
      {
        GlobalTransaction tx = (GlobalTransaction) i.next();
        // Each recovered transaction gets its own fresh presumption over the store, following the
        // configured strategy, before the recovery manager takes it.
        tx.setLogPresumption(newLogPresumption());
        m_recoveryManager.add(tx);
      }
    }
    catch (Exception e)
    {
      m_store.shutdown();
      throw e;
    }
    // The recovery manager runs as the Runnable of its own thread; as a daemon it can't keep the
    // JVM alive by itself.
    m_recoveryThread = new Thread(m_recoveryManager, "TransactionRecovery");
    m_recoveryThread.setDaemon(true);
    m_recoveryThread.start();

    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    ObjectName name = new ObjectName(OBJECT_NAME);
    try
    {
      // The admin object is exposed through its RecoveryManagerAdmin interface with m_broadcaster
      // as the emitter, so sendNotification reaches this MBean's listeners.
      mbs.registerMBean(new StandardEmitterMBean(m_recoveryManager.getRecoveryManagerAdmin(), RecoveryManagerAdmin.class, m_broadcaster), name);
      m_objectName = name;
    }
    catch (Exception e)
    {
      // A registration failure is only logged; the manager and recovery keep running without the
      // MBean.
      logger.log(Level.WARNING, "J2EE OJR-00126", new Object[] { "JTAResource", name, e });
    }
  }

  /**
   * Stops recovery, unregisters the MBean and closes the log.
   */
  public synchronized void stop()
  {
    // Cancel first so the recovery loop ends, then interrupt to wake it from any wait; the join
    // waits at most 10 seconds, and stop goes on after that even if the thread still runs.
    m_recoveryManager.cancel();
    m_recoveryThread.interrupt();
    try
    {
      m_recoveryThread.join(10000);
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag so the caller of stop() still sees the interruption.
      Thread.currentThread().interrupt();
    }
    if (m_objectName != null)
    {
      try
      {
        Oc4jMBeanServerFactory.getMBeanServer().unregisterMBean(m_objectName);
      }
      catch (Exception e)
      {
        logger.log(Level.WARNING, "J2EE OJR-00127", new Object[] { "JTAResource", m_objectName, e });
      }
      // Cleared even when unregistering fails, so a second stop() doesn't try again.
      m_objectName = null;
    }
    // The store is closed last, after recovery has stopped or the 10-second join has expired.
    m_store.shutdown();
  }

  /** A new presumption, for one transaction. */
  public LogPresumption newLogPresumption()
  {
    // Returns a new strategy object on every call, each over the same shared store.
    return m_presumeNothing ? (LogPresumption) new PresumedNothingStrategy(m_store) : new PresumedAbortStrategy(m_store);
  }

  public TwoPhaseCommitProvider getTwoPhaseCommitProvider(GlobalTransaction tx)
  {
    // Builds a new coordinator over the transaction and the shared recovery manager, wrapped in a
    // new engine, on each call.
    return new TwoPhaseCommitEngine(new Coordinator(tx, m_recoveryManager));
  }

  public RecoveryManager getRecoveryManager()
  {
    return m_recoveryManager;
  }

  public Store getStore()
  {
    return m_store;
  }

  /** Sends a notification from the MBean: type, message, and the value as user data. */
  void sendNotification(String type, long value, String msg)
  {
    // The source is the registered ObjectName, or this manager when no registration exists. The
    // sequence numbers run 1, 2, 3 across all senders.
    Notification n = new Notification(type, m_objectName != null ? (Object) m_objectName : this, m_sequence.incrementAndGet(), msg);
    n.setUserData(Long.valueOf(value));
    m_broadcaster.sendNotification(n);
  }

  private ApplicationServerTransaction current()
  {
    ApplicationServerTransaction tx = (ApplicationServerTransaction) m_current.get();
    // Commit, rollback and setRollbackOnly need a transaction, so calling them without one throws
    // IllegalStateException instead of doing nothing.
    if (tx == null)
      throw new IllegalStateException("The thread has no transaction");
    return tx;
  }

  public void begin() throws NotSupportedException, SystemException
  {
    // There is no nesting: a thread that holds a transaction, resumed or begun, can't begin
    // another.
    if (m_current.get() != null)
      throw new NotSupportedException("The thread has a transaction already");
    Integer timeout = (Integer) m_timeout.get();
    // The timeout is the thread's override, else the configured value, else 30. For example,
    // setTransactionTimeout(60) followed by begin() gives 60, while setTransactionTimeout(0)
    // followed by begin() gives the configured value.
    m_current.set(new ApplicationServerTransaction(this, new GlobalTransaction(newLogPresumption()),
                                                   timeout != null ? timeout.intValue() : m_config == null ? 30 : m_config.getTransactionTimeout()));
  }

  public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SecurityException, IllegalStateException, SystemException
  {
    ApplicationServerTransaction tx = current();
    try
    {
      tx.commit();
    }
    finally
    {
      // Removed in finally so the thread is free of the transaction even when commit throws, for
      // example a RollbackException.
      m_current.remove();
    }
  }

  public void rollback() throws IllegalStateException, SecurityException, SystemException
  {
    ApplicationServerTransaction tx = current();
    try
    {
      tx.rollback();
    }
    finally
    {
      m_current.remove();
    }
  }

  public int getStatus() throws SystemException
  {
    ApplicationServerTransaction tx = (ApplicationServerTransaction) m_current.get();
    // Unlike current(), having no transaction is not an error here; it reports
    // STATUS_NO_TRANSACTION.
    return tx == null ? Status.STATUS_NO_TRANSACTION : tx.getStatus();
  }

  public Transaction getTransaction() throws SystemException
  {
    return (Transaction) m_current.get();
  }

  public void resume(Transaction tx) throws InvalidTransactionException, IllegalStateException, SystemException
  {
    if (m_current.get() != null)
      throw new IllegalStateException("The thread has a transaction already");
    // Only ApplicationServerTransaction instances pass this check; null fails the instanceof test
    // and is rejected too.
    if (!(tx instanceof ApplicationServerTransaction))
      throw new InvalidTransactionException("Not a transaction of this manager: " + tx);
    m_current.set(tx);
  }

  public void setRollbackOnly() throws IllegalStateException, SystemException
  {
    current().setRollbackOnly();
  }

  /** The timeout of the transactions that this thread begins; 0 restores the configured one. */
  public void setTransactionTimeout(int seconds) throws SystemException
  {
    // A negative value is refused; 0 removes the thread's override instead of setting a zero
    // timeout.
    if (seconds < 0)
      throw new SystemException("A negative timeout: " + seconds);
    if (seconds == 0)
      m_timeout.remove();
    else
      m_timeout.set(Integer.valueOf(seconds));
  }

  public Transaction suspend() throws SystemException
  {
    Transaction tx = (Transaction) m_current.get();
    // Detaches the transaction without ending it and returns null when there is none; any thread
    // without a transaction can later resume it.
    m_current.remove();
    return tx;
  }
}
