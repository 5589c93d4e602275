/*
 * Lets a superior coordinator finish transactions the server has logged. recover() lists them from
 * the transaction manager's store, and commit() or rollback() reloads one by its Xid, restores its
 * in-doubt branches and drives them to the outcome. One instance is shared per running transaction
 * manager, and connect() hands out that same instance. Calls that would start or prepare new work
 * are refused with a protocol error.
 */
package com.dorbevel.server;

import java.util.List;

import javax.resource.spi.XATerminator;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import oracle.as.j2ee.transaction.tpc.GlobalTransaction;
import oracle.as.j2ee.transaction.tpc.ResourceManagerFactory;
import oracle.as.j2ee.transaction.tpc.Store;
import oracle.as.j2ee.transaction.tpc.TPCException;

/**
 * The server itself as a resource manager of a superior coordinator: its logged transactions
 * are recovered through this XAResource, which completes each as the server's log says. Recovery
 * finds it at the location "oc4j:internal/serverXAResource", and resource adapters get it as their
 * XATerminator.
 */
public class SubordinateXAResourceImpl implements XAResource, ResourceManagerFactory, XATerminator
{
  /**
   * Replaced by instance() whenever the server's transaction manager is no longer the one this
   * instance was built with.
   */
  private static SubordinateXAResourceImpl s_instance;

  private final ApplicationServerTransactionManager m_tm;

  private SubordinateXAResourceImpl(ApplicationServerTransactionManager tm)
  {
    m_tm = tm;
  }

  /**
   * The resource of the running server's transaction manager.
   * @throws IllegalStateException when no server transaction manager is running
   */
  public static synchronized SubordinateXAResourceImpl instance()
  {
    ApplicationServer server = ApplicationServer.getInstance();
    TransactionManager tm = server == null ? null : server.getTransactionManager();
    if (!(tm instanceof ApplicationServerTransactionManager))
      throw new IllegalStateException("No transaction manager is running");
    if (s_instance == null || s_instance.m_tm != tm)
      s_instance = new SubordinateXAResourceImpl((ApplicationServerTransactionManager) tm);
    return s_instance;
  }

  public XAResource connect(String arg) throws TPCException
  {
    return this;
  }

  public Xid[] recover(int flag) throws XAException
  {
    // The whole list is returned on the call that starts a scan; later calls in the same scan,
    // without TMSTARTRSCAN, get an empty array, which ends the scan.
    if ((flag & TMSTARTRSCAN) == 0)
      return new Xid[0];
    try
    {
      List list = m_tm.getStore().recover();
      Xid[] xids = new Xid[list.size()];
      for (int i = 0; i < xids.length; i++)
        xids[i] = ((GlobalTransaction) list.get(i)).getXid();
      return xids;
    }
    catch (Store.StoreException e)
    {
      throw xaException(XAException.XAER_RMERR, e);
    }
  }

  public void commit(Xid xid, boolean onePhase) throws XAException
  {
    // The onePhase flag is not used: both kinds of commit complete the logged transaction in the
    // same way.
    complete(xid, true);
  }

  public void rollback(Xid xid) throws XAException
  {
    complete(xid, false);
  }

  private void complete(Xid xid, boolean commit) throws XAException
  {
    GlobalTransaction tx;
    try
    {
      tx = m_tm.getStore().recover(xid);
    }
    catch (Store.StoreException e)
    {
      // A store failure while loading the transaction is reported as an unknown Xid, not as a
      // resource error.
      throw xaException(XAException.XAER_NOTA, e);
    }
    tx.setLogPresumption(m_tm.newLogPresumption());
    TwoPhaseCommitProvider provider = m_tm.getRecoveryManager().restoreInDoubtBranches(tx);
    try
    {
      if (commit)
      {
        // A false result means the branches rolled back, so the superior is told of a heuristic
        // rollback.
        if (!provider.commit())
          throw new XAException(XAException.XA_HEURRB);
      }
      else
        provider.rollback();
    }
    catch (SystemException e)
    {
      throw xaException(XAException.XAER_RMERR, e);
    }
  }

  public void forget(Xid xid) throws XAException
  {
    try
    {
      // The forget record is built from the Xid alone; the status and count passed with it are
      // fixed.
      m_tm.getStore().noteForget(new GlobalTransaction(xid, GlobalTransaction.ROLLED_BACK, 0));
    }
    catch (Store.StoreException e)
    {
      throw xaException(XAException.XAER_RMERR, e);
    }
  }

  public int prepare(Xid xid) throws XAException
  {
    // The server only completes transactions that are already in its log, so no branch is started,
    // ended or prepared through this resource.
    throw new XAException(XAException.XAER_PROTO);
  }

  public void start(Xid xid, int flags) throws XAException
  {
    throw new XAException(XAException.XAER_PROTO);
  }

  public void end(Xid xid, int flags) throws XAException
  {
    throw new XAException(XAException.XAER_PROTO);
  }

  public boolean isSameRM(XAResource xaResource)
  {
    return xaResource == this;
  }

  public int getTransactionTimeout()
  {
    return 0;
  }

  public boolean setTransactionTimeout(int seconds)
  {
    return false;
  }

  private static XAException xaException(int code, Exception cause)
  {
    XAException e = new XAException(code);
    e.initCause(cause);
    return e;
  }
}
