package com.dorbevel.server.jms;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.Statistic;

import oracle.oc4j.admin.management.callbackinterfaces.JMSStatisticsProviderCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.JMSUtilsCallBackIf;
import oracle.oc4j.admin.management.mbeans.JMSStore;
import oracle.oc4j.admin.management.mbeans.JMSTopic;
import oracle.oc4j.admin.management.shared.statistic.JMSStoreStatsImpl;
import oracle.oc4j.admin.management.shared.statistic.dms.DMSStatsImpl;

/**
 * A queue or topic in the server: its messages, and for a topic its subscriptions, each of
 * which holds its own entries of the published messages. Messages of a transaction stay
 * invisible (enqTx) and messages taken by a transaction stay taken (deqTx) until the
 * transaction ends. A persistent destination writes its persistent messages and durable
 * subscriptions to its file after each change; on load the work of transactions that the
 * server recorded as committed is done, that of prepared XA transactions waits, and the rest is
 * undone. Its store (and, for a topic, the topic tools) is managed over JMX.
 */
final class ServerDestination implements JMSUtilsCallBackIf, JMSStatisticsProviderCallBackIf
{
  /** One message in the destination (in one subscription of a topic). */
  static final class Entry implements Serializable
  {
    private static final long serialVersionUID = 1L;
    final DorbevelMessage msg;
    final String sub;
    int enqTx, deqTx;
    boolean redelivered;
    transient String owner;

    Entry(DorbevelMessage msg, String sub, int enqTx)
    {
      this.msg = msg;
      this.sub = sub;
      this.enqTx = enqTx;
    }

    boolean isVisible()
    {
      return enqTx == 0 && deqTx == 0 && owner == null;
    }
  }

  private final JMSServer server;
  private final DorbevelDestination dest;
  private final ServerFile file;
  private final List<Entry> entries = new ArrayList<Entry>();
  private final Map<String, ConsumerInfo> subs = new LinkedHashMap<String, ConsumerInfo>();
  private final boolean topic;
  private int consumers;
  private long expired;
  private ObjectName storeName, topicName;

  private ServerDestination(JMSServer server, DorbevelDestination dest)
  {
    this.server = server;
    this.dest = dest;
    this.topic = dest instanceof DorbevelTopic;
    this.file = JMSServer.USE_PERSISTENCE && !JMSUtils.isNull(dest.getPersistenceFile()) ? new ServerFile(dest.getPersistenceFile()) : null;
  }

  /**
   * Makes the server's destination: reads its file, ends the transactions whose outcome the
   * server knows, and registers its MBeans.
   */
  static ServerDestination createDestination(JMSServer server, DorbevelDestination d) throws JMSException
  {
    ServerDestination sd = new ServerDestination(server, d);
    try
    {
      sd.load();
    }
    catch (IOException e)
    {
      JMSUtils.toJMSException("Unable to read " + sd.file, e);
    }
    sd.register();
    return sd;
  }

  private void load() throws IOException
  {
    if (file == null)
      return;
    Object[] contents = file.read();
    for (Object o : (List) contents[0])
      entries.add((Entry) o);
    for (Object o : (List) contents[1])
    {
      ConsumerInfo c = (ConsumerInfo) o;
      c.destination = this;
      subs.put(c.getKey(), c);
    }
    for (Integer tx : ServerFile.transactions(entries))
    {
      if (server.isCommitted(tx))
        commitTx(tx);
      else if (!(tx < 0 && server.isOpen(tx)))
        rollbackTx(tx);
    }
  }

  private void register()
  {
    JMSStoreStatsImpl.setSensor(getMetricPath(), new DMSStatsImpl()
    {
      public Statistic[] getStatistics()
      {
        synchronized (ServerDestination.this)
        {
          int pending = 0;
          for (Entry e : entries)
            if (!e.isVisible())
              pending++;
          return new Statistic[] { new JMSStats.Count("MessageCount", entries.size()), new JMSStats.Count("PendingMessageCount", pending),
                                   new JMSStats.Count("ExpiredMessageCount", expired), new JMSStats.Count("DurableSubscriptionCount", listDurableConsumers().size()) };
        }
      }
    });
    String id = dest.getName();
    JMSStore store = new JMSStore(this, id, id, id);
    storeName = JMXSupport.add(store);
    if (topic)
    {
      JMSTopic t = dest.isTemporary() ? new JMSTopic(this, id, id, "")
                                      : new JMSTopic(this, id, id, JMSUtils.fold((String) dest.getAttributeMap().get("description")), JMSUtils.fold(dest.getLocation()));
      topicName = JMXSupport.add(t);
    }
  }

  /** The destination as jms.xml writes it. */
  static String toXML(DorbevelDestination d)
  {
    StringBuilder s = new StringBuilder("<" + (d instanceof DorbevelTopic ? "topic" : "queue"));
    for (String a : new String[] { "name", "location", "persistence-file" })
      if (d.getAttributeMap().get(a) != null)
        s.append(' ').append(a).append("=\"").append(d.getAttributeMap().get(a)).append('"');
    return s.append("/>").toString();
  }

