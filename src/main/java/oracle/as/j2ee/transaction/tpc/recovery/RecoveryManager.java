package oracle.as.j2ee.transaction.tpc.recovery;

import com.dorbevel.server.SubordinateXAResourceImpl;
import com.dorbevel.server.TwoPhaseCommitProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import oracle.as.j2ee.transaction.tpc.Coordinator;
import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.ProtocolError;
import oracle.as.j2ee.transaction.tpc.RMFactoryJndiLocation;
import oracle.as.j2ee.transaction.tpc.RMId;
import oracle.as.j2ee.transaction.tpc.ResourceManagerFactory;
import oracle.as.j2ee.transaction.tpc.TPCException;
import oracle.as.j2ee.transaction.tpc.TwoPhaseCommitEngine;
import oracle.j2ee.transaction.TransactionMessages;
import oracle.j2ee.transaction.recovery.RecoveryAbandonmentDetail;

/**
 * This recovery manager class is the collaborator in the protocol required to
 * recover in-doubt two-phase commit transactions. This class is responsible for
 * reconstructing a given transaction, determining the current state of all
 * resource managers involved in the transaction, and driving the transaction
 * to completion based on the currently available information.
 */
public class RecoveryManager implements Runnable
{
  /**
   * Shared by all instances and keyed by JNDI location string.
   */
  private static HashMap m_resourceManagerFactoryMap = new HashMap();

  /**
   * Connected resources cached per factory JNDI location, dropped after a failed scan or once no
   * queued transaction has a branch at that location.
   */
  HashMap m_xaResourceMap = new HashMap();

  Object m_cancellationLock = new Object();

  boolean m_cancelled;

  private boolean m_isServerInitialized = false;

  /**
   * Five minutes in milliseconds, replaced by the constructor.
   */
  long m_sleepTime = 300000;

  List m_recoveringTransactions = new LinkedList(); // to be resolved.

  List m_partiallyReconstructedTransactions = new LinkedList(); // to be

  // reconstructed
  // and added to
  // m_recoveringTransactions.

  RecoveryManagerAdminImpl m_recoveryAdminImpl;

  public RecoveryManager(int recoveryRetryInterval,
      RecoveryAbandonmentDetail[] recoveryAbandonmentDetails)
  {
    super();
    m_recoveryAdminImpl = new RecoveryManagerAdminImpl(this);
    // The interval is in seconds, so 300 gives 300000 ms.
    m_sleepTime = recoveryRetryInterval * 1000;
    m_recoveryAdminImpl.setRecoveryAbandonmentDetails(recoveryAbandonmentDetails);
  }

  /**
   * Add a ResourceManagerFactory to the RM Factory map, keyed by its JNDI
   * location.
   * 
   * @param location
   * @param resourceManagerFactory
   */
  public static void addResourceManagerFactory(String location,
      ResourceManagerFactory resourceManagerFactory)
  {
    m_resourceManagerFactoryMap.put(location, resourceManagerFactory);
  }

  /**
   * Remove a ResourceManagerFactory from the RM Factory map, keyed by its JNDI
   * location.
   * 
   * @param location
   */
  public static void removeResourceManagerFactory(String location)
  {
    m_resourceManagerFactoryMap.remove(location);
  }

  private ResourceManagerFactory getResourceManagerFactoryForLocation(
      String location)
  {
    return (ResourceManagerFactory) m_resourceManagerFactoryMap.get(location);
  }

  public int getNumberOfRecoveringTxs()
  {
    return m_partiallyReconstructedTransactions.size()
        + m_recoveringTransactions.size();
  }

  public RecoveryManagerAdmin getRecoveryManagerAdmin()
  {
    return m_recoveryAdminImpl;
  }

