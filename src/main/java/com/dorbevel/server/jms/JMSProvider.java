/*
 * Keeps the broker state behind JMSCommands: connections own sessions, sessions own consumer ids,
 * and each message handed out without acknowledgement is held as a Delivery under a fresh tag
 * until acknowledge, recover, a transaction or a close settles it. A receive takes an entry from
 * its ServerDestination and returns a read-only copy. A plain send is enqueued at once through
 * publish. Transactional sends and acknowledgements go through record, which enqueues the sends as
 * pending under the transaction number and marks the acknowledged entries as taken by it; end then
 * commits or rolls back each touched destination. Local commits record and end in one call, while
 * XA branches are recorded in prepare, parked in xaState and ended by commitPrepared or
 * rollbackPrepared. Sends, recovers, transaction ends, expiry and closes call notifyAll, so a
 * receive blocked in wait looks again.
 */
package com.dorbevel.server.jms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.IllegalStateException;
import javax.jms.InvalidClientIDException;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.JMSConnectionStats;
import javax.management.j2ee.statistics.JMSSessionStats;
import javax.management.j2ee.statistics.Stats;
import javax.transaction.xa.XAResource;

import oracle.oc4j.admin.management.callbackinterfaces.JMSSessionCallBackIf;
import oracle.oc4j.admin.management.mbeans.JMSSession;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatsImpl;

/**
 * The JMS broker behind the server: the destinations, and the connections, sessions and
 * consumers of the clients with the messages delivered to them. Every request runs under the
 * provider's lock (those that keep the server's transaction records under the server's first); a
 * receive that waits gives the lock up while it waits.
 */
final class JMSProvider implements JMSCommands
{
  private final JMSServer server;
  /**
   * Keyed by destination name; findDestination falls back to scanning these values for a matching
   * JNDI location.
   */
  private final Map<String, ServerDestination> destinations = new ConcurrentHashMap<String, ServerDestination>();
  /**
   * Prepared XA branches with the destinations their work was recorded in; filled by prepare and
   * emptied by finish.
   */
  private final Map<SessionID, TxDestinations> xaState = new HashMap<SessionID, TxDestinations>();
  private final Map<String, Conn> connections = new HashMap<String, Conn>();
  private final Map<String, Sess> sessions = new HashMap<String, Sess>();
  private final Map<String, ConsumerInfo> consumers = new HashMap<String, ConsumerInfo>();
  /**
   * Keyed by tag; an entry leaves through acknowledge, recover, record, closeSession or
   * closeConsumer.
   */
  private final Map<Long, Delivery> deliveries = new HashMap<Long, Delivery>();
  /**
   * Keyed by ConsumerInfo.durableKey(clientID, name); filled by createConsumer and durableLoaded,
   * emptied by unsubscribe, durableUnloaded or a changed subscription.
   */
  private final Map<String, ConsumerInfo> durables = new ConcurrentHashMap<String, ConsumerInfo>();
  /**
   * Both counters are pre-incremented, so the first tag is 1 and the first id ends in 1; nextId is
   * shared by every kind of id.
   */
  private long nextTag;
  private int nextId;

  /** A message delivered and not yet acknowledged. */
  private static final class Delivery
  {
    /**
     * The session is null when sessionOf found no open session holding the consumer.
     */
    final ServerDestination dest;
    final ServerDestination.Entry entry;
    final Sess session;

    Delivery(ServerDestination dest, ServerDestination.Entry entry, Sess session)
    {
      this.dest = dest;
      this.entry = entry;
      this.session = session;
    }
  }

  /** A client connection; its statistics are its sessions'. */
  private final class Conn extends DMSStatsImpl implements JMSConnectionStats
  {
    private static final long serialVersionUID = 1L;
    final String id;
    String clientID;
    /**
     * Insertion order is kept, so getSessions lists sessions and closeConnection closes them in
     * creation order.
     */
    final transient Set<Sess> sessionSet = new LinkedHashSet<Sess>();
    final transient List<ServerDestination> temporaries = new ArrayList<ServerDestination>();

