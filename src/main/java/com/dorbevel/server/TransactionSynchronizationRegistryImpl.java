package com.dorbevel.server;

import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;

import oracle.j2ee.transaction.TransactionSynchronizationRegistry;

/**
 * Implementation of the TransactionSynchronizationRegistry interface.
 */
public class TransactionSynchronizationRegistryImpl
  implements oracle.j2ee.transaction.TransactionSynchronizationRegistry
{
  /**
   * Shared by all instances. Every transaction lookup below goes through this accessor's
   * transaction manager, so results depend on the calling thread's transaction.
   */
  private static TransactionManagerAccess m_tmAccess =
    new TransactionManagerAccess();
  private static TransactionSynchronizationRegistry m_instance = null;
  
  private TransactionSynchronizationRegistryImpl()
  {
  }
  
  /**
   * Singleton pattern.
   * @return a single instance of this interface implementation
   */
  static TransactionSynchronizationRegistry getInstance()
  {
    // Created on first call; later calls return the same object.
    if (m_instance == null)
      m_instance = new TransactionSynchronizationRegistryImpl();
    return m_instance;
  }

  /**
   * Return a transaction key object for the currently-running transaction.
   * @return an object which can be used as the key to store resources
   * associated with the current transaction. Returns null if the
   * thread is not associated with a transaction.
   */
  public Object getTransactionKey()
  {
    // A failed lookup here yields null, the same as having no transaction. The methods below let
    // the IllegalStateException propagate instead.
    ApplicationServerTransaction tx = null;
    try
    {
      tx = getApplicationServerTransaction();
    }
    catch (IllegalStateException ise)
    {
      // Unable to obtain the transaction
      return null;
    }

    // Each call builds a new key object, which holds the global ID read from the transaction.
    return (tx == null) ? null : new TransactionKey(tx);
  }

  /**
   * A key object for a transaction; it's used to associate resources with
   * a transaction.
   */
  private class TransactionKey
  {
    private byte [] m_tid;

    private TransactionKey(ApplicationServerTransaction tx)
    {
      m_tid = tx.getGlobalID();
    }

    public int hashCode()
    {
      return java.util.Arrays.hashCode(m_tid);
    }

    public boolean equals(Object obj)
    {
      return obj instanceof TransactionKey && java.util.Arrays.equals(m_tid, ((TransactionKey) obj).m_tid);
    }
  }

  /**
   * Put a resource value into the currently-running transaction's object
   * store.
   * @param key is the key to use for retrieval
   * @param value is the value to associate with this key
   * @throws java.lang.IllegalStateException if the thread is not associated
   * with a transaction (or if the transaction is not active).
   */
  public void putResource(Object key, Object value)
    throws IllegalStateException
  {
    // A lookup failure propagates as IllegalStateException; a null transaction means this thread
    // has none.
    ApplicationServerTransaction tx = getApplicationServerTransaction();

    if (tx == null)
      throw new IllegalStateException("Current thread is not associated " +
        "with a transaction");

    tx.putResource(key, value);
  }

  /**
   * Get a resource value from the currently-running transaction's object store.
   * @param key is the key used to store the value.
   * @return the resource value stored under that key, or null if there is
   * nothing associated with the given key.
   * @throws java.lang.IllegalStateException if the thread is not associated
   * with a transaction (or if the transaction is not active).
   */
  public Object getResource(Object key)
    throws IllegalStateException
  {
    ApplicationServerTransaction tx = getApplicationServerTransaction();

    if (tx == null)
      throw new IllegalStateException("Current thread is not associated "
        + "with a transaction");

    return tx.getResource(key);
  }

  /**
   * Register a Synchronization implementation to participate in the currently-
   * running transaction.  
   * @param sync is an object whose beforeCompletion and afterCompletion methods
   * are invoked at the appropriate time as the transaction progresses.
   * @throws java.lang.IllegalStateException if the thread is not associated
   * with a transaction (or if the transaction is not active).
   */
  public void registerInterposedSynchronization(Synchronization sync)
    throws IllegalStateException
  {
    ApplicationServerTransaction applicationServerTransaction = getApplicationServerTransaction();

    if (applicationServerTransaction == null)
      throw new IllegalStateException("Current thread is not associated "
        + "with a transaction");

    // RollbackException and SystemException are checked. Each is rethrown as IllegalStateException
    // with the original attached via initCause, so this method throws only unchecked exceptions.
    try
    {
      // delegate registration to the Transaction
      applicationServerTransaction.registerInterposedSynchronization(sync);
    }
    catch (RollbackException rbe)
    {
      IllegalStateException ise =
        new IllegalStateException("RollbackException from registerInterposedSynchronization");
      ise.initCause(rbe);
      throw ise;
    }
    catch (SystemException se)
    {
      IllegalStateException ise =
        new IllegalStateException("SystemException from registerInterposedSynchronization");
      ise.initCause(se);
      throw ise;
    }
  }

  /**
   * Return the current status of the transaction associated with this
   * thread.
   * This method returns the same value as calling:<br><br>
   * <code>Context.lookup("java:comp/UserTransaction").getStatus()</code>
   * @see javax.transaction.UserTransaction#getStatus
   * @return the status of the underlying transaction associated with this
   * thread. If the thread is not associated with a transaction, returns
   * Status.STATUS_NO_TRANSACTION
   */
  public int getTransactionStatus()
  {
    try
    {
      // There is no null check here. The manager itself reports an unassociated thread, returning
      // Status.STATUS_NO_TRANSACTION as documented above.
      return m_tmAccess.getTransactionManager().getStatus();
    }
    catch (SystemException se)
    {
      // This method declares no exception, so a failure surfaces as a plain RuntimeException
      // rather than IllegalStateException.
      RuntimeException re =
        new RuntimeException("SystemException from getTransactionStatus()");
      re.initCause(se);
      throw re;
    }
  }

  /**
   * Mark the current transaction for rollback only. A transaction marked for rollback never commits.
   * @throws java.lang.IllegalStateException if the thread is not associated with an active transaction.
   * @see javax.transaction.UserTransaction#setRollbackOnly
   */
  public void setRollbackOnly() throws IllegalStateException
  {
    try
    {
      // The transaction manager handles the no-transaction case, not a null check here; only its
      // SystemException is rewrapped.
      m_tmAccess.getTransactionManager().setRollbackOnly();
    }
    catch (SystemException se)
    {
      IllegalStateException ise =
        new IllegalStateException("Unable to setRollbackOnly");
      ise.initCause(se);
      throw ise;
    }
  }

  /**
   * Obtain the rollbackOnly flag for the current transaction.
   * @return true if the transaction is flagged for rollback only, false otherwise.
   * @throws java.lang.IllegalStateException if the thread is not associated with an active transaction.
   */
  public boolean getRollbackOnly() throws IllegalStateException
  {
    ApplicationServerTransaction tx = getApplicationServerTransaction();

    if (tx == null)
      throw new IllegalStateException("Current thread is not associated "
        + "with a transaction");

    return tx.getRollbackOnly();
  }

  /**
   * Obtain the ApplicationServerTransaction associated with the current thread
   * @return the current ApplicationServerTransaction
   * @throws IllegalStateException if there is a SystemException calling
   * TransactionManager.getTransaction()
   */
  private ApplicationServerTransaction getApplicationServerTransaction()
    throws IllegalStateException
  {
    try
    {
      // The cast requires the manager to return ApplicationServerTransaction instances. A null (no
      // transaction) passes through, and callers treat it as absent.
      return (ApplicationServerTransaction) m_tmAccess.getTransactionManager().getTransaction();
    }
    catch (SystemException se)
    {
      IllegalStateException ise =
        new IllegalStateException("Unable to obtain transaction");
      ise.initCause(se);
      throw ise;
    }
  }
}