  /**
   * Add a transaction to the list of waiting (to be recovered) transactions. If
   * the transaction is already waiting to be recovered, the request is ignored.
   * 
   * @param tx
   *          The transaction in question.
   */
  public synchronized void add(GlobalTransaction tx)
  {
    try
    {
      // Prevents a transaction from being queued twice for resolution.
      RecoveringTransaction nTrans = lookup(tx);
      if (nTrans == null)
      {
        nTrans = new RecoveringTransaction(tx, this);
        setBranchStates(nTrans);
        m_recoveringTransactions.add(nTrans);
      }
    }
    catch (TPCException e)
    {
      // Only before run() starts does a failed reconstruction count as a reattempt. After that it
      // is logged as a warning instead.
      if (!m_isServerInitialized) tx.incrementRecoveryReattemptCount();
      // Held without a manager. Only its global transaction is read back when partial transactions
      // are reprocessed.
      m_partiallyReconstructedTransactions.add(new RecoveringTransaction(tx,
          null));
      if (m_isServerInitialized)
        TransactionMessages.warningUnableToResolveAddingBackToQueue(tx, e);
    }
    catch (Exception e)
    {
      // Any other failure is logged and the transaction is not queued anywhere.
      TransactionMessages.severeUnableToResolve(tx, e);
    }
  }

  /**
   * Reconstruct the branches of an in-doubt transaction and return a commit
   * engine driving it in recovery mode.
   */
  public TwoPhaseCommitProvider restoreInDoubtBranches(
      GlobalTransaction inDoubtTx)
  {
    RecoveringTransaction rt = new RecoveringTransaction(inDoubtTx, this);
    try
    {
      // A failure here is only logged, and an engine is still returned for the transaction.
      setBranchStates(rt);
    }
    catch (TPCException e)
    {
      TransactionMessages.warningUnableToReconstructBranches(inDoubtTx, e);
    }

    Coordinator coordinator = new Coordinator(rt.getGlobalTransaction(), this);
    coordinator.setRecovering();

    return new TwoPhaseCommitEngine(coordinator);
  }

  private void setBranchStates(RecoveringTransaction tx) throws TPCException
  {
    // Either step may throw TPCException, which goes to the caller.
    tx.resolveBranchStates();
    tx.fillInMissingXAResources();
  }

  /**
   * If the GlobalTransaction is contained in the list of waiting transactions,
   * return the RecoveringTransaction for that GlobalTransaction. Otherwise,
   * return null.
   * 
   * @param trans
   *          The transaction (to be searched for) in the list of waiting
   *          transactions.
   */
  RecoveringTransaction lookup(GlobalTransaction trans)
  {
    RecoveringTransaction found = null;
    RecoveringTransaction t;
    for (Iterator iterator = m_recoveringTransactions.iterator(); iterator
        .hasNext()
        && found == null;)
    {
      t = (RecoveringTransaction) iterator.next();
      // Stops at the first match found by GlobalTransaction.equals.
      if (t.getGlobalTransaction().equals(trans)) found = t;
    }

    return found;
  }

  /**
   * Process all transactions in the in-doubt waiting transactions list.
   */
  public void processAll()
  {
    // Partial transactions are re-added before resolving, so one reconstructed now is resolved in
    // the same pass. Resources are released last, after resolved transactions have left the lists.
    m_recoveryAdminImpl.processAbandonments();
    processAllPartiallyReconstructedTransactions();
    processAllRecoveringTransactions();
    releaseUnUsedXAResources();
  }

  private void releaseUnUsedXAResources()
  {
    synchronized (this)
    {
      Iterator xaresIterator = m_xaResourceMap.keySet().iterator();
      Iterator partialsInterator, recoveringInterator;
      String xaresLocation;
      // Removals are collected first and applied after the scan, because removing keys while
      // iterating keySet() would throw ConcurrentModificationException.
      HashSet xaresToRemove = new HashSet();
      boolean isXAResNeeded = false;
      while (xaresIterator.hasNext())
      {
        xaresLocation = (String) xaresIterator.next();
        partialsInterator = m_partiallyReconstructedTransactions.iterator();
        isXAResNeeded = false;
        while (!isXAResNeeded && partialsInterator.hasNext())
        {
          if (!isXAResNeeded)
            isXAResNeeded = isXAResNeeded(
                (RecoveringTransaction) partialsInterator.next(), xaresLocation);
        }
        recoveringInterator = m_recoveringTransactions.iterator();
        if (!isXAResNeeded)
        {
          while (!isXAResNeeded && recoveringInterator.hasNext())
          {
            if (!isXAResNeeded)
              isXAResNeeded = isXAResNeeded((RecoveringTransaction) recoveringInterator
                  .next(), xaresLocation);
          }
          if (!isXAResNeeded)
          {
            xaresToRemove.add(xaresLocation);
          }
        }
      }
      // now we have list of JNDI locations that we should remove from the xar
      // resource map
      Iterator xaresToRemoveIterator = xaresToRemove.iterator();
      while (xaresToRemoveIterator.hasNext())
      {
        m_xaResourceMap.remove(xaresToRemoveIterator.next());
      }
    }
  }

