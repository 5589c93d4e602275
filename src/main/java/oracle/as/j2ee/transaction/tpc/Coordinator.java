package oracle.as.j2ee.transaction.tpc;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

import oracle.as.j2ee.transaction.tpc.recovery.RecoveryManager;
import oracle.j2ee.transaction.TransactionMessages;

/**
 * Drives one global transaction through two-phase commit, telling its log presumption of each
 * step. A branch that can't be reached in the second phase leaves the transaction to the
 * recovery manager. A recovering coordinator completes a transaction read back from the log.
 */
public class Coordinator
{
  private final GlobalTransaction m_tx;
  private final RecoveryManager m_recoveryManager;
  private boolean m_recovering;
  private XAException m_lastError;

  public Coordinator(GlobalTransaction tx, RecoveryManager recoveryManager)
  {
    m_tx = tx;
    m_recoveryManager = recoveryManager;
  }

  public void setRecovering()
  {
    m_recovering = true;
  }

  public boolean isRecovering()
  {
    return m_recovering;
  }

  public GlobalTransaction getGlobalTransaction()
  {
    return m_tx;
  }

  /**
   * Commits the transaction: in one phase when it has one branch, else by preparing every branch
   * (the one-phase branch last) and then committing them. Returns false when it rolled back
   * instead.
   */
  public boolean commit() throws TPCException
  {
    LogPresumption presumption = m_tx.getLogPresumption();
    if (m_tx.numberOfBranches() <= 1)
    {
      m_tx.setOnePhase(true);
      presumption.creationEvent(m_tx);
      if (m_tx.numberOfBranches() == 1)
      {
        try
        {
          m_tx.getBranch(0).act(Branch.COMMIT_ONE_PHASE);
        }
        catch (XAException e)
        {
          if (isRollback(e))
          {
            m_tx.setStateQuietly(GlobalTransaction.ROLLED_BACK);
            return false;
          }
          throw error("commit", e, m_tx.getBranch(0));
        }
        m_tx.getBranch(0).setStatus(Branch.DONE);
      }
      m_tx.setStateQuietly(GlobalTransaction.COMMITTED);
      return true;
    }

    m_tx.setStateQuietly(GlobalTransaction.PREPARING);
    try
    {
      presumption.creationEvent(m_tx);
      Branch onePhase = null;
      for (int i = 0; i < m_tx.numberOfBranches(); i++)
      {
        Branch branch = m_tx.getBranch(i);
        if (branch.isOnePhase())
          onePhase = branch;
        else
          branch.setStatus(branch.act(Branch.PREPARE) == XAResource.XA_RDONLY ? Branch.DONE : Branch.PREPARED);
      }
      if (onePhase != null)
      {
        onePhase.act(Branch.PREPARE);
        onePhase.setStatus(Branch.DONE);
      }
    }
    catch (XAException e)
    {
      TransactionMessages.warningResourceError("prepare", e, m_tx);
      rollback();
      return false;
    }
    catch (Store.StoreException e)
    {
      rollback();
      return false;
    }

    try
    {
      m_tx.setState(GlobalTransaction.COMMITTING);
    }
    catch (Store.StoreException e)
    {
      rollback();
      return false;
    }
    complete(true);
    return true;
  }

  /**
   * Rolls every branch back that has not got its outcome yet.
   */
  public void rollback() throws TPCException
  {
    boolean prepared = m_tx.getTransactionState() != GlobalTransaction.ACTIVE;
    if (prepared)
      m_tx.setState(GlobalTransaction.ROLLING_BACK);
    else
      m_tx.setStateQuietly(GlobalTransaction.ROLLING_BACK);
    for (int i = 0; i < m_tx.numberOfBranches(); i++)
    {
      Branch branch = m_tx.getBranch(i);
      if (branch.getStatus() == Branch.DONE)
        continue;
      try
      {
        branch.act(Branch.ROLLBACK);
        branch.setStatus(Branch.DONE);
      }
      catch (XAException e)
      {
        if (e.errorCode == XAException.XAER_NOTA || isRollback(e))
          branch.setStatus(Branch.DONE);
        else
        {
          m_lastError = e;
          TransactionMessages.warningResourceError("rollback", e, branch);
        }
      }
    }
    if (prepared)
    {
      m_tx.setState(GlobalTransaction.ROLLED_BACK);
      m_tx.getLogPresumption().forgetEvent(m_tx);
    }
    else
      m_tx.setStateQuietly(GlobalTransaction.ROLLED_BACK);
  }

  /**
   * Completes a transaction read back from the log: commits it when the commit was decided, else
   * rolls it back. Throws when a branch could not be completed.
   */
  public void recover() throws TPCException
  {
    if (m_tx.getTransactionState() != GlobalTransaction.COMMITTING)
    {
      rollback();
      if (!m_tx.is(GlobalTransaction.COMPLETED))
        throw incomplete("roll back");
      return;
    }
    if (!complete(false))
      throw incomplete("commit");
  }

  private TPCException incomplete(String action)
  {
    TPCException e = new TPCException("Unable to " + action + " every branch of " + m_tx);
    e.initCause(m_lastError);
    return e;
  }

  /**
   * The second phase of a commit; returns whether every branch committed. When not, and the
   * transaction is not recovering already, the recovery manager takes it over.
   */
  private boolean complete(boolean handOver) throws TPCException
  {
    GlobalTransaction left = null;
    for (int i = 0; i < m_tx.numberOfBranches(); i++)
    {
      Branch branch = m_tx.getBranch(i);
      if (branch.getStatus() == Branch.DONE)
        continue;
      try
      {
        branch.act(Branch.COMMIT);
        branch.setStatus(Branch.DONE);
      }
      catch (XAException e)
      {
        if (e.errorCode == XAException.XAER_NOTA || e.errorCode == XAException.XA_HEURCOM)
        {
          branch.setStatus(Branch.DONE);
          continue;
        }
        m_lastError = e;
        TransactionMessages.warningResourceError("commit", e, branch);
        if (!handOver || m_recoveryManager == null)
          continue;
        TransactionMessages.warningSendingToRecovery(m_tx, branch);
        if (left == null)
        {
          left = new GlobalTransaction(m_tx.getXid(), GlobalTransaction.COMMITTING, m_tx.getTime());
          left.setLogPresumption(m_tx.getLogPresumption());
        }
        left.addRecoveredBranch(branch.getXid(), branch.getRmId());
        left.getBranch(left.numberOfBranches() - 1).setXAResource(branch.xaResource());
      }
    }
    if (left != null)
      m_recoveryManager.add(left);
    if (!m_tx.is(GlobalTransaction.COMPLETED))
      return false;
    m_tx.setState(GlobalTransaction.COMMITTED);
    m_tx.getLogPresumption().forgetEvent(m_tx);
    return true;
  }

  private static boolean isRollback(XAException e)
  {
    return e.errorCode >= XAException.XA_RBBASE && e.errorCode <= XAException.XA_RBEND;
  }

  private TPCException error(String action, XAException e, Branch branch)
  {
    TransactionMessages.warningResourceError(action, e, branch);
    TPCException tpc = new TPCException(action + " failed on " + branch + ": " + e);
    tpc.initCause(e);
    return tpc;
  }
}