    Conn(String id, String clientID)
    {
      this.id = id;
      this.clientID = clientID;
    }

    public JMSSessionStats[] getSessions()
    {
      List<JMSSessionStats> stats = new ArrayList<JMSSessionStats>();
      for (Sess s : sessionSet)
        stats.add((JMSSessionStats) s.getJSR77Stats());
      return stats.toArray(new JMSSessionStats[0]);
    }

    public boolean isTransactional()
    {
      // True as soon as one session is transacted or XA.
      for (Sess s : sessionSet)
        if (s.transacted || s.xa)
          return true;
      return false;
    }
  }

  /** A client session, managed by its JMSSession MBean. */
  private final class Sess implements JMSSessionCallBackIf
  {
    final String id;
    final Conn conn;
    final boolean transacted, xa;
    final Set<String> consumerIds = new LinkedHashSet<String>();
    /**
     * Filled from the counters below each time getJSR77Stats runs.
     */
    final JMSStats.SessionStats stats = new JMSStats.SessionStats();
    /**
     * messages counts sends, transactional sends and receives; expired counts entries found
     * expired while this session's consumers received.
     */
    long messages, expired;
    /**
     * The SessionID of the transaction this session is in while commit or prepare runs; cleared by
     * commit's finally block or by finish.
     */
    SessionID current;
    ObjectName mbean;

    Sess(String id, Conn conn, boolean transacted, boolean xa)
    {
      this.id = id;
      this.conn = conn;
      this.transacted = transacted;
      this.xa = xa;
    }

    public String getMetricPath() { return "/JMS/" + conn.id + "/" + id; }

    public Stats getJSR77Stats()
    {
      // Takes the provider's lock because deliveries and consumers are plain HashMaps changed
      // under it. For example, two unacknowledged tags of this session and one durable subscriber
      // give PendingMessageCount 2 and DurableSubscriptionCount 1.
      synchronized (JMSProvider.this)
      {
        int pending = 0, durable = 0;
        for (Delivery d : deliveries.values())
          if (d.session == this)
            pending++;
        for (String c : consumerIds)
          if (consumers.get(c) != null && consumers.get(c).isDurable())
            durable++;
        return stats.set("MessageCount", messages).set("PendingMessageCount", pending)
                    .set("ExpiredMessageCount", expired).set("DurableSubscriptionCount", durable);
      }
    }

    public String getTXID()
    {
      // The server's transaction number for the current SessionID, as text.
      return current == null ? null : String.valueOf(server.getTx(current));
    }

    public String getXID()
    {
      return current == null || !current.isXA() ? null : current.toString();
    }

    public String getSessionListener() { return null; }
  }

  JMSProvider(JMSServer server)
  {
    this.server = server;
  }

  Map<String, ServerDestination> getDestinationMap() { return destinations; }

  Map<SessionID, TxDestinations> getXaState() { return xaState; }

  /**
   * For example, after two ids have been made, id("session") gives "session3".
   */
  private String id(String kind) { return kind + (++nextId); }

  private Conn conn(String id) throws JMSException
  {
    Conn c = connections.get(id);
    // An unknown id is reported as a closed connection.
    if (c == null)
      throw new IllegalStateException("The connection " + id + " is closed");
    return c;
  }

  private Sess sess(String id) throws JMSException
  {
    Sess s = sessions.get(id);
    if (s == null)
      throw new IllegalStateException("The session " + id + " is closed");
    return s;
  }

  /** The server's destination of a client's (by name, else by JNDI location) of the same kind. */
  private ServerDestination resolve(DorbevelDestination d) throws JMSException
  {
    // A null destination is rejected by findDestination. A DorbevelTopic must resolve to a topic
    // and anything else to a queue; otherwise the name counts as not found.
    ServerDestination sd = findDestination(d == null ? null : d.getName());
    if ((d instanceof DorbevelTopic) != sd.isTopic())
      throw new InvalidDestinationException("No destination " + d);
    return sd;
  }

