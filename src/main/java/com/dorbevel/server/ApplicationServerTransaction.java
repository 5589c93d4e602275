/*
 * Implements a JTA transaction on top of a global two-phase-commit transaction. enlistResource
 * gives each XAResource a branch and starts or rejoins it, and delistResource ends that
 * association. commit and rollback end every branch still associated, then hand completion to the
 * provider that the transaction manager returns for the global transaction. The status moves from
 * active or marked-for-rollback to committing or rolling back, and then to a final value;
 * synchronized checks make sure only one completion gets past them. Synchronizations registered
 * while active get beforeCompletion only on commit, and afterCompletion after either outcome.
 */
package com.dorbevel.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

import oracle.as.j2ee.transaction.tpc.Branch;
import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.RMId;
import oracle.as.j2ee.transaction.tpc.TPCException;

/**
 * A transaction of the server's transaction manager: a global transaction with its branches,
 * the synchronizations (plain and interposed) and the resources kept for it.
 */
public class ApplicationServerTransaction implements Transaction
{
  /**
   * Supplies the two-phase-commit provider that commit and rollback call for m_tx.
   */
  private final ApplicationServerTransactionManager m_tm;
  private final GlobalTransaction m_tx;
  private final long m_deadline;
  private int m_status = Status.STATUS_ACTIVE;
  /**
   * Plain synchronizations run first in beforeCompletion and last in afterCompletion; interposed
   * ones run in the opposite order.
   */
  private final List m_synchronizations = new ArrayList();
  private final List m_interposed = new ArrayList();
  private final Map m_resources = new HashMap();
  /** The branch of each enlisted resource, and whether the resource is associated now. */
  private final Map m_branches = new IdentityHashMap();
  /**
   * TRUE while the resource is associated with its branch, FALSE after an end, and absent after a
   * suspend; enlistResource uses this to choose TMJOIN or TMRESUME.
   */
  private final Map m_associated = new IdentityHashMap();

  ApplicationServerTransaction(ApplicationServerTransactionManager tm, GlobalTransaction tx, int timeoutSeconds)
  {
    m_tm = tm;
    m_tx = tx;
    // A timeout of zero or less means no deadline. A timeout of 30 seconds gives now plus 30000
    // ms; the 1000L keeps the product in long arithmetic.
    m_deadline = timeoutSeconds > 0 ? System.currentTimeMillis() + timeoutSeconds * 1000L : Long.MAX_VALUE;
  }

  public byte[] getGlobalID()
  {
    return m_tx.getXid().getGlobalTransactionId();
  }

  public GlobalTransaction getGlobalTransaction()
  {
    return m_tx;
  }

  public synchronized void putResource(Object key, Object value)
  {
    m_resources.put(key, value);
  }

  public synchronized Object getResource(Object key)
  {
    return m_resources.get(key);
  }

  public synchronized int getStatus()
  {
    return m_status;
  }

  public synchronized void setRollbackOnly()
  {
    if (m_status != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK)
      throw new IllegalStateException("The transaction is completing: " + m_tx);
    m_status = Status.STATUS_MARKED_ROLLBACK;
  }

  public synchronized boolean getRollbackOnly()
  {
    return m_status == Status.STATUS_MARKED_ROLLBACK;
  }

  private void checkActive() throws RollbackException
  {
    if (m_status == Status.STATUS_MARKED_ROLLBACK)
      throw new RollbackException("The transaction is marked for rollback: " + m_tx);
    if (m_status != Status.STATUS_ACTIVE)
      throw new IllegalStateException("The transaction is not active: " + m_tx);
  }

  /**
   * Enlists a resource that can't be recovered: it is committed in one phase, last.
   */
  public boolean enlistResource(XAResource xaResource) throws RollbackException, SystemException
  {
    return enlistResource(xaResource, null);
  }

