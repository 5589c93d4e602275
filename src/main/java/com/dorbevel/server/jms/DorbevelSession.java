/*
 * Implements one session object for every JMS session flavour, queue and topic and their XA forms,
 * forwarding calls to the server through conn.commands under the id the server assigns at
 * construction. Sends and delivered-message tags either go straight to the server or into a Work
 * record chosen by current(): the XA branch set by the XAResource, the local transaction under key
 * null, or, for receipts outside a transaction, the CLIENT key. commit, rollback, recover and
 * acknowledge take a Work out of the map and hand its sends and tags to the server. close closes
 * consumers first, then recovers every unprepared Work.
 */
package com.dorbevel.server.jms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.IllegalStateException;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.jms.TransactionRolledBackException;
import javax.jms.XAQueueSession;
import javax.jms.XATopicSession;
import javax.transaction.xa.XAResource;

/**
 * A client session. A transacted session keeps its sends and the messages it received until
 * commit sends them to the server as one transaction; an XA session does the same for each
 * branch its XAResource is working on, and outside a branch acknowledges at once. Otherwise
 * messages are sent at once, and acknowledged at once or (CLIENT_ACKNOWLEDGE) by acknowledge().
 */
public class DorbevelSession implements QueueSession, TopicSession, XAQueueSession, XATopicSession
{
  /**
   * conn and id are read by the browser and the XA resource; id is the server's name for this
   * session, fixed by the createSession call in the constructor.
   */
  final DorbevelConnection conn;
  final String id;
  private final boolean transacted, xa;
  private final int ackMode;
  /**
   * Volatile because checkOpen reads it without holding the session lock.
   */
  private volatile boolean closed;
  /**
   * Guarded by its own monitor rather than the session's, as in consumer and removeConsumer.
   */
  private final List<DorbevelConsumer> consumers = new ArrayList<DorbevelConsumer>();
  /** The work not yet sent: of the local transaction (key null) or of each XA branch. */
  private final Map<SessionID, Work> work = new HashMap<SessionID, Work>();
  /** The XA branch the session works for now, or null. */
  SessionID branch;
  private MessageListener listener;
  /**
   * Made on the first getXAResource call and reused after that.
   */
  private DorbevelXAResource xaResource;

  /** Sends and received messages of one transaction. */
  static final class Work
  {
    /**
     * Copies of the messages sent in this transaction, in send order.
     */
    final List<DorbevelMessage> sends = new ArrayList<DorbevelMessage>();
    /**
     * Delivery tags of the messages received in this transaction.
     */
    final List<Long> acks = new ArrayList<Long>();
    /**
     * Set by the XA resource once the server accepts prepare; close leaves prepared work alone.
     */
    boolean prepared;

    long[] tags()
    {
      // Unboxes acks into the array form the server commands take; empty when nothing was
      // received.
      long[] t = new long[acks.size()];
      for (int i = 0; i < t.length; i++)
        t[i] = acks.get(i);
      return t;
    }
  }

  DorbevelSession(DorbevelConnection conn, boolean transacted, int ackMode, boolean xa, int domain) throws JMSException
  {
    this.conn = conn;
    this.transacted = transacted;
    this.ackMode = ackMode;
    this.xa = xa;
    // The server assigns the session id, so a failure here leaves no session object behind.
    this.id = conn.commands.createSession(conn.id, transacted, ackMode, xa, domain);
  }

  void checkOpen() throws JMSException
  {
    if (closed)
      throw new IllegalStateException("The session is closed");
  }

  /** The work that sends and receipts now belong to, or null when they go to the server at once. */
  private synchronized Work current()
  {
    // A branch takes precedence over the transacted flag: an XA session between start and end gets
    // the branch's Work, and after end, with transacted false, gets null, so its sends go straight
    // out.
    if (xa && branch != null)
      return work.computeIfAbsent(branch, k -> new Work());
    // HashMap allows one null key, which holds the local transaction's Work.
    if (transacted)
      return work.computeIfAbsent(null, k -> new Work());
    return null;
  }

