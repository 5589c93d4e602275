/*
 * Lets an administrator list, abandon and set retry and abandonment rules for the in-doubt
 * transactions a RecoveryManager holds. Reads and removals work on the manager's two lists while
 * holding the manager's monitor, and abandoned transactions are then forgotten in their log store
 * after that monitor is released. The rules live in m_details, which is replaced as a whole by the
 * setters and applied by processAbandonments.
 */
package oracle.as.j2ee.transaction.tpc.recovery;

import com.dorbevel.server.InvalidConfigurationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.transaction.xa.Xid;

import oracle.as.j2ee.transaction.TransactionManagerConfiguration;
import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.Store;
import oracle.j2ee.transaction.TransactionMessages;
import oracle.j2ee.transaction.recovery.RecoveryAbandonmentDetail;

/**
 * The administration of a recovery manager: its queues, its retry interval and the rules that
 * abandon the recovery of a transaction. Changes are written to transaction-manager.xml when a
 * configuration is set.
 */
public class RecoveryManagerAdminImpl implements RecoveryManagerAdmin
{
  private final RecoveryManager m_manager;
  /**
   * Never null: it starts empty, and every setter stores a non-null array, so the loops over it
   * need no null check.
   */
  private RecoveryAbandonmentDetail[] m_details = new RecoveryAbandonmentDetail[0];
  private TransactionManagerConfiguration m_config;

  public RecoveryManagerAdminImpl(RecoveryManager manager)
  {
    m_manager = manager;
  }

  /** The configuration that changes are stored in. */
  public void setConfiguration(TransactionManagerConfiguration config)
  {
    m_config = config;
  }

  public void setRecoveryAbandonmentDetails(RecoveryAbandonmentDetail[] details)
  {
    // Cloned so later changes to the caller's array don't alter the rules in use.
    m_details = details == null ? new RecoveryAbandonmentDetail[0] : details.clone();
  }

  public GlobalTransaction[] getCopyOfTransactions()
  {
    List list = new ArrayList();
    synchronized (m_manager)
    {
      for (Iterator i = queues(); i.hasNext();)
        list.add(((RecoveringTransaction) i.next()).getGlobalTransaction());
    }
    return (GlobalTransaction[]) list.toArray(new GlobalTransaction[list.size()]);
  }

  private Iterator queues()
  {
    // Iterates over a copy of both lists joined, recovering ones first, so entries can be removed
    // from the manager's lists during the loop without disturbing it.
    List all = new ArrayList(m_manager.m_recoveringTransactions);
    all.addAll(m_manager.m_partiallyReconstructedTransactions);
    return all.iterator();
  }

  public void setrecoveryRetryInterval(int recoveryRetryInterval) throws InvalidConfigurationException
  {
    if (recoveryRetryInterval < 0)
      throw new InvalidConfigurationException("The recovery retry interval can't be negative: " + recoveryRetryInterval);
    // Kept in milliseconds: an interval of 30 becomes 30000. The manager's value changes before
    // the configuration is stored, so it takes effect even when the store fails.
    m_manager.m_sleepTime = recoveryRetryInterval * 1000L;
    if (m_config != null)
    {
      m_config.setRecoveryRetryInterval(recoveryRetryInterval);
      try
      {
        m_config.store();
      }
      catch (IOException e)
      {
        InvalidConfigurationException ice = new InvalidConfigurationException("Unable to store transaction-manager.xml: " + e);
        ice.initCause(e);
        throw ice;
      }
    }
  }

  public int getrecoveryRetryInterval()
  {
    // Integer division rounds down, so a sleep time of 2500 ms reads back as 2.
    return (int) (m_manager.m_sleepTime / 1000);
  }

  public void abandonRecovery(Xid xid)
  {
    abandon(xid, null);
  }

  public void abandonRecoveryForType(String exceptionType)
  {
    abandon(null, new RecoveryAbandonmentDetail(exceptionType, null, 0, -1));
  }

  /**
   * Abandons the transactions that a rule of the configured ones abandons now.
   */
  public void processAbandonments()
  {
    for (int i = 0; i < m_details.length; i++)
      abandon(null, m_details[i]);
  }

