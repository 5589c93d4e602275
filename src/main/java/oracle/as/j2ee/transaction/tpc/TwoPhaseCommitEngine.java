/*
 * Adapts a Coordinator to the server's two-phase commit provider interface, committing a new
 * transaction or recovering one as the coordinator's recovering flag says, and turning each
 * TPCException into a SystemException that keeps its message and cause.
 */
package oracle.as.j2ee.transaction.tpc;

import com.dorbevel.server.TwoPhaseCommitProvider;

import javax.transaction.SystemException;

/**
 * The two-phase commit provider over a coordinator: a new transaction is committed, a
 * recovering one is completed as its log says.
 */
public class TwoPhaseCommitEngine implements TwoPhaseCommitProvider
{
  private final Coordinator m_coordinator;

  public TwoPhaseCommitEngine(Coordinator coordinator)
  {
    m_coordinator = coordinator;
  }

  public boolean commit() throws SystemException
  {
    try
    {
      if (!m_coordinator.isRecovering())
        return m_coordinator.commit();
      m_coordinator.recover();
      // recover() also returns normally after rolling back a transaction that wasn't committing,
      // so the final state decides the result: false when it rolled back.
      return m_coordinator.getGlobalTransaction().getTransactionState() == GlobalTransaction.COMMITTED;
    }
    catch (TPCException e)
    {
      throw systemException(e);
    }
  }

  public void rollback() throws SystemException
  {
    try
    {
      m_coordinator.rollback();
    }
    catch (TPCException e)
    {
      throw systemException(e);
    }
  }

  private static SystemException systemException(TPCException e)
  {
    SystemException se = new SystemException(e.getMessage());
    se.initCause(e);
    return se;
  }
}