  private boolean isXAResNeeded(
      RecoveringTransaction partiallyReconstructedTransaction,
      String xaresLocation)
  {
    int numberOfBranches, i;
    RMFactoryJndiLocation rmFactoryJndiLocation;
    boolean isXAResNeeded = false;
    numberOfBranches = partiallyReconstructedTransaction
        .getGlobalTransaction().numberOfBranches();
    for (i = 0; i < numberOfBranches; i++)
    {
      rmFactoryJndiLocation = partiallyReconstructedTransaction
          .getGlobalTransaction().getBranch(i).getRmId()
          .getRMFactoryJndiLocation();
      if (rmFactoryJndiLocation.getJndiLocation().equals(xaresLocation))
      {
        isXAResNeeded = true;
      }
    }
    return isXAResNeeded;
  }

  private void processAllPartiallyReconstructedTransactions()
  {
    Iterator iter;
    // Iterate over a copy, because add() may append the same transaction back to the partial list
    // on another TPCException. Each entry is removed before add(), so a failed one reappears once
    // and is retried on the next pass.
    List temp = new LinkedList(m_partiallyReconstructedTransactions);
    iter = temp.iterator();
    while (iter.hasNext())
    {
      GlobalTransaction tx = null;
      try
      {
        RecoveringTransaction partialRecTx = (RecoveringTransaction) iter
            .next();
        tx = partialRecTx.getGlobalTransaction();
        synchronized (this)
        {
          m_partiallyReconstructedTransactions.remove(partialRecTx);
        }
        add(tx);
      }
      catch (Exception e)
      {
        // tx is still null if the failure happened before the global transaction was read.
        TransactionMessages.severeUnableToResolve(tx, e);
      }
    }
  }

  private void processAllRecoveringTransactions()
  {
    RecoveringTransaction nTrans;

    // Snapshot, since attemptToResolve removes each entry from the live list.
    List oldWaiting = new LinkedList(m_recoveringTransactions);
    for (Iterator transIt = oldWaiting.iterator(); transIt.hasNext();)
    {
      // The lock is held for each whole resolve attempt, so cancel() waits for the current
      // transaction to finish, and no new attempt starts once the flag is set.
      synchronized (m_cancellationLock)
      {
        // if we're supposed to stop processing transactions then don't do
        // anymore
        if (!isCancelled())
        {
          nTrans = (RecoveringTransaction) transIt.next();
          attemptToResolve(nTrans);
        }
        else
        {
          break;
        }
      }
    }
  }

  /**
   * The transaction leaves the waiting list after one attempt, whatever the outcome. A runtime
   * exception from resolve() still propagates after the removal.
   */
  private synchronized void attemptToResolve(RecoveringTransaction nTrans)
  {
    try
    {
      nTrans.resolve();
    }
    catch (ProtocolError e)
    {
      TransactionMessages.severeProtoAttemptingToResolve(nTrans
          .getGlobalTransaction(), e);
    }

    finally
    {
      m_recoveringTransactions.remove(nTrans);
    }
  }

  public void cancel()
  {
    synchronized (m_cancellationLock)
    {
      m_cancelled = true;
    }
  }

  private boolean isCancelled()
  {
    // The local shadows the field so the flag is read under the lock.
    boolean m_cancelled;
    synchronized (m_cancellationLock)
    {
      m_cancelled = this.m_cancelled;
    }
    return m_cancelled;
  }

  public void run()
  {
    // From here on, failed reconstructions are warned about instead of counted.
    m_isServerInitialized = true;
    while (!isCancelled())
    {
      try
      {
        processAll();
        Thread.sleep(m_sleepTime);
        checkInterrupt();
      }
      catch (InterruptedException e)
      {
        // The loop ends at its next cancellation check.
        cancel();
      }
    }
  }

  private void checkInterrupt()
  {
    // Safeguard as well, if interrupt occurs while we are not
    // actually sleeping, we will still terminate.
    if (Thread.currentThread().isInterrupted())
    {
      cancel();
    }
  }