  /**
   * Takes the transaction of the given xid, or those the rule abandons, out of the queues and
   * forgets them in the log.
   */
  private void abandon(Xid xid, RecoveryAbandonmentDetail rule)
  {
    List abandoned = new ArrayList();
    // Only the queue removal runs under the manager's lock; the log writes below run after it is
    // released.
    synchronized (m_manager)
    {
      for (Iterator i = queues(); i.hasNext();)
      {
        RecoveringTransaction rt = (RecoveringTransaction) i.next();
        GlobalTransaction tx = rt.getGlobalTransaction();
        // A non-null xid selects by equality and ignores the rule; otherwise the rule decides.
        if (xid != null ? tx.getXid().equals(xid) : abandons(rule, tx))
        {
          m_manager.m_recoveringTransactions.remove(rt);
          m_manager.m_partiallyReconstructedTransactions.remove(rt);
          abandoned.add(tx);
        }
      }
    }
    for (Iterator i = abandoned.iterator(); i.hasNext();)
    {
      GlobalTransaction tx = (GlobalTransaction) i.next();
      try
      {
        // A transaction without a log presumption leaves the queues with no log write.
        if (tx.getLogPresumption() != null)
          tx.getLogPresumption().getStore().noteForget(tx);
      }
      catch (Store.StoreException e)
      {
        // A failed forget is reported and the loop goes on; the transaction stays out of the
        // queues.
        TransactionMessages.severeUnableToResolve(tx, e);
      }
    }
  }

  private static boolean abandons(RecoveryAbandonmentDetail rule, GlobalTransaction tx)
  {
    // Whole days since the transaction's time, rounded down: 36 hours gives 1.
    long days = (System.currentTimeMillis() - tx.getTime()) / (24L * 60 * 60 * 1000);
    // One matching branch is enough to abandon; a transaction with no branches is never abandoned.
    for (int i = 0; i < tx.numberOfBranches(); i++)
      if (rule.abandons(tx.getRecoveryFailure(), tx.getBranch(i).getRmId().getRMFactoryJndiLocation().getJndiLocation(),
                        days, tx.getRecoveryReattemptCount()))
        return true;
    return false;
  }

  public RecoveryAbandonmentDetail[] setAbandonRecoveryTimeForType(String exceptionType, int timeInDays)
    throws InvalidConfigurationException, IOException
  {
    return setRule(exceptionType, null, timeInDays, true);
  }

  public RecoveryAbandonmentDetail[] setAbandonRecoveryTimeForResourceManager(String exceptionType, String resourceManager, int timeInDays)
    throws InvalidConfigurationException, IOException
  {
    return setRule(exceptionType, resourceManager, timeInDays, true);
  }

  public RecoveryAbandonmentDetail[] setAbandonRecoveryCountForType(String exceptionType, int count)
    throws InvalidConfigurationException, IOException
  {
    return setRule(exceptionType, null, count, false);
  }

  public RecoveryAbandonmentDetail[] setAbandonRecoveryCountForResourceManager(String exceptionType, String resourceManager, int count)
    throws InvalidConfigurationException, IOException
  {
    return setRule(exceptionType, resourceManager, count, false);
  }

  /**
   * Sets the days or the count of the rule for the exception type and resource manager, keeping
   * its other limit, and stores the rules.
   */
  private synchronized RecoveryAbandonmentDetail[] setRule(String exceptionType, String resourceManager, int value, boolean days)
    throws InvalidConfigurationException, IOException
  {
    if (exceptionType == null || exceptionType.trim().length() == 0)
      throw new InvalidConfigurationException("No exception type given");
    if (value < 0)
      throw new InvalidConfigurationException("A negative " + (days ? "time in days" : "count") + " is not allowed: " + value);
    List rules = new ArrayList();
    int otherDays = -1;
    int otherCount = -1;
    // A rule matches on an equal exception type and resource manager, with a null manager matching
    // only a null one. It is left out of the list, but its days and count are kept so the limit
    // not being set survives.
    for (int i = 0; i < m_details.length; i++)
    {
      RecoveryAbandonmentDetail d = m_details[i];
      if (d.getExceptionType().equals(exceptionType)
          && (resourceManager == null ? d.getResourceManager() == null : resourceManager.equals(d.getResourceManager())))
      {
        otherDays = d.getTimeInDays();
        otherCount = d.getCount();
      }
      else
        rules.add(d);
    }
    // The updated rule goes last, and a new pair gets -1 for the unset limit. Example: (X, null,
    // 5, 3) after setAbandonRecoveryCountForType(X, 10) becomes (X, null, 5, 10).
    rules.add(new RecoveryAbandonmentDetail(exceptionType, resourceManager, days ? value : otherDays, days ? otherCount : value));
    RecoveryAbandonmentDetail[] details = (RecoveryAbandonmentDetail[]) rules.toArray(new RecoveryAbandonmentDetail[rules.size()]);
    if (m_config != null)
    {
      m_config.setRecoveryAbandonmentDetails(details);
      m_config.store();
    }
    // Assigned only after the store succeeds, so an IOException leaves the rules in use unchanged.
    m_details = details;
    // Returns a clone, so the caller can't change the rules in use.
    return details.clone();
  }
}
