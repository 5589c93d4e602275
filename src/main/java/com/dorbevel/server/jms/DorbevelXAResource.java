package com.dorbevel.server.jms;

import javax.jms.JMSException;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import oracle.as.j2ee.transaction.tpc.ResourceManagerFactory;
import oracle.as.j2ee.transaction.tpc.TPCException;

/**
 * The XAResource of an XA session: between start and end the session's sends and receipts
 * belong to the branch; prepare records them in the server, commit and rollback end them there.
 * Without a session (as the transaction manager's recovery gets it through
 * {@link #connect(String)}, registered as the JMS resource-manager factory) it only lists and
 * ends the prepared branches of the server in this JVM.
 */
public class DorbevelXAResource implements XAResource, ResourceManagerFactory
{
  /** Where the transaction manager finds the JMS resource-manager factory. */
  public static final String LOCATION = "jms/XAConnectionFactory";

  private final JMSCommands commands;
  private final DorbevelSession session;

  /** The resource-manager factory. */
  public DorbevelXAResource()
  {
    this(null, null);
  }

  DorbevelXAResource(JMSCommands commands, DorbevelSession session)
  {
    this.commands = commands;
    this.session = session;
  }

  /** A resource over the server of this JVM, for recovery. */
  public XAResource connect(String name) throws TPCException
  {
    try
    {
      JMSCommands local = JMSServer.getJMSServer(null, null);
      if (local == null)
        throw new TPCException("No JMS server runs");
      return new DorbevelXAResource(local, null);
    }
    catch (JMSException e)
    {
      TPCException t = new TPCException(e.toString());
      t.initCause(e);
      throw t;
    }
  }

  private static XAException xa(JMSException e, int code)
  {
    XAException x = new XAException(e.getMessage());
    x.errorCode = e instanceof javax.jms.IllegalStateException ? XAException.XAER_NOTA : code;
    x.initCause(e);
    return x;
  }

  public void start(Xid xid, int flags) throws XAException
  {
    if (session == null)
      throw new XAException(XAException.XAER_PROTO);
    session.branch = new SessionID(xid);
  }

  public void end(Xid xid, int flags) throws XAException
  {
    if (session != null)
      session.branch = null;
  }

  public int prepare(Xid xid) throws XAException
  {
    SessionID sid = new SessionID(xid);
    DorbevelSession.Work w = session == null ? null : session.getWork(sid);
    if (w == null)
      return XA_RDONLY;
    try
    {
      int vote = commands.prepare(session.id, sid, w.sends.toArray(new DorbevelMessage[0]), w.tags());
      if (vote == XA_RDONLY)
        session.takeWork(sid);
      else
        w.prepared = true;
      return vote;
    }
    catch (JMSException e)
    {
      session.takeWork(sid);
      throw xa(e, XAException.XA_RBROLLBACK);
    }
  }

  public void commit(Xid xid, boolean onePhase) throws XAException
  {
    SessionID sid = new SessionID(xid);
    DorbevelSession.Work w = session == null ? null : session.takeWork(sid);
    try
    {
      if (onePhase && w != null)
        commands.commit(session.id, sid, w.sends.toArray(new DorbevelMessage[0]), w.tags());
      else if (!onePhase)
        commands.commitPrepared(sid);
    }
    catch (JMSException e)
    {
      throw xa(e, onePhase ? XAException.XA_RBROLLBACK : XAException.XAER_RMERR);
    }
  }

  public void rollback(Xid xid) throws XAException
  {
    SessionID sid = new SessionID(xid);
    DorbevelSession.Work w = session == null ? null : session.takeWork(sid);
    if (w == null && session != null)
      return;
    try
    {
      if (w == null || w.prepared)
        commands.rollbackPrepared(sid);
      else
        commands.recover(session.id, w.tags());
    }
    catch (JMSException e)
    {
      throw xa(e, XAException.XAER_RMERR);
    }
  }

  public Xid[] recover(int flag) throws XAException
  {
    if ((flag & TMSTARTRSCAN) == 0)
      return new Xid[0];
    try
    {
      return commands.recoverXids();
    }
    catch (JMSException e)
    {
      throw xa(e, XAException.XAER_RMERR);
    }
  }

  public void forget(Xid xid) { }

  public boolean isSameRM(XAResource other)
  {
    return other == this;
  }

  public int getTransactionTimeout() { return 0; }

  public boolean setTransactionTimeout(int seconds) { return false; }
}