  JMSServer getServer() { return server; }

  Destination getDestination() { return dest; }

  ServerFile getFile() { return file; }

  boolean isTopic() { return topic; }

  /** The name of the destination's MBean (the topic's, else its store's). */
  Object getCanonicalName()
  {
    ObjectName n = topicName != null ? topicName : storeName;
    return n == null ? null : n.getCanonicalName();
  }

  Object getPersistenceCanonicalName()
  {
    return storeName == null ? null : storeName.getCanonicalName();
  }

  /** Writes the persistent contents and unregisters the MBeans. */
  synchronized void close() throws IOException
  {
    for (Entry e : entries)
      e.owner = null;
    JMSStoreStatsImpl.setSensor(getMetricPath(), null);
    JMXSupport.remove(storeName);
    JMXSupport.remove(topicName);
    storeName = topicName = null;
    save();
  }

  /** Whether a consumer or transaction uses it. */
  synchronized boolean isActive()
  {
    if (consumers > 0)
      return true;
    for (Entry e : entries)
      if (!e.isVisible())
        return true;
    return false;
  }

  synchronized List listDurableConsumers()
  {
    List durable = new ArrayList();
    for (ConsumerInfo c : subs.values())
      if (c.isDurable())
        durable.add(c);
    return durable;
  }

  /**
   * Adds a message: to the queue, or to each subscription of the topic that accepts it. Its
   * destination becomes this one as configured, whatever name the sender gave.
   *
   * @param tx          the transaction that adds it (it stays invisible until commit), or null
   * @param connection  the sending connection, for the subscriptions that take no local messages
   * @param deferSave   whether the caller writes the file itself once its batch is done
   */
  synchronized void enq(Object tx, Object connection, boolean deferSave, DorbevelMessage msg) throws IOException
  {
    int t = tx == null ? 0 : ((Integer) tx).intValue();
    if (connection != null)
      msg.connectionID = (String) connection;
    msg.setJMSDestination(dest);
    if (!topic)
      entries.add(new Entry(msg, null, t));
    else
      for (ConsumerInfo c : subs.values())
        if (c.accepts(msg))
          entries.add(new Entry(msg, c.getKey(), t));
    if (!deferSave)
      save();
  }

  /**
   * Takes the first visible message of highest priority for a consumer (of the queue, or of a
   * subscription), or null. Expired messages met on the way are taken out and listed.
   */
  synchronized Entry take(ConsumerInfo c, String owner, long now, List<Entry> expired)
  {
    Entry best = null;
    for (Iterator<Entry> it = entries.iterator(); it.hasNext(); )
    {
      Entry e = it.next();
      if (!e.isVisible() || !Objects.equals(e.sub, topic ? c.getKey() : null))
        continue;
      if (e.msg.isExpired(now))
      {
        it.remove();
        expired.add(e);
        this.expired++;
        continue;
      }
      if (!topic && !c.accepts(e.msg))
        continue;
      if (best == null || e.msg.getJMSPriority() > best.msg.getJMSPriority())
        best = e;
    }
    if (best != null)
      best.owner = owner;
    if (!expired.isEmpty())
      saveQuietly();
    return best;
  }

  /** Removes a taken message for good. */
  synchronized void ack(Entry e, boolean deferSave) throws IOException
  {
    entries.remove(e);
    if (!deferSave)
      save();
  }

  /** Gives a taken message back, to be delivered again. */
  synchronized void release(Entry e)
  {
    e.owner = null;
    e.redelivered = true;
  }

  /** Marks a taken message as taken by a transaction. */
  synchronized void deqTx(Entry e, int tx)
  {
    e.deqTx = tx;
  }

  /** Does the work of a transaction: its messages become visible, those it took go. */
  synchronized void commitTx(int tx)
  {
    for (Iterator<Entry> it = entries.iterator(); it.hasNext(); )
    {
      Entry e = it.next();
      if (e.deqTx == tx)
        it.remove();
      else if (e.enqTx == tx)
        e.enqTx = 0;
    }
    saveQuietly();
  }

  /** Undoes the work of a transaction: its messages go, those it took come back. */
  synchronized void rollbackTx(int tx)
  {
    for (Iterator<Entry> it = entries.iterator(); it.hasNext(); )
    {
      Entry e = it.next();
      if (e.enqTx == tx)
        it.remove();
      else if (e.deqTx == tx)
      {
        e.deqTx = 0;
        release(e);
      }
    }
    saveQuietly();
  }

  /** Takes out the expired messages nobody holds. */
  synchronized void expire(long now, List<Entry> expired)
  {
    for (Iterator<Entry> it = entries.iterator(); it.hasNext(); )
    {
      Entry e = it.next();
      if (e.isVisible() && e.msg.isExpired(now))
      {
        it.remove();
        expired.add(e);
        this.expired++;
      }
    }
    if (!expired.isEmpty())
      saveQuietly();
  }