  /** A destination by name or JNDI location. */
  ServerDestination findDestination(String name) throws JMSException
  {
    if (name == null)
      throw new InvalidDestinationException("No destination");
    ServerDestination sd = destinations.get(name);
    for (Iterator<ServerDestination> it = destinations.values().iterator(); sd == null && it.hasNext(); )
    {
      ServerDestination d = it.next();
      if (name.equals(((DorbevelDestination) d.getDestination()).getLocation()))
        sd = d;
    }
    if (sd == null)
      throw new InvalidDestinationException("No destination " + name);
    return sd;
  }

  public synchronized String connect(String clientID) throws JMSException
  {
    // Checked before an id is used, so a clashing client id creates nothing.
    checkClientID(clientID);
    Conn c = new Conn(id("connection"), clientID);
    connections.put(c.id, c);
    JMSServer.add(c);
    JMSStats stats = server.getStats();
    if (stats != null)
    {
      stats.event("connections");
      // Paired with the phaseEnd in closeConnection.
      stats.phaseStart("activeConnections");
    }
    return c.id;
  }

  private void checkClientID(String clientID) throws JMSException
  {
    // A null client id never clashes.
    if (clientID == null)
      return;
    for (Conn c : connections.values())
      if (clientID.equals(c.clientID))
        throw new InvalidClientIDException("The client id " + clientID + " is in use");
  }

  public synchronized void setClientID(String connection, String clientID) throws JMSException
  {
    Conn c = conn(connection);
    // A client id can be set once per connection; connect may already have set it.
    if (c.clientID != null)
      throw new IllegalStateException("The client id is set already");
    checkClientID(clientID);
    c.clientID = clientID;
  }

  public synchronized void closeConnection(String connection) throws JMSException
  {
    Conn c = connections.get(connection);
    // An unknown or already closed connection is ignored, so closing twice does nothing.
    if (c == null)
      return;
    // Iterates over copies because closeSession and deleteTemporary remove from these collections.
    // Sessions go first, so this connection's own consumers are gone before its temporaries are
    // deleted.
    for (Sess s : new ArrayList<Sess>(c.sessionSet))
      closeSession(s.id);
    for (ServerDestination t : new ArrayList<ServerDestination>(c.temporaries))
      deleteTemporary(connection, (DorbevelDestination) t.getDestination());
    connections.remove(connection);
    JMSServer.remove(c);
    JMSStats stats = server.getStats();
    if (stats != null)
      stats.phaseEnd("activeConnections");
    // Wakes receives whose consumers were just closed, so they return null.
    notifyAll();
  }

  public synchronized String createSession(String connection, boolean transacted, int ackMode, boolean xa, int domain) throws JMSException
  {
    Conn c = conn(connection);
    Sess s = new Sess(id("session"), c, transacted, xa);
    c.sessionSet.add(s);
    sessions.put(s.id, s);
    // The transacted flag overrides ackMode. For example, ackMode CLIENT_ACKNOWLEDGE without a
    // transaction gives "CLIENT_ACKNOWLEDGE", and an unrecognised value gives "AUTO_ACKNOWLEDGE".
    String mode = transacted ? "SESSION_TRANSACTED" : ackMode == Session.CLIENT_ACKNOWLEDGE ? "CLIENT_ACKNOWLEDGE"
                : ackMode == Session.DUPS_OK_ACKNOWLEDGE ? "DUPS_OK_ACKNOWLEDGE" : "AUTO_ACKNOWLEDGE";
    // A domain other than QUEUE or TOPIC is reported as "unified".
    JMSSession mbean = new JMSSession(s, s.id, c.id, domain == JMSUtils.QUEUE ? "queue" : domain == JMSUtils.TOPIC ? "topic" : "unified",
                                      xa, transacted, mode);
    // The name JMXSupport returns is kept so that closeSession can unregister the MBean.
    s.mbean = JMXSupport.add(mbean);
    return s.id;
  }

