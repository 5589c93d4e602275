/*
 * Wraps one server-side connection, opened through JMSCommands in the constructor and known by the
 * id that call returns. It tracks the sessions it creates so close() can shut them. The closed
 * flag and the sessions list are changed together under the sessions lock. As a result, a new
 * session is either added before close takes its copy of the list, or it is refused and closed at
 * once. Start and stop only flip a flag that other classes read through isStarted.
 */
package com.dorbevel.server.jms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.IllegalStateException;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicSession;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueSession;
import javax.jms.XASession;
import javax.jms.XATopicConnection;
import javax.jms.XATopicSession;

/**
 * A client's connection to the JMS server. Its consumers get messages only while it is started.
 */
public class DorbevelConnection implements javax.jms.QueueConnection, javax.jms.TopicConnection, XAQueueConnection, XATopicConnection
{
  final DorbevelConnectionFactory factory;
  final JMSCommands commands;
  final String id;
  /**
   * Passed on unchanged to every session this connection makes.
   */
  private final int domain;
  /**
   * Unfolded from the value the factory passed in, then replaced by setClientID once the server
   * accepts a new one.
   */
  private String clientID;
  /**
   * Volatile so that checkOpen and isStarted see changes from other threads without taking a lock.
   */
  private volatile boolean started, closed;
  private ExceptionListener exceptionListener;
  private final List<DorbevelSession> sessions = new ArrayList<DorbevelSession>();

  DorbevelConnection(DorbevelConnectionFactory factory, JMSCommands commands, String clientID, int domain) throws JMSException
  {
    this.factory = factory;
    this.commands = commands;
    this.domain = domain;
    this.clientID = JMSUtils.unfold(clientID);
    // The server connect call comes last and is sent the unfolded client id; if it throws, the
    // caller gets no connection.
    this.id = commands.connect(this.clientID);
  }

  void checkOpen() throws JMSException
  {
    if (closed)
      throw new IllegalStateException("The connection is closed");
  }

  boolean isStarted() { return started; }

  public String getClientID() { return clientID; }

  public void setClientID(String id) throws JMSException
  {
    checkOpen();
    // The server is asked first, so an id it refuses leaves the local value unchanged.
    commands.setClientID(this.id, id);
    clientID = id;
  }

  public ConnectionMetaData getMetaData()
  {
    // A new object on each call; its list of JMSX property names is always empty.
    return new ConnectionMetaData()
    {
      public String getJMSVersion() { return "2.0"; }
      public int getJMSMajorVersion() { return 2; }
      public int getJMSMinorVersion() { return 0; }
      public String getJMSProviderName() { return "Dorbevel"; }
      public String getProviderVersion() { return com.dorbevel.server.ApplicationServer.VERSION; }
      public int getProviderMajorVersion() { return 10; }
      public int getProviderMinorVersion() { return 1; }
      public Enumeration getJMSXPropertyNames() { return Collections.enumeration(Collections.emptyList()); }
    };
  }

  public ExceptionListener getExceptionListener() { return exceptionListener; }
  public void setExceptionListener(ExceptionListener l) { exceptionListener = l; }

  /**
   * Locks the connection itself, not the sessions list; fails once the connection is closed.
   */
  public synchronized void start() throws JMSException
  {
    checkOpen();
    started = true;
  }

  public synchronized void stop() throws JMSException
  {
    checkOpen();
    started = false;
  }

  public void close() throws JMSException
  {
    // A second call after close returns at once.
    if (closed)
      return;
    List<DorbevelSession> open;
    // Setting the flag and copying the list under one lock stops session() from adding a session
    // after the copy is taken.
    synchronized (sessions)
    {
      closed = true;
      open = new ArrayList<DorbevelSession>(sessions);
    }
    JMSException failure = null;
    // Every session gets closed even when one fails; only the first failure is kept, and it is
    // thrown after the server connection is closed.
    for (DorbevelSession s : open)
    {
      try
      {
        s.close();
      }
      catch (JMSException e)
      {
        if (failure == null)
          failure = e;
      }
    }
    commands.closeConnection(id);
    if (failure != null)
      throw failure;
  }

  void removeSession(DorbevelSession s)
  {
    synchronized (sessions)
    {
      sessions.remove(s);
    }
  }

  private DorbevelSession session(boolean transacted, int ackMode, boolean xa) throws JMSException
  {
    checkOpen();
    // A transacted session always gets SESSION_TRANSACTED as its mode, whatever ackMode says.
    DorbevelSession s = new DorbevelSession(this, transacted, transacted ? Session.SESSION_TRANSACTED : ackMode, xa, domain);
    boolean added;
    synchronized (sessions)
    {
      // Checked again under the lock because close may have run since checkOpen. A session made in
      // that window is closed, and checkOpen then throws, so it is never returned.
      added = !closed;
      if (added)
        sessions.add(s);
    }
    if (!added)
    {
      s.close();
      checkOpen();
    }
    return s;
  }

  void deleteTemporary(DorbevelDestination d) throws JMSException
  {
    commands.deleteTemporary(id, d);
  }

  public Session createSession(boolean transacted, int ackMode) throws JMSException { return session(transacted, ackMode, false); }
  /**
   * Example: mode SESSION_TRANSACTED makes the session transacted; any other mode is used as the
   * acknowledge mode of an untransacted session.
   */
  public Session createSession(int mode) throws JMSException { return session(mode == Session.SESSION_TRANSACTED, mode, false); }
  public Session createSession() throws JMSException { return session(false, Session.AUTO_ACKNOWLEDGE, false); }
  public QueueSession createQueueSession(boolean transacted, int ackMode) throws JMSException { return session(transacted, ackMode, false); }
  public TopicSession createTopicSession(boolean transacted, int ackMode) throws JMSException { return session(transacted, ackMode, false); }
  /**
   * XA sessions are made untransacted with AUTO_ACKNOWLEDGE; only the xa flag sets them apart.
   */
  public XASession createXASession() throws JMSException { return session(false, Session.AUTO_ACKNOWLEDGE, true); }
  public XAQueueSession createXAQueueSession() throws JMSException { return session(false, Session.AUTO_ACKNOWLEDGE, true); }
  public XATopicSession createXATopicSession() throws JMSException { return session(false, Session.AUTO_ACKNOWLEDGE, true); }

  /** Connection consumers (the application-server facility) are not offered to clients. */
  public ConnectionConsumer createConnectionConsumer(Destination d, String sel, ServerSessionPool pool, int max) throws JMSException { throw unsupported(); }
  public ConnectionConsumer createConnectionConsumer(Queue q, String sel, ServerSessionPool pool, int max) throws JMSException { throw unsupported(); }
  public ConnectionConsumer createConnectionConsumer(Topic t, String sel, ServerSessionPool pool, int max) throws JMSException { throw unsupported(); }
  public ConnectionConsumer createDurableConnectionConsumer(Topic t, String name, String sel, ServerSessionPool pool, int max) throws JMSException { throw unsupported(); }
  public ConnectionConsumer createSharedConnectionConsumer(Topic t, String name, String sel, ServerSessionPool pool, int max) throws JMSException { throw unsupported(); }
  public ConnectionConsumer createSharedDurableConnectionConsumer(Topic t, String name, String sel, ServerSessionPool pool, int max) throws JMSException { throw unsupported(); }

  /**
   * Returns the exception instead of throwing it, so callers write throw unsupported() and the
   * compiler sees that the method ends there.
   */
  static JMSException unsupported()
  {
    return new JMSException("Not offered by this provider");
  }

  public String toString()
  {
    return "DorbevelConnection[" + id + " " + factory + "]";
  }
}