  /** The subscription of a key, or null. */
  synchronized ConsumerInfo getSubscription(String key)
  {
    return subs.get(key);
  }

  /** Adds a subscription (of a topic) and counts a consumer. */
  synchronized void addConsumer(ConsumerInfo c) throws IOException
  {
    consumers++;
    if (topic && !subs.containsKey(c.getKey()))
    {
      subs.put(c.getKey(), c);
      if (c.isDurable())
        save();
    }
  }

  /** A consumer closed: a subscription that is not durable goes with its messages. */
  synchronized void removeConsumer(ConsumerInfo c)
  {
    consumers--;
    for (Entry e : entries)
      if (e.owner != null && e.owner.equals(c.consumerID) && e.deqTx == 0)
        release(e);
    c.consumerID = null;
    if (topic && !c.isDurable())
      dropSubscription(c.getKey());
  }

  /** Removes a subscription and its messages. */
  synchronized void dropSubscription(String key)
  {
    subs.remove(key);
    entries.removeIf(e -> key.equals(e.sub));
    saveQuietly();
  }

  /** The visible messages of the queue (or of a subscription) that the selector selects. */
  synchronized List<Entry> browse(String sub, String selector) throws JMSException
  {
    JMSServerUtils.Selector s = JMSServerUtils.Selector.parse(selector);
    List<Entry> found = new ArrayList<Entry>();
    long now = System.currentTimeMillis();
    for (Entry e : entries)
      if (e.isVisible() && Objects.equals(e.sub, sub) && !e.msg.isExpired(now) && (s == null || s.matches(e.msg)))
        found.add(e);
    return found;
  }

  /** Writes the persistent messages and durable subscriptions to the file. */
  synchronized void save() throws IOException
  {
    if (file == null)
      return;
    List<Entry> persistent = new ArrayList<Entry>();
    for (Entry e : entries)
      if (e.msg.getJMSDeliveryMode() == DeliveryMode.PERSISTENT)
        persistent.add(e);
    file.write(persistent, listDurableConsumers());
  }

  private void saveQuietly()
  {
    try
    {
      save();
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e.toString(), e);
    }
  }

  //
  // JMX: the store's statistics and the topic tools
  //

  public String getMetricPath()
  {
    return "/JMS/" + dest.getName();
  }

  public void subscribe(String name, String selector, Boolean noLocal, Boolean xact, String clientId) throws Exception
  {
    ConsumerInfo c = new ConsumerInfo(ConsumerInfo.durableKey(clientId, name), name, clientId, selector, Boolean.TRUE.equals(noLocal));
    c.destination = this;
    synchronized (this)
    {
      if (subs.containsKey(c.getKey()))
        throw new JMSException("Subscription " + c.getKey() + " exists");
      subs.put(c.getKey(), c);
      save();
    }
    server.getProvider().durableLoaded(c);
  }

  public void unsubscribe(String name, Boolean xact, String clientId) throws Exception
  {
    String key = ConsumerInfo.durableKey(clientId, name);
    ConsumerInfo c = getSubscription(key);
    if (c == null || c.consumerID != null)
      throw new JMSException("No idle subscription " + key);
    dropSubscription(key);
    server.getProvider().durableUnloaded(c);
  }

  /** The messages of a subscription (or of the queue) that the selector selects, at most count. */
  private List<Entry> select(String sub, String selector, Integer count, String clientId) throws JMSException
  {
    List<Entry> found = browse(topic && sub != null ? ConsumerInfo.durableKey(clientId, sub) : null, selector);
    return count == null || count < 0 || count >= found.size() ? found : found.subList(0, count);
  }

  public String browse(String sub, String selector, Integer count, Boolean xact, String clientId) throws Exception
  {
    StringBuilder text = new StringBuilder();
    for (Entry e : select(sub, selector, count, clientId))
      text.append(e.msg).append('\n');
    return text.toString();
  }

  public void drain(String sub, String selector, Integer count, Boolean xact, String clientId) throws Exception
  {
    synchronized (this)
    {
      entries.removeAll(new ArrayList<Entry>(select(sub, selector, count, clientId)));
      save();
    }
  }

  public void copy(String toDest, String sub, String selector, Integer count, Boolean xact, String clientId) throws Exception
  {
    copy(toDest, select(sub, selector, count, clientId));
  }

  private void copy(String toDest, List<Entry> found) throws JMSException
  {
    ServerDestination to = server.getProvider().findDestination(toDest);
    for (Entry e : found)
      server.getProvider().publish(to, null, e.msg.copy());
  }

  /** Copies the selected messages, then takes out those same messages (not a second selection). */
  public void move(String toDest, String sub, String selector, Integer count, Boolean xact, String clientId) throws Exception
  {
    // the provider's lock first, as its deliveries take it before the destination's
    synchronized (server.getProvider())
    {
      synchronized (this)
      {
        List<Entry> found = select(sub, selector, count, clientId);
        copy(toDest, found);
        entries.removeAll(found);
        save();
      }
    }
  }

  public String toString()
  {
    return "ServerDestination[" + dest + "]";
  }
}
