package oracle.as.j2ee.transaction.tpc;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import oracle.j2ee.transaction.TransactionMessages;
import oracle.j2ee.util.TraceLogger;

/**
 * A single phase branch containing the operations for committing one phase resources
 */
public class SinglePhaseBranch extends Branch
{
  private static Logger m_logger = TraceLogger.getLogger(SinglePhaseBranch.class);

  SinglePhaseBranch(GlobalTransaction owner,
                    XAResource xaResource,
                    Xid xid,
                    int status)
  {
    super(owner, xaResource, xid, null, status);
  }

  /**
   * COMMIT and FORGET are rejected with XAER_PROTO. Any action not listed does nothing. The
   * return value is always 0.
   */
  public int act(int action) throws XAException
  {
    switch (action)
    {
      case Branch.PREPARE:
        // PREPARE is the one-phase commit performed during the prepare phase.
        commitSinglePhaseBranch();
        break;
      case Branch.COMMIT:
        throw new XAException(XAException.XAER_PROTO);
      case Branch.COMMIT_ONE_PHASE:
        logMsg("Commit1");
        xaResource().commit(getXid(), true);
        break;
      case Branch.ROLLBACK:
        logMsg("Rollback");
        xaResource().rollback(getXid());
        break;
      case Branch.FORGET:
        throw new XAException(XAException.XAER_PROTO);
    }
    return 0;
  }

  /**
   * Any XAException from the commit, heuristic ones included, is rethrown as XA_RBROLLBACK with
   * the original as its cause.
   */
  private void commitSinglePhaseBranch() throws XAException
  {
    logMsg("Commit1 in Prepare phase");
    try
    {
      xaResource().commit(getXid(), true);
    }
    catch(XAException xae)
    {
      // Received heuristic outcomes from one phase branch while
      // performing interposition (from preparing to committing) in prepare
      // translate to tx rollback
      XAException xae2 = new XAException(XAException.XA_RBROLLBACK);
      xae2.initCause(xae);
      throw xae2;
    }
  }

  boolean isOnePhase()
  {
    return true;
  }

  private void logMsg(String method)
  {
    m_logger.log(Level.FINE, TransactionMessages.getTraceMsgInvokeResource(m_logger,
                                                                           Level.FINE,
                                                                           xaResource(),
                                                                           getXid(),
                                                                           method));
  }
}