  synchronized Work takeWork(SessionID sid)
  {
    // Removing the Work means its contents are ended once; null when nothing was recorded under
    // that key.
    return work.remove(sid);
  }

  synchronized Work getWork(SessionID sid)
  {
    return work.get(sid);
  }

  /** Whether a received message is acknowledged by the server as it is delivered. */
  boolean autoAcknowledges()
  {
    // True only outside any transaction and when the mode is not CLIENT_ACKNOWLEDGE, for example
    // AUTO_ACKNOWLEDGE with no branch.
    return current() == null && ackMode != CLIENT_ACKNOWLEDGE;
  }

  void send(DorbevelMessage msg) throws JMSException
  {
    checkOpen();
    Work w = current();
    // The copy keeps later changes the caller makes to its message out of what is sent or held.
    DorbevelMessage copy = msg.copy();
    // current() runs outside the lock; the add is under the session monitor, which also guards the
    // map in takeWork, acknowledge and close.
    if (w == null)
      conn.commands.send(id, copy);
    else
      synchronized (this)
      {
        w.sends.add(copy);
      }
  }

  /** Notes a message delivered to a consumer of this session, which is to be acknowledged. */
  void delivered(DorbevelMessage m)
  {
    m.session = this;
    // Outside a transaction the tag goes under CLIENT, where acknowledge() or recover() settles it
    // later.
    Work w = current();
    synchronized (this)
    {
      (w == null ? work.computeIfAbsent(CLIENT, k -> new Work()) : w).acks.add(m.tag);
    }
  }

  /** The key of the messages awaiting acknowledge() under CLIENT_ACKNOWLEDGE. */
  private static final SessionID CLIENT = new SessionID("client-acknowledge");

  /**
   * Sends every tag held under CLIENT in one call and drops them; with none held it does nothing,
   * and tags held by a transaction are not touched.
   */
  public synchronized void acknowledge() throws JMSException
  {
    checkOpen();
    Work w = work.remove(CLIENT);
    if (w != null)
      conn.commands.acknowledge(id, w.tags());
  }

  /**
   * An XA session reports itself transacted even when the transacted flag is false.
   */
  public boolean getTransacted() { return transacted || xa; }

  public int getAcknowledgeMode() { return xa ? SESSION_TRANSACTED : ackMode; }

  public void commit() throws JMSException
  {
    checkOpen();
    if (!transacted)
      throw new IllegalStateException("The session is not transacted");
    // The Work is taken out before the server call, so a failed commit cannot be retried with it;
    // it is recovered instead.
    Work w = takeWork(null);
    if (w == null)
      return;
    try
    {
      // A local transaction has no Xid, so each commit gets a fresh random id.
      conn.commands.commit(id, new SessionID(UUID.randomUUID().toString()), w.sends.toArray(new DorbevelMessage[0]), w.tags());
    }
    catch (JMSException e)
    {
      // The received messages go back for redelivery and the caller sees a
      // TransactionRolledBackException linking the server's error; if recover itself throws, that
      // exception propagates instead.
      conn.commands.recover(id, w.tags());
      TransactionRolledBackException rb = new TransactionRolledBackException("The transaction is rolled back: " + e.getMessage());
      rb.setLinkedException(e);
      throw rb;
    }
  }

  public void rollback() throws JMSException
  {
    checkOpen();
    if (!transacted)
      throw new IllegalStateException("The session is not transacted");
    // The held sends are simply dropped; only the received tags need a server call, and with no
    // Work since the last commit there is none.
    Work w = takeWork(null);
    if (w != null)
      conn.commands.recover(id, w.tags());
  }

  /** Delivers again the messages not yet acknowledged. */
  public void recover() throws JMSException
  {
    checkOpen();
    if (transacted)
      throw new IllegalStateException("A transacted session rolls back");
    // Only tags held under CLIENT are redelivered; a transaction's tags are left to rollback.
    Work w = takeWork(CLIENT);
    if (w != null)
      conn.commands.recover(id, w.tags());
  }