  /**
   * This method may be used to check to see if a transaction is being handled
   * by the recovery manager. The recovery manager might be handling a
   * transaction for 2 different reasons:
   * <ul>
   * <li>It is waiting to be resolved by the recovery manager</li>
   * <li>It is a partially reconstructed transaction waiting to be
   * reconstructed</li>
   * </ul>
   */
  public synchronized boolean isRecovering(Xid xid)
  {
    GlobalTransaction t = null;
    for (Iterator iter = m_recoveringTransactions.iterator(); iter.hasNext();)
    {
      t = ((RecoveringTransaction) iter.next()).getGlobalTransaction();
      // Matching is by Xid equality across both queues.
      if (t.getXid().equals(xid))
      {
        return true;
      }

    }
    for (Iterator iter = m_partiallyReconstructedTransactions.iterator(); iter
        .hasNext();)
    {
      t = ((RecoveringTransaction) iter.next()).getGlobalTransaction();
      if (t.getXid().equals(xid))
      {
        return true;
      }

    }
    return false;
  }

  /**
   * A cached resource is reused, but a recovery scan is run on every call. If no resource is found
   * or the scan throws, the finally block drops the cache entry, so the next call connects again.
   */
  XAResource acquireXAResource(RMId rmid) throws TPCException
  {
    XAResource xaResource = null;
    String rmFactoryJndiLocation = null;
    boolean recoverScanSuccess = false;
    try
    {
      rmFactoryJndiLocation = rmid.getRMFactoryJndiLocation()
          .getJndiLocation();
      if (m_xaResourceMap.containsKey(rmFactoryJndiLocation))
      {
        xaResource = (XAResource) m_xaResourceMap.get(rmFactoryJndiLocation);
      }
      else
      {
        xaResource = getNewXAResource(rmid, rmFactoryJndiLocation);
      }
      if (xaResource == null)
      {
        throw new TPCException(this + " at "
            + rmid.getRMFactoryJndiLocation().getJndiLocation()
            + " is null");
      }
      recoverScanSuccess = verifyRecoverScanSuccess(xaResource,
          rmFactoryJndiLocation);
      m_xaResourceMap.put(rmFactoryJndiLocation, xaResource);
    }
    finally
    {
      if (xaResource == null || recoverScanSuccess == false)
      {
        m_xaResourceMap.remove(rmFactoryJndiLocation);
      }
    }
    return xaResource;
  }

  private XAResource getNewXAResource(RMId rmid, String rmFactoryJndiLocation)
      throws TPCException
  {
    XAResource xaResource;
    Object resourceManagerObject;
    // This location uses the subordinate singleton instead of the registered factory map.
    if (rmid.getRMFactoryJndiLocation().getJndiLocation().equals(
        "oc4j:internal/serverXAResource"))
    {
      try
      {
        resourceManagerObject = SubordinateXAResourceImpl.instance();
      }
      catch (IllegalStateException ise)
      {
        // The subordinate XAResource could not be obtained.
        TPCException tpcException = new TPCException(this + " at "
            + rmid.getRMFactoryJndiLocation().getJndiLocation()
            + " SubordinateXAResource is unavailable");
        tpcException.initCause(ise);
        throw tpcException;
      }
    }
    else
    {
      resourceManagerObject = getResourceManagerFactoryForLocation(rmFactoryJndiLocation);
    }
    // This also rejects null, the case where no factory is registered for the location, giving a
    // "null at <location>" message.
    if (resourceManagerObject instanceof ResourceManagerFactory)
    {
      xaResource = ((ResourceManagerFactory) resourceManagerObject)
          .connect(rmid.getRMFactoryArg());
    }
    else
    {
      throw new TPCException(((resourceManagerObject == null) ? "null"
          : resourceManagerObject.getClass().getName())
          + " at "
          + rmid.getRMFactoryJndiLocation().getJndiLocation()
          + " is not a ResourceManagerFactory");
    }
    return xaResource;
  }

  private boolean verifyRecoverScanSuccess(XAResource xaResource,
      String rmFactoryJndiLocation) throws TPCException
  {
    try
    {
      // The returned Xids are discarded. Only whether the call throws matters.
      xaResource.recover(XAResource.TMSTARTRSCAN);
    }
    catch (XAException xae)
    {
      throw new TPCException(TransactionMessages.warningRecoveryScanFailed(
          rmFactoryJndiLocation, xae));
    }
    // Returns only true, and a failed scan surfaces as TPCException.
    return true;
  }
}
