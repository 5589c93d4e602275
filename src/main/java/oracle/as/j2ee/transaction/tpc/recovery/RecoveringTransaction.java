package oracle.as.j2ee.transaction.tpc.recovery;

import oracle.as.j2ee.transaction.tpc.Branch;
import oracle.as.j2ee.transaction.tpc.Coordinator;
import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.TPCException;
import oracle.j2ee.transaction.TransactionMessages;

/**
 * An in-doubt transaction being rebuilt and completed by the recovery manager.
 */
public class RecoveringTransaction
{
  private final GlobalTransaction m_tx;
  private final RecoveryManager m_manager;

  public RecoveringTransaction(GlobalTransaction tx, RecoveryManager manager)
  {
    m_tx = tx;
    m_manager = manager;
  }

  public GlobalTransaction getGlobalTransaction()
  {
    return m_tx;
  }

  /**
   * Checks that the logged record can be completed: a known state and an RMId for every branch.
   */
  public void resolveBranchStates() throws TPCException
  {
    int state = m_tx.getTransactionState();
    if (state != GlobalTransaction.PREPARING && state != GlobalTransaction.COMMITTING && state != GlobalTransaction.ROLLING_BACK)
      throw failure(new TPCException("Unexpected state " + state + " of " + m_tx));
    for (int i = 0; i < m_tx.numberOfBranches(); i++)
      if (m_tx.getBranch(i).getRmId() == null)
        throw failure(new TPCException("No RMId for " + m_tx.getBranch(i)));
  }

  /**
   * Connects each branch that has no XAResource yet to its resource manager.
   */
  public void fillInMissingXAResources() throws TPCException
  {
    if (m_manager == null)
      throw failure(new TPCException("No recovery manager for " + m_tx));
    for (int i = 0; i < m_tx.numberOfBranches(); i++)
    {
      Branch branch = m_tx.getBranch(i);
      if (branch.xaResource() == null)
      {
        try
        {
          branch.setXAResource(m_manager.acquireXAResource(branch.getRmId()));
        }
        catch (TPCException e)
        {
          throw failure(e);
        }
      }
    }
  }

  private TPCException failure(TPCException e)
  {
    m_tx.setRecoveryFailure(e);
    return e;
  }

  /**
   * Completes the transaction as its log says. When a branch can't be completed, the transaction
   * goes back to the queue of partly rebuilt ones, to be connected again on the next pass.
   */
  public void resolve()
  {
    Coordinator coordinator = new Coordinator(m_tx, m_manager);
    coordinator.setRecovering();
    try
    {
      coordinator.recover();
    }
    catch (TPCException e)
    {
      m_tx.setRecoveryFailure(e.getCause() != null ? e.getCause() : e);
      m_tx.incrementRecoveryReattemptCount();
      for (int i = 0; i < m_tx.numberOfBranches(); i++)
        m_tx.getBranch(i).setXAResource(null);
      TransactionMessages.warningUnableToResolveAddingBackToQueue(m_tx, e);
      synchronized (m_manager)
      {
        m_manager.m_partiallyReconstructedTransactions.add(new RecoveringTransaction(m_tx, null));
      }
    }
  }
}
