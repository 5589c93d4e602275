package oracle.as.j2ee.transaction.tpc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * A global transaction as the two-phase commit engine and its log see it: its Xid, its branches,
 * its state and the log presumption that records it.
 */
public class GlobalTransaction
{
  // States, as logged
  public static final int ACTIVE = 0;
  public static final int PREPARING = 1;
  public static final int COMMITTING = 2;
  public static final int ROLLING_BACK = 3;
  public static final int COMMITTED = 16;
  public static final int ROLLED_BACK = 17;

  // Conditions of is(int)
  /** Completed in one phase, with no decision to log. */
  public static final int ONE_PHASE = 3;
  /** In the prepare phase: the next state is the outcome. */
  public static final int DECIDING = 6;
  /** Every branch has its outcome. */
  public static final int COMPLETED = 9;

  public static final int FORMAT_ID = 0x4A54;

  private final Xid m_xid;
  private final List m_branches = new ArrayList();
  private int m_state;
  private boolean m_onePhase;
  private final long m_time;
  private LogPresumption m_presumption;
  private int m_recoveryReattemptCount;
  private Throwable m_recoveryFailure;

  /**
   * A new transaction, with a new global id.
   */
  public GlobalTransaction(LogPresumption presumption)
  {
    UUID id = UUID.randomUUID();
    m_xid = new XidImpl(FORMAT_ID, ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array(), new byte[0]);
    m_state = ACTIVE;
    m_time = System.currentTimeMillis();
    m_presumption = presumption;
  }

  /**
   * A transaction read back from the log; its branches are added with addRecoveredBranch.
   */
  public GlobalTransaction(Xid xid, int state, long time)
  {
    m_xid = xid;
    m_state = state;
    m_time = time;
  }

  public Xid getXid()
  {
    return m_xid;
  }

  public int getTransactionState()
  {
    return m_state;
  }

  /**
   * Whether one of the conditions ONE_PHASE, DECIDING, COMPLETED holds.
   */
  public boolean is(int condition)
  {
    switch (condition)
    {
      case ONE_PHASE:
        return m_onePhase;
      case DECIDING:
        return m_state == PREPARING;
      case COMPLETED:
        for (int i = 0; i < m_branches.size(); i++)
          if (getBranch(i).getStatus() != Branch.DONE)
            return false;
        return true;
    }
    return false;
  }

  void setOnePhase(boolean onePhase)
  {
    m_onePhase = onePhase;
  }

  /**
   * Moves to a new state; the presumption hears of it before the state changes.
   */
  void setState(int newState) throws Store.StoreException
  {
    if (m_presumption != null)
      m_presumption.stateEvent(this, newState);
    m_state = newState;
  }

  void setStateQuietly(int state)
  {
    m_state = state;
  }

  public LogPresumption getLogPresumption()
  {
    return m_presumption;
  }

  public void setLogPresumption(LogPresumption presumption)
  {
    m_presumption = presumption;
  }

  /** When the transaction began. */
  public long getTime()
  {
    return m_time;
  }

  public int numberOfBranches()
  {
    return m_branches.size();
  }

  public Branch getBranch(int i)
  {
    return (Branch) m_branches.get(i);
  }

  /**
   * Adds a branch for a resource. A resource with an RMId takes part in both phases; one without
   * can't be recovered and is committed in one phase, last; a transaction has at most one such.
   */
  public Branch addBranch(XAResource xaResource, RMId rmId) throws TPCException
  {
    Xid xid = new XidImpl(FORMAT_ID, m_xid.getGlobalTransactionId(), ByteBuffer.allocate(4).putInt(m_branches.size() + 1).array());
    Branch branch;
    if (rmId != null)
      branch = new Branch.TwoPhaseBranch(this, xaResource, xid, rmId, Branch.ACTIVE);
    else
    {
      for (int i = 0; i < m_branches.size(); i++)
        if (getBranch(i).isOnePhase())
          throw new TPCException("A second resource without an RMId can't join " + this);
      branch = new SinglePhaseBranch(this, xaResource, xid, Branch.ACTIVE);
    }
    m_branches.add(branch);
    return branch;
  }

  /**
   * Adds a prepared branch read back from the log; its XAResource is found by recovery.
   */
  public void addRecoveredBranch(Xid xid, RMId rmId)
  {
    m_branches.add(new Branch.TwoPhaseBranch(this, null, xid, rmId, Branch.PREPARED));
  }

  public void incrementRecoveryReattemptCount()
  {
    m_recoveryReattemptCount++;
  }

  public int getRecoveryReattemptCount()
  {
    return m_recoveryReattemptCount;
  }

  /** The last failure that kept this transaction from being recovered. */
  public Throwable getRecoveryFailure()
  {
    return m_recoveryFailure;
  }

  public void setRecoveryFailure(Throwable failure)
  {
    m_recoveryFailure = failure;
  }

  public boolean equals(Object o)
  {
    return o instanceof GlobalTransaction && m_xid.equals(((GlobalTransaction) o).m_xid);
  }

  public int hashCode()
  {
    return m_xid.hashCode();
  }

  public String toString()
  {
    return "GlobalTransaction(" + m_xid + ",state=" + m_state + ",branches=" + m_branches + ")";
  }

  /**
   * An Xid equal to any Xid with the same format id, global transaction id and branch qualifier.
   */
  public static class XidImpl implements Xid
  {
    private final int m_formatId;
    private final byte[] m_gtrid;
    private final byte[] m_bqual;

    public XidImpl(int formatId, byte[] gtrid, byte[] bqual)
    {
      m_formatId = formatId;
      m_gtrid = gtrid.clone();
      m_bqual = bqual.clone();
    }

    public int getFormatId()
    {
      return m_formatId;
    }

    public byte[] getGlobalTransactionId()
    {
      return m_gtrid.clone();
    }

    public byte[] getBranchQualifier()
    {
      return m_bqual.clone();
    }

    public boolean equals(Object o)
    {
      if (!(o instanceof Xid))
        return false;
      Xid x = (Xid) o;
      return m_formatId == x.getFormatId() && Arrays.equals(m_gtrid, x.getGlobalTransactionId())
        && Arrays.equals(m_bqual, x.getBranchQualifier());
    }

    public int hashCode()
    {
      return 31 * Arrays.hashCode(m_gtrid) + Arrays.hashCode(m_bqual);
    }

    public String toString()
    {
      return m_formatId + "-" + toHex(m_gtrid) + "-" + toHex(m_bqual);
    }

    public static String toHex(byte[] b)
    {
      StringBuilder s = new StringBuilder();
      for (int i = 0; i < b.length; i++)
        s.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
      return s.toString();
    }

    public static byte[] fromHex(String s)
    {
      byte[] b = new byte[s.length() / 2];
      for (int i = 0; i < b.length; i++)
        b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
      return b;
    }
  }
}