  public synchronized void closeSession(String session) throws JMSException
  {
    Sess s = sessions.remove(session);
    if (s == null)
      return;
    // Consumers close first, which drops their deliveries that are outside a transaction.
    for (String c : new ArrayList<String>(s.consumerIds))
      closeConsumer(c);
    for (Iterator<Delivery> it = deliveries.values().iterator(); it.hasNext(); )
    {
      Delivery d = it.next();
      // Entries the session still holds outside a transaction go back to their destination;
      // entries taken by a pending transaction (deqTx not 0) stay for that transaction's end.
      if (d.session == s && d.entry.deqTx == 0)
      {
        d.dest.release(d.entry);
        it.remove();
      }
    }
    s.conn.sessionSet.remove(s);
    JMXSupport.remove(s.mbean);
    notifyAll();
  }

  public synchronized String createConsumer(String session, DorbevelDestination d, String selector, boolean noLocal, String durableName) throws JMSException
  {
    Sess s = sess(session);
    ServerDestination sd = resolve(d);
    String id = id("consumer");
    ConsumerInfo c;
    if (durableName != null)
    {
      if (!sd.isTopic())
        throw new InvalidDestinationException("A durable subscription needs a topic");
      if (s.conn.clientID == null)
        throw new IllegalStateException("A durable subscription needs a client id");
      // For example, client id "c" and name "s" share one key, so a second live subscriber under
      // them is refused as in use.
      String key = ConsumerInfo.durableKey(s.conn.clientID, durableName);
      c = durables.get(key);
      if (c != null && c.consumerID != null)
        throw new IllegalStateException("The subscription " + key + " is in use");
      // If the topic, the unfolded selector or noLocal differ, the old subscription and its
      // messages are dropped and a new one is made; Objects.equals lets either selector be null.
      if (c != null && (c.destination != sd || !Objects.equals(c.selector, JMSUtils.unfold(selector)) || c.noLocal != noLocal))
      {
        c.destination.dropSubscription(key);
        durables.remove(key);
        c = null;
      }
      if (c == null)
      {
        c = new ConsumerInfo(key, durableName, s.conn.clientID, selector, noLocal);
        durables.put(key, c);
      }
    }
    else
      c = new ConsumerInfo(id, null, s.conn.clientID, selector, noLocal);
    // A non-null consumerID marks a durable subscription as attached, which createConsumer and
    // unsubscribe check.
    c.consumerID = id;
    c.connectionID = s.conn.id;
    c.destination = sd;
    try
    {
      sd.addConsumer(c);
    }
    catch (IOException e)
    {
      JMSUtils.toJMSException("createConsumer", e);
    }
    consumers.put(id, c);
    s.consumerIds.add(id);
    return id;
  }

  public synchronized void closeConsumer(String consumer) throws JMSException
  {
    // An unknown or already closed consumer is ignored.
    ConsumerInfo c = consumers.remove(consumer);
    if (c == null)
      return;
    for (Sess s : sessions.values())
      s.consumerIds.remove(consumer);
    for (Iterator<Delivery> it = deliveries.values().iterator(); it.hasNext(); )
    {
      Delivery d = it.next();
      // Deliveries this consumer holds outside a transaction are dropped from the map; entries
      // under a transaction stay for its end.
      if (consumer.equals(d.entry.owner) && d.entry.deqTx == 0)
        it.remove();
    }
    c.destination.removeConsumer(c);
    // Wakes a receive blocked on this consumer, which then finds it gone and returns null.
    notifyAll();
  }

  public synchronized void unsubscribe(String session, String name) throws JMSException
  {
    String key = ConsumerInfo.durableKey(sess(session).conn.clientID, name);
    ConsumerInfo c = durables.get(key);
    if (c == null)
      throw new InvalidDestinationException("No durable subscription " + key);
    // A subscription with an attached consumer cannot be removed.
    if (c.consumerID != null)
      throw new IllegalStateException("The subscription " + key + " is in use");
    c.destination.dropSubscription(key);
    durables.remove(key);
  }

  /**
   * Not synchronized; durables is a ConcurrentHashMap.
   */
  void durableLoaded(ConsumerInfo c)
  {
    durables.put(c.getKey(), c);
  }

