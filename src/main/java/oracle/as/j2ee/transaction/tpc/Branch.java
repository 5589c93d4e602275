package oracle.as.j2ee.transaction.tpc;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * One resource manager's part of a global transaction: its XAResource, its Xid and the RMId
 * under which recovery finds the resource manager again.
 */
public abstract class Branch
{
  // Actions of act()
  public static final int PREPARE = 0;
  public static final int COMMIT = 1;
  public static final int COMMIT_ONE_PHASE = 2;
  public static final int ROLLBACK = 3;
  public static final int FORGET = 4;

  // Statuses
  static final int ACTIVE = 0;
  static final int PREPARED = 1;
  static final int DONE = 2;

  private final GlobalTransaction m_owner;
  private XAResource m_xaResource;
  private final Xid m_xid;
  private RMId m_rmId;
  private int m_status;

  Branch(GlobalTransaction owner, XAResource xaResource, Xid xid, RMId rmId, int status)
  {
    m_owner = owner;
    m_xaResource = xaResource;
    m_xid = xid;
    m_rmId = rmId;
    m_status = status;
  }

  public XAResource xaResource()
  {
    return m_xaResource;
  }

  public void setXAResource(XAResource xaResource)
  {
    m_xaResource = xaResource;
  }

  public Xid getXid()
  {
    return m_xid;
  }

  public RMId getRmId()
  {
    return m_rmId;
  }

  public void setRMId(RMId rmId)
  {
    m_rmId = rmId;
  }

  /**
   * Performs one of the actions PREPARE, COMMIT, COMMIT_ONE_PHASE, ROLLBACK, FORGET on the
   * resource; PREPARE returns the vote.
   */
  public abstract int act(int action) throws XAException;

  boolean isOnePhase()
  {
    return false;
  }

  int getStatus()
  {
    return m_status;
  }

  void setStatus(int status)
  {
    m_status = status;
  }

  public String toString()
  {
    return "Branch(" + m_xid + "," + m_rmId + ")";
  }

  /**
   * A branch whose resource manager takes part in both phases.
   */
  static class TwoPhaseBranch extends Branch
  {
    TwoPhaseBranch(GlobalTransaction owner, XAResource xaResource, Xid xid, RMId rmId, int status)
    {
      super(owner, xaResource, xid, rmId, status);
    }

    public int act(int action) throws XAException
    {
      switch (action)
      {
        case PREPARE:
          return xaResource().prepare(getXid());
        case COMMIT:
          xaResource().commit(getXid(), false);
          break;
        case COMMIT_ONE_PHASE:
          xaResource().commit(getXid(), true);
          break;
        case ROLLBACK:
          xaResource().rollback(getXid());
          break;
        case FORGET:
          xaResource().forget(getXid());
          break;
      }
      return XAResource.XA_OK;
    }
  }
}