  /**
   * Enlists a resource of the resource manager that rmId names, so that its branch is logged
   * and recovered through the factory registered at that location.
   */
  public synchronized boolean enlistResource(XAResource xaResource, RMId rmId) throws RollbackException, SystemException
  {
    checkActive();
    // A resource that is still associated is not started twice, so a repeated enlistment returns
    // false.
    if (m_associated.get(xaResource) == Boolean.TRUE)
      return false;
    // The first enlistment creates a branch and starts it with TMNOFLAGS. Later enlistments reuse
    // its Xid, joining after an end (FALSE) or resuming after a suspend (absent).
    Branch branch = (Branch) m_branches.get(xaResource);
    try
    {
      if (branch == null)
      {
        branch = m_tx.addBranch(xaResource, rmId);
        xaResource.start(branch.getXid(), XAResource.TMNOFLAGS);
        m_branches.put(xaResource, branch);
      }
      else
        xaResource.start(branch.getXid(), m_associated.get(xaResource) == null ? XAResource.TMRESUME : XAResource.TMJOIN);
    }
    catch (TPCException e)
    {
      throw systemException(e);
    }
    catch (XAException e)
    {
      throw systemException(e);
    }
    m_associated.put(xaResource, Boolean.TRUE);
    return true;
  }

  public synchronized boolean delistResource(XAResource xaResource, int flag) throws SystemException
  {
    Branch branch = (Branch) m_branches.get(xaResource);
    if (branch == null || m_associated.get(xaResource) != Boolean.TRUE)
      throw new IllegalStateException("The resource is not enlisted: " + xaResource);
    try
    {
      xaResource.end(branch.getXid(), flag);
    }
    catch (XAException e)
    {
      // A failed end leaves the branch's work in doubt, so the transaction can only roll back.
      m_status = Status.STATUS_MARKED_ROLLBACK;
      throw systemException(e);
    }
    // A suspended resource is resumed on its next enlistment, an ended one joins again.
    if (flag == XAResource.TMSUSPEND)
      m_associated.remove(xaResource);
    else
      m_associated.put(xaResource, Boolean.FALSE);
    // TMFAIL reports the resource's work as failed, so the whole transaction is marked for
    // rollback too.
    if (flag == XAResource.TMFAIL)
      m_status = Status.STATUS_MARKED_ROLLBACK;
    return true;
  }

  public synchronized void registerSynchronization(Synchronization sync) throws RollbackException, SystemException
  {
    checkActive();
    m_synchronizations.add(sync);
  }

  public synchronized void registerInterposedSynchronization(Synchronization sync) throws RollbackException, SystemException
  {
    checkActive();
    m_interposed.add(sync);
  }

  /**
   * Runs the synchronizations' beforeCompletion (interposed ones last), ends every branch and
   * commits them through two-phase commit, then runs afterCompletion (interposed ones first).
   */
  public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException
  {
    synchronized (this)
    {
      if (m_status != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK)
        throw new IllegalStateException("The transaction is not active: " + m_tx);
    }
    // A transaction past its deadline is marked and later rolled back. For example, with a
    // 30-second timeout, a commit after 31 seconds throws RollbackException.
    if (m_status == Status.STATUS_ACTIVE && System.currentTimeMillis() > m_deadline)
      setRollbackOnly();
    // beforeCompletion may mark the transaction, so the status is read again before the branches
    // are ended with TMSUCCESS.
    if (m_status == Status.STATUS_ACTIVE)
      beforeCompletion();
    if (m_status == Status.STATUS_ACTIVE)
      endBranches(XAResource.TMSUCCESS);
    // The mark is read and committing taken at once: a later mark, or another completion, is refused.
    boolean marked;
    synchronized (this)
    {
      marked = m_status == Status.STATUS_MARKED_ROLLBACK;
      if (m_status == Status.STATUS_ACTIVE)
        m_status = Status.STATUS_COMMITTING;
      else if (!marked)
        throw new IllegalStateException("The transaction is not active: " + m_tx);
    }
    if (marked)
    {
      // The status is still MARKED_ROLLBACK here, which rollback accepts.
      rollback();
      throw new RollbackException("The transaction was rolled back: " + m_tx);
    }
    boolean committed;
    try
    {
      // The provider's answer decides the outcome; false means the branches were rolled back.
      committed = m_tm.getTwoPhaseCommitProvider(m_tx).commit();
    }
    catch (SystemException e)
    {
      // If the provider fails, the outcome is unknown, yet the synchronizations are still told
      // through afterCompletion before the exception is rethrown.
      m_status = Status.STATUS_UNKNOWN;
      afterCompletion();
      throw e;
    }
    m_status = committed ? Status.STATUS_COMMITTED : Status.STATUS_ROLLEDBACK;
    afterCompletion();
    if (!committed)
      throw new RollbackException("The transaction was rolled back: " + m_tx);
  }