  void durableUnloaded(ConsumerInfo c)
  {
    durables.remove(c.getKey());
  }

  public synchronized DorbevelMessage receive(String consumer, long wait, boolean ack) throws JMSException
  {
    // The deadline is fixed once, so each pass waits only for the time left. For example, with
    // wait 500 and a wakeup after 200 ms with no message, the next wait is about 300 ms. With wait
    // 0, left is not above zero after one empty take, so the call returns null and does not block.
    long deadline = System.currentTimeMillis() + wait;
    for (;;)
    {
      ConsumerInfo c = consumers.get(consumer);
      // The consumer may have been closed while this call waited.
      if (c == null)
        return null;
      List<ServerDestination.Entry> expired = new ArrayList<ServerDestination.Entry>();
      // Returns the next entry for this consumer or null, and adds the entries it found expired to
      // the list.
      ServerDestination.Entry e = c.destination.take(c, consumer, System.currentTimeMillis(), expired);
      Sess s = sessionOf(consumer);
      for (ServerDestination.Entry x : expired)
      {
        // Each expired entry is saved with the consumer's info and counted on the session, if one
        // was found.
        JMSServer.saveExpired(x.msg, c);
        if (s != null)
          s.expired++;
      }
      if (e != null)
      {
        long tag = ++nextTag;
        // The client gets a copy; the entry stays in the destination until it is acknowledged, and
        // the tag names it in acknowledge, recover, commit and prepare.
        DorbevelMessage m = e.msg.copy();
        m.setJMSRedelivered(e.redelivered);
        m.setReadOnly(true);
        m.tag = tag;
        if (s != null)
          s.messages++;
        // With ack, the entry is acknowledged at once and no Delivery is kept.
        if (ack)
          ack(c.destination, e);
        else
          deliveries.put(tag, new Delivery(c.destination, e, s));
        return m;
      }
      long left = deadline - System.currentTimeMillis();
      if (left <= 0)
        return null;
      try
      {
        // Waiting gives up the provider's lock, so sends and other requests can run.
        wait(left);
      }
      catch (InterruptedException ie)
      {
        // Restores the interrupt flag and ends the receive with no message.
        Thread.currentThread().interrupt();
        return null;
      }
    }
  }

  private Sess sessionOf(String consumer)
  {
    // A linear search; null when no open session holds the consumer.
    for (Sess s : sessions.values())
      if (s.consumerIds.contains(consumer))
        return s;
    return null;
  }

  private void ack(ServerDestination d, ServerDestination.Entry e) throws JMSException
  {
    try
    {
      d.ack(e, false);
    }
    catch (IOException ex)
    {
      JMSUtils.toJMSException("ack", ex);
    }
  }

  public synchronized void send(String session, DorbevelMessage msg) throws JMSException
  {
    Sess s = sess(session);
    // Not part of a transaction: the message is enqueued at once.
    publish(resolve((DorbevelDestination) msg.getJMSDestination()), s.conn.id, msg);
    s.messages++;
  }

  /** Adds a message to a destination now. */
  synchronized void publish(ServerDestination d, String connection, DorbevelMessage msg) throws JMSException
  {
    try
    {
      // Enqueued with no transaction number; publish is synchronized and re-entered from send
      // under the same lock.
      d.enq(null, connection, false, msg);
    }
    catch (IOException e)
    {
      JMSUtils.toJMSException("send", e);
    }
    notifyAll();
  }

  public synchronized void acknowledge(String session, long[] tags) throws JMSException
  {
    for (long tag : tags)
    {
      // A tag no longer held is skipped, so a repeated tag is acknowledged once.
      Delivery d = deliveries.remove(tag);
      if (d != null)
        ack(d.dest, d.entry);
    }
  }

  public synchronized void recover(String session, long[] tags) throws JMSException
  {
    for (long tag : tags)
    {
      Delivery d = deliveries.remove(tag);
      if (d != null)
        d.dest.release(d.entry);
    }
    notifyAll();
  }

