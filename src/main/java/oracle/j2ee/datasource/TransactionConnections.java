package oracle.j2ee.datasource;

import com.dorbevel.server.ApplicationServerTransaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * The connections that take part in one transaction of the server, one per data source: enlisted
 * with the transaction as one resource (committed in one phase, last: their drivers have no XA),
 * they commit or roll back with it and are closed then.
 */
public class TransactionConnections implements XAResource
{
  private final Map<Object, Connection> connections = new LinkedHashMap<Object, Connection>();

  /** The transaction's connections, enlisted with it at their first use. */
  public static TransactionConnections of(ApplicationServerTransaction tx) throws RollbackException, SystemException
  {
    TransactionConnections joined = (TransactionConnections) tx.getResource(TransactionConnections.class);
    if (joined == null)
    {
      joined = new TransactionConnections();
      tx.enlistResource(joined);
      tx.putResource(TransactionConnections.class, joined);
    }
    return joined;
  }

  /** The transaction's connection to the data source, which connect opens at its first use (autocommit off). */
  public synchronized Connection get(Object dataSource, Callable<Connection> connect) throws Exception
  {
    Connection c = connections.get(dataSource);
    if (c == null)
    {
      c = connect.call();
      c.setAutoCommit(false);
      connections.put(dataSource, c);
    }
    return c;
  }

  /**
   * Commits (or rolls back) and closes each connection; after a failed commit the rest roll
   * back, and the transaction is rolled back when none had committed yet.
   */
  private synchronized void complete(boolean commit) throws XAException
  {
    XAException failure = null;
    boolean committed = false;
    for (Connection c : connections.values())
    {
      try
      {
        if (commit && failure == null)
        {
          c.commit();
          committed = true;
        }
        else
          c.rollback();
      }
      catch (SQLException e)
      {
        if (failure == null)
          failure = (XAException) new XAException(!commit ? XAException.XAER_RMERR : committed ? XAException.XA_HEURMIX : XAException.XA_RBROLLBACK).initCause(e);
      }
      try
      {
        c.close();
      }
      catch (SQLException e)
      {
        // the outcome is settled
      }
    }
    connections.clear();
    if (failure != null)
      throw failure;
  }

  public void commit(Xid xid, boolean onePhase) throws XAException
  {
    complete(true);
  }

  public void rollback(Xid xid) throws XAException
  {
    complete(false);
  }

  public int prepare(Xid xid)
  {
    return XA_OK;
  }

  public void start(Xid xid, int flags)
  {
  }

  public void end(Xid xid, int flags)
  {
  }

  public void forget(Xid xid)
  {
  }

  public Xid[] recover(int flag)
  {
    return new Xid[0];
  }

  public boolean isSameRM(XAResource other)
  {
    return other == this;
  }

  public int getTransactionTimeout()
  {
    return 0;
  }

  public boolean setTransactionTimeout(int seconds)
  {
    return false;
  }
}