  public void rollback() throws SystemException
  {
    synchronized (this)
    {
      if (m_status != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK)
        throw new IllegalStateException("The transaction is not active: " + m_tx);
      m_status = Status.STATUS_ROLLING_BACK;
    }
    try
    {
      // Ends the branches still associated with TMFAIL before the provider rolls them back.
      endBranches(XAResource.TMFAIL);
      m_tm.getTwoPhaseCommitProvider(m_tx).rollback();
    }
    finally
    {
      // Runs even when ending or the provider throws, so the transaction never stays in
      // ROLLING_BACK and the synchronizations always hear the outcome.
      m_status = Status.STATUS_ROLLEDBACK;
      afterCompletion();
    }
  }

  private void beforeCompletion()
  {
    // The first synchronization that throws marks the transaction for rollback, and the ones after
    // it are skipped.
    List all = new ArrayList(m_synchronizations);
    all.addAll(m_interposed);
    for (int i = 0; i < all.size(); i++)
    {
      try
      {
        ((Synchronization) all.get(i)).beforeCompletion();
      }
      catch (RuntimeException e)
      {
        m_status = Status.STATUS_MARKED_ROLLBACK;
        return;
      }
    }
  }

  private void afterCompletion()
  {
    // Interposed synchronizations are told first here, the reverse of beforeCompletion. An
    // exception from one does not stop the rest.
    List all = new ArrayList(m_interposed);
    all.addAll(m_synchronizations);
    for (int i = 0; i < all.size(); i++)
    {
      try
      {
        ((Synchronization) all.get(i)).afterCompletion(m_status);
      }
      catch (RuntimeException e)
      {
        // afterCompletion can't change the outcome
      }
    }
  }

  private synchronized void endBranches(int flag)
  {
    // Skips resources already ended; suspended ones (absent) are ended with the flag too.
    // Afterwards every resource is FALSE, so a second call ends nothing.
    for (Object o : m_branches.keySet())
    {
      XAResource xaResource = (XAResource) o;
      if (m_associated.get(xaResource) == Boolean.FALSE)
        continue;
      try
      {
        xaResource.end(((Branch) m_branches.get(xaResource)).getXid(), flag);
      }
      catch (XAException e)
      {
        // An end that fails marks the transaction; commit then sees the mark and rolls back
        // instead.
        m_status = Status.STATUS_MARKED_ROLLBACK;
      }
      m_associated.put(xaResource, Boolean.FALSE);
    }
  }

  private static SystemException systemException(Exception e)
  {
    // SystemException has no constructor that takes a cause, so the cause is attached with
    // initCause.
    SystemException se = new SystemException(e.toString());
    se.initCause(e);
    return se;
  }

  public boolean equals(Object o)
  {
    // Two objects are equal when they wrap the same global transaction, which matches hashCode.
    return o instanceof ApplicationServerTransaction && m_tx.equals(((ApplicationServerTransaction) o).m_tx);
  }

  public int hashCode()
  {
    return m_tx.hashCode();
  }

  public String toString()
  {
    return "ApplicationServerTransaction(" + m_tx.getXid() + ")";
  }
}