  /**
   * Records the work of a transaction in its destinations, invisible until it ends: the sends
   * as pending messages, the acknowledged messages as taken by it.
   */
  private TxDestinations record(Sess s, int tx, DorbevelMessage[] sends, long[] acks) throws JMSException
  {
    TxDestinations td = new TxDestinations();
    try
    {
      // Sends are enqueued as pending under tx and are invisible until the transaction ends.
      for (DorbevelMessage m : sends)
      {
        ServerDestination d = resolve((DorbevelDestination) m.getJMSDestination());
        d.enq(Integer.valueOf(tx), s.conn.id, true, m);
        td.add(d);
        s.messages++;
      }
      for (long tag : acks)
      {
        // Removing the tag here means the session no longer holds the message; the entry is marked
        // as taken by tx instead.
        Delivery d = deliveries.remove(tag);
        if (d == null)
          throw new IllegalStateException("Message " + tag + " is no longer held");
        d.dest.deqTx(d.entry, tx);
        td.add(d.dest);
      }
      // Each destination td yields is saved once all the work is recorded.
      for (Iterator<ServerDestination> it = td.iterator(); it.hasNext(); )
        it.next().save();
    }
    catch (IOException e)
    {
      JMSUtils.toJMSException("record", e);
    }
    return td;
  }

  /** Ends a recorded transaction: its outcome is written to the server's state before it is done. */
  private void end(SessionID sid, TxDestinations td, boolean commit) throws JMSException
  {
    // The transaction number comes from the SessionID that addTx registered.
    int tx = server.getTx(sid);
    boolean persist = td.isPersistent();
    server.preTx(sid, commit, persist);
    for (Iterator<ServerDestination> it = td.iterator(); it.hasNext(); )
    {
      ServerDestination d = it.next();
      // preTx runs before the destinations commit or roll back, and postTx runs after.
      if (commit)
        d.commitTx(tx);
      else
        d.rollbackTx(tx);
    }
    server.postTx(sid, persist);
    // Committed sends or rolled-back acknowledgements can make messages available.
    notifyAll();
  }

  // The requests that keep the server's transaction records take the server's lock before the
  // provider's, as the server does when it calls the provider.

  public void commit(String session, SessionID sid, DorbevelMessage[] sends, long[] acks) throws JMSException
  {
    // The server's lock is taken before the provider's, in the same order the server uses, so the
    // two never wait on each other.
    synchronized (server)
    {
      synchronized (this)
      {
        Sess s = sess(session);
        // Every tag is checked before anything is recorded, so a missing one fails before any send
        // is enqueued.
        for (long tag : acks)
          if (!deliveries.containsKey(tag))
            throw new IllegalStateException("Message " + tag + " is no longer held");
        // Set so getTXID and getXID report the transaction while it runs; the finally block clears
        // it even on failure.
        s.current = sid;
        server.addTx(sid, sid.isXA());
        try
        {
          TxDestinations td = record(s, server.getTx(sid), sends, acks);
          server.prepare(sid, td.isPersistent());
          end(sid, td, true);
        }
        finally
        {
          s.current = null;
        }
      }
    }
  }

  public int prepare(String session, SessionID sid, DorbevelMessage[] sends, long[] acks) throws JMSException
  {
    synchronized (server)
    {
      synchronized (this)
      {
        Sess s = sess(session);
        // An empty branch registers nothing and votes read-only, so no xaState entry is made and a
        // later commitPrepared for it throws.
        if (sends.length == 0 && acks.length == 0)
          return XAResource.XA_RDONLY;
        for (long tag : acks)
          if (!deliveries.containsKey(tag))
            throw new IllegalStateException("Message " + tag + " is no longer held");
        // This stays set after prepare returns and is cleared by finish.
        s.current = sid;
        server.addTx(sid, true);
        TxDestinations td = record(s, server.getTx(sid), sends, acks);
        // td is kept until commitPrepared or rollbackPrepared ends the branch.
        xaState.put(sid, td);
        server.prepare(sid, td.isPersistent());
        return XAResource.XA_OK;
      }
    }
  }