  public void close() throws JMSException
  {
    // A second close returns at once.
    if (closed)
      return;
    // Iterates a copy because closing a consumer may change the list through removeConsumer.
    for (DorbevelConsumer c : new ArrayList<DorbevelConsumer>(consumers))
      c.close();
    // From here on checkOpen rejects every call.
    closed = true;
    synchronized (this)
    {
      // Unprepared work, local or of a branch, is recovered so its messages are redelivered, and
      // its sends are dropped; prepared branches stay in the server to be committed or rolled back
      // through the XA resource.
      for (Map.Entry<SessionID, Work> e : work.entrySet())
        if (!e.getValue().prepared)
          conn.commands.recover(id, e.getValue().tags());
      work.clear();
    }
    // The server is told after local state is cleared, then the connection forgets the session.
    conn.commands.closeSession(id);
    conn.removeSession(this);
  }

  void removeConsumer(DorbevelConsumer c)
  {
    synchronized (consumers)
    {
      consumers.remove(c);
    }
  }

  public MessageListener getMessageListener() { return listener; }
  public void setMessageListener(MessageListener l) { listener = l; }

  /** The application-server facility of session listeners: nothing to run here. */
  public void run()
  {
  }

  //
  // Messages
  //

  public Message createMessage() { return new DorbevelMessage(); }
  public BytesMessage createBytesMessage() { return new DorbevelBytesMessage(); }
  public MapMessage createMapMessage() { return new DorbevelMapMessage(); }
  public StreamMessage createStreamMessage() { return new DorbevelStreamMessage(); }
  public ObjectMessage createObjectMessage() { return new DorbevelObjectMessage(); }

  public ObjectMessage createObjectMessage(Serializable o) throws JMSException
  {
    DorbevelObjectMessage m = new DorbevelObjectMessage();
    m.setObject(o);
    return m;
  }

  public TextMessage createTextMessage() { return new DorbevelTextMessage(); }

  public TextMessage createTextMessage(String text) throws JMSException
  {
    DorbevelTextMessage m = new DorbevelTextMessage();
    m.setText(text);
    return m;
  }

  //
  // Destinations, producers and consumers
  //

  public Queue createQueue(String name) { return new DorbevelQueue(name, null, null); }

  /**
   * Topics use the same info map as queues: the name set, location and persistence file null.
   */
  public Topic createTopic(String name) { return new DorbevelTopic(DorbevelQueue.info(name, null, null), null); }

  public TemporaryQueue createTemporaryQueue() throws JMSException
  {
    checkOpen();
    // true asks the server for a queue; owner lets delete() reach the connection that made it.
    DorbevelQueue.Temporary q = (DorbevelQueue.Temporary) conn.commands.createTemporary(conn.id, true);
    q.owner = conn;
    return q;
  }

  public TemporaryTopic createTemporaryTopic() throws JMSException
  {
    checkOpen();
    DorbevelTopic.Temporary t = (DorbevelTopic.Temporary) conn.commands.createTemporary(conn.id, false);
    t.owner = conn;
    return t;
  }

  public MessageProducer createProducer(Destination d) throws JMSException
  {
    checkOpen();
    // null passes through here, giving a producer with no fixed destination; any other foreign
    // destination fails.
    if (d != null && !(d instanceof DorbevelDestination))
      throw new InvalidDestinationException("Not a destination of this provider: " + d);
    return new DorbevelProducer(this, (DorbevelDestination) d);
  }

  public QueueSender createSender(Queue q) throws JMSException { return (QueueSender) createProducer(q); }
  public TopicPublisher createPublisher(Topic t) throws JMSException { return (TopicPublisher) createProducer(t); }