  public void commitPrepared(SessionID sid) throws JMSException
  {
    synchronized (server)
    {
      synchronized (this)
      {
        finish(sid, true);
      }
    }
  }

  public void rollbackPrepared(SessionID sid) throws JMSException
  {
    synchronized (server)
    {
      synchronized (this)
      {
        finish(sid, false);
      }
    }
  }

  private void finish(SessionID sid, boolean commit) throws JMSException
  {
    // Removed from xaState first; a branch with no recorded work or no transaction number is
    // rejected.
    TxDestinations td = xaState.remove(sid);
    if (td == null || server.getTx(sid) == 0)
      throw new IllegalStateException("No prepared transaction " + sid);
    end(sid, td, commit);
    // Clears the branch from any session still inside it.
    for (Sess s : sessions.values())
      if (sid.equals(s.current))
        s.current = null;
  }

  public SessionID[] recoverXids() throws JMSException
  {
    synchronized (server)
    {
      // Needs only the server's lock.
      return server.recover();
    }
  }

  public synchronized List browse(String session, DorbevelDestination d, String selector) throws JMSException
  {
    // Checks only that the session is open.
    sess(session);
    List messages = new ArrayList();
    // Browsed entries are copied read-only and are neither taken nor tagged, so browsing does not
    // change delivery.
    for (ServerDestination.Entry e : resolve(d).browse(null, selector))
    {
      DorbevelMessage m = e.msg.copy();
      m.setReadOnly(true);
      messages.add(m);
    }
    return messages;
  }

  public synchronized DorbevelDestination createTemporary(String connection, boolean queue) throws JMSException
  {
    Conn c = conn(connection);
    // For example, connection "connection1" creating a queue when the next id is 5 gives
    // "TEMP:connection1:queue5".
    String name = "TEMP:" + c.id + ":" + id(queue ? "queue" : "topic");
    DorbevelDestination d = queue ? new DorbevelQueue.Temporary(name) : new DorbevelTopic.Temporary(name);
    ServerDestination sd = ServerDestination.createDestination(server, d);
    destinations.put(name, sd);
    c.temporaries.add(sd);
    return d;
  }

  public synchronized void deleteTemporary(String connection, DorbevelDestination d) throws JMSException
  {
    ServerDestination sd = resolve(d);
    if (!conn(connection).temporaries.contains(sd))
      throw new InvalidDestinationException(d + " is not a temporary destination of this connection");
    // A consumer of another connection blocks the deletion; this connection's own consumers do
    // not.
    for (ConsumerInfo c : consumers.values())
      if (c.destination == sd && !c.connectionID.equals(connection))
        throw new IllegalStateException(d + " is in use");
    destinations.remove(d.getName());
    conn(connection).temporaries.remove(sd);
    try
    {
      sd.close();
    }
    catch (IOException e)
    {
      JMSUtils.toJMSException("deleteTemporary", e);
    }
  }

  synchronized void closeAllConnections()
  {
    // A copy of the keys is iterated because closeConnection removes from connections.
    for (String c : new ArrayList<String>(connections.keySet()))
    {
      try
      {
        closeConnection(c);
      }
      catch (JMSException e)
      {
        // closing anyway
      }
    }
  }

  synchronized void clearState()
  {
    // Drops the bookkeeping without closing anything or waking waiters; nextTag and nextId keep
    // counting.
    destinations.clear();
    xaState.clear();
    connections.clear();
    sessions.clear();
    consumers.clear();
    deliveries.clear();
    durables.clear();
  }

  /** Moves the expired messages of every destination to the exception queue. */
  synchronized void expireMessages()
  {
    long now = System.currentTimeMillis();
    for (ServerDestination d : destinations.values())
    {
      List<ServerDestination.Entry> expired = new ArrayList<ServerDestination.Entry>();
      // Fills the list with entries that are expired at now.
      d.expire(now, expired);
      for (ServerDestination.Entry e : expired)
        JMSServer.saveExpired(e.msg, e.sub == null ? null : d.getSubscription(e.sub));
    }
    // Wakes receives, since expiry changes what the destinations hold.
    notifyAll();
  }
}