  private DorbevelConsumer consumer(Destination d, String selector, boolean noLocal, String durableName) throws JMSException
  {
    checkOpen();
    // Unlike createProducer, a null destination fails here, since null is no instance of
    // DorbevelDestination.
    if (!(d instanceof DorbevelDestination))
      throw new InvalidDestinationException("Not a destination of this provider: " + d);
    // The local consumer gets the unfolded selector while the server gets it as given; the
    // server's createConsumer result is the last constructor argument.
    DorbevelConsumer c = new DorbevelConsumer(this, (DorbevelDestination) d, JMSUtils.unfold(selector), noLocal,
                                              conn.commands.createConsumer(id, (DorbevelDestination) d, selector, noLocal, durableName));
    // The consumer is listed only after the server accepted it, so a failed create leaves nothing
    // for close.
    synchronized (consumers)
    {
      consumers.add(c);
    }
    return c;
  }

  public MessageConsumer createConsumer(Destination d) throws JMSException { return consumer(d, null, false, null); }
  public MessageConsumer createConsumer(Destination d, String sel) throws JMSException { return consumer(d, sel, false, null); }
  public MessageConsumer createConsumer(Destination d, String sel, boolean noLocal) throws JMSException { return consumer(d, sel, noLocal, null); }
  public QueueReceiver createReceiver(Queue q) throws JMSException { return consumer(q, null, false, null); }
  public QueueReceiver createReceiver(Queue q, String sel) throws JMSException { return consumer(q, sel, false, null); }
  public TopicSubscriber createSubscriber(Topic t) throws JMSException { return consumer(t, null, false, null); }
  public TopicSubscriber createSubscriber(Topic t, String sel, boolean noLocal) throws JMSException { return consumer(t, sel, noLocal, null); }
  public TopicSubscriber createDurableSubscriber(Topic t, String name) throws JMSException { return consumer(t, null, false, name); }
  public TopicSubscriber createDurableSubscriber(Topic t, String name, String sel, boolean noLocal) throws JMSException { return consumer(t, sel, noLocal, name); }
  public MessageConsumer createDurableConsumer(Topic t, String name) throws JMSException { return consumer(t, null, false, name); }
  public MessageConsumer createDurableConsumer(Topic t, String name, String sel, boolean noLocal) throws JMSException { return consumer(t, sel, noLocal, name); }

  /** Shared subscriptions (JMS 2) are not offered. */
  public MessageConsumer createSharedConsumer(Topic t, String name) throws JMSException { throw DorbevelConnection.unsupported(); }
  public MessageConsumer createSharedConsumer(Topic t, String name, String sel) throws JMSException { throw DorbevelConnection.unsupported(); }
  public MessageConsumer createSharedDurableConsumer(Topic t, String name) throws JMSException { throw DorbevelConnection.unsupported(); }
  public MessageConsumer createSharedDurableConsumer(Topic t, String name, String sel) throws JMSException { throw DorbevelConnection.unsupported(); }

  public void unsubscribe(String name) throws JMSException
  {
    checkOpen();
    conn.commands.unsubscribe(id, name);
  }

  public QueueBrowser createBrowser(Queue q) throws JMSException { return createBrowser(q, null); }

  public QueueBrowser createBrowser(Queue q, String selector) throws JMSException
  {
    checkOpen();
    // The selector is checked when the browser is made, before any browse reaches the server.
    JMSServerUtils.check(selector);
    return new DorbevelQueueBrowser(this, (DorbevelQueue) q, selector);
  }

  //
  // XA
  //

  public Session getSession() { return this; }
  public QueueSession getQueueSession() { return this; }
  public TopicSession getTopicSession() { return this; }

  public synchronized XAResource getXAResource()
  {
    // Created lazily under the session lock, so every caller gets the same resource.
    if (xaResource == null)
      xaResource = new DorbevelXAResource(conn.commands, this);
    return xaResource;
  }

  public String toString()
  {
    return "DorbevelSession[" + id + "]";
  }
}
