/*
 * Exercises the JMS server that the application server starts, by talking to it through JNDI
 * lookups, JMS connections over TCP or an HTTP tunnel, the JTA transaction manager, the MBean
 * server and one raw socket. Before each test, start copies a server home and starts a server from
 * it, so a test can edit the files under j2ee/home/config and inspect j2ee/home/persistence. Tests
 * that restart the server call stop and then startServer, and must put the new instance back into
 * the server field. That way later lookups use its context, and the @After hook stops it. Received
 * messages are read through text, which turns a missing message into null.
 */
package com.dorbevel.server.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;

import java.io.File;
import java.nio.file.Files;

import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;
import javax.jms.JMSSecurityException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageFormatException;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueConnectionFactory;
import javax.jms.XAQueueSession;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.transaction.TransactionManager;

import com.dorbevel.server.ApplicationServerTransaction;
import oracle.as.j2ee.transaction.tpc.RecoveredRMId;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The JMS server as the application server starts it from jms.xml, used by clients over TCP.
 */
public class JMSServerTest
{
  /**
   * Home directory the server runs from; tests read and rewrite jms.xml, jazn.xml and
   * transaction-manager.xml under it and check files in its persistence folder.
   */
  private File home;
  /**
   * Reassigned by every test that restarts the server, because stop and all lookups go through
   * this field.
   */
  private ApplicationServer server;

  @Before
  public void start() throws Exception
  {
    // The copy is made before the server starts, so the server reads its configuration from this
    // home and not from a shared one.
    home = ServerHome.copy();
    server = startServer();
  }

  private ApplicationServer startServer() throws Exception
  {
    // The server is built from the server.xml that ServerHome finds inside the copied home.
    ApplicationServer s = new ApplicationServer(ServerHome.serverXml(home), 0);
    s.start();
    return s;
  }

  @After
  public void stop()
  {
    // The field stays null when startServer threw inside start, so this check keeps a failed start
    // from turning into a NullPointerException here.
    if (server != null)
      server.stop();
  }

  @Test
  public void queueSendAndReceiveOverTcp() throws Exception
  {
    // Both objects come from the server's own naming context; the factory's connections reach the
    // JMS server as a client.
    QueueConnectionFactory qcf = (QueueConnectionFactory) server.getContext().lookup("jms/QueueConnectionFactory");
    Queue queue = (Queue) server.getContext().lookup("jms/demoQueue");
    QueueConnection c = qcf.createQueueConnection();
    try
    {
      QueueSession s = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
      QueueSender sender = s.createSender(queue);
      // Both messages are sent before any receiver exists, so the queue itself must hold them;
      // receiving "one" before "two" checks that order is kept.
      sender.send(s.createTextMessage("one"));
      sender.send(s.createTextMessage("two"));
      QueueReceiver receiver = s.createReceiver(queue);
      // Delivery waits for start, so the receives below would time out without this call.
      c.start();
      assertEquals("one", ((TextMessage) receiver.receive(2000)).getText());
      assertEquals("two", ((TextMessage) receiver.receive(2000)).getText());
      // The null proves exactly two messages were queued.
      assertNull(receiver.receiveNoWait());
      // The single client is this test's own connection.
      assertTrue(server.getJMSServer().getClients().size() == 1);
      // a stream's bytes are read in parts, and a value of another type is refused where it stands
      StreamMessage stream = s.createStreamMessage();
      // The stream holds two fields in order: an int 4, then a three-byte array.
      stream.writeInt(4);
      stream.writeBytes(new byte[] { 1, 2, 3 });
      sender.send(stream);
      stream = (StreamMessage) receiver.receive(2000);
      byte[] part = new byte[2];
      try
      {
        // Reading bytes where an int stands must fail and leave the read position on the int,
        // which the readInt of 4 in the catch then proves.
        stream.readBytes(part);
        fail("an int was read as bytes");
      }
      catch (MessageFormatException e)
      {
        assertEquals(4, stream.readInt());
      }
      // The three-byte field is read through a two-byte buffer: the first call fills bytes 1 and 2
      // and returns 2, the second returns 1 and puts byte 3 at part[0].
      assertEquals(2, stream.readBytes(part));
      assertEquals(1, stream.readBytes(part));
      assertEquals(3, part[0]);
    }
    finally
    {
      // Closing in finally releases the connection even when an assertion fails.
      c.close();
    }
  }

  private Object lookup(String name) throws Exception
  {
    return server.getContext().lookup(name);
  }

  private static String text(Message m) throws JMSException
  {
    // A missing message passes through as null, so a timed-out receive fails the equality check
    // instead of throwing; any other message must be a TextMessage.
    return m == null ? null : ((TextMessage) m).getText();
  }

  @Test
  public void topicReachesTwoSubscribersAndADurableOneAfterItReconnects() throws Exception
  {
    TopicConnectionFactory tcf = (TopicConnectionFactory) lookup("jms/TopicConnectionFactory");
    Topic topic = (Topic) lookup("jms/demoTopic");
    TopicConnection c = tcf.createTopicConnection();
    // A durable subscription is keyed by client ID and name, so the same "reader" ID is set again
    // on the second connection to reach the "orders" subscription.
    c.setClientID("reader");
    TopicSession s = c.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
    TopicSubscriber a = s.createSubscriber(topic), b = s.createSubscriber(topic);
    // The durable subscription is created and its consumer closed at once, so from here on it
    // stores every publication until a consumer returns.
    s.createDurableSubscriber(topic, "orders").close();
    c.start();
    // Publishing goes through a separate connection so it can continue after the reader's
    // connection closes.
    TopicConnection p = tcf.createTopicConnection();
    TopicSession ps = p.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
    ps.createPublisher(topic).publish(ps.createTextMessage("news"));
    // Each non-durable subscriber receives its own copy of the one publication.
    assertEquals("news", text(a.receive(2000)));
    assertEquals("news", text(b.receive(2000)));
    c.close();
    // Published while the reader's connection is closed, so only the durable subscription keeps
    // this message.
    ps.createPublisher(topic).publish(ps.createTextMessage("later"));
    p.close();

    c = tcf.createTopicConnection();
    c.setClientID("reader");
    s = c.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
    TopicSubscriber durable = s.createDurableSubscriber(topic, "orders");
    c.start();
    // The durable subscription holds both messages in publication order, "news" from before the
    // close and "later" from after it.
    assertEquals("news", text(durable.receive(2000)));
    assertEquals("later", text(durable.receive(2000)));
    durable.close();
    // The durable consumer is closed first, then the subscription is deleted, so its stored state
    // does not outlive the test.
    s.unsubscribe("orders");
    c.close();
  }

  @Test
  public void persistentMessageSurvivesARestart() throws Exception
  {
    QueueConnection c = ((QueueConnectionFactory) lookup("jms/QueueConnectionFactory")).createQueueConnection();
    QueueSession s = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    // The message is sent with the producer's default delivery mode, which JMS sets to persistent.
    s.createSender((Queue) lookup("jms/persistentQueue")).send(s.createTextMessage("kept"));
    c.close();
    server.stop();
    // The files are checked while the server is down: the queue's .pers store and the exception
    // queue's file in the same folder.
    assertTrue(new File(home, "j2ee/home/persistence/persistentQueue.pers").isFile());
    assertTrue("the exception queue's file is in the persistence folder", new File(home, "j2ee/home/persistence/Oc4jJmsExceptionQueue").isFile());

    // The restarted server replaces the stopped one in the field, so the lookups below and the
    // @After hook use it.
    server = startServer();
    c = ((QueueConnectionFactory) lookup("jms/QueueConnectionFactory")).createQueueConnection();
    s = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    // The queue is named here by its queue name and not its JNDI location; the test expects both
    // forms to reach the same queue.
    QueueReceiver r = s.createReceiver(s.createQueue("Persistent Queue"));
    c.start();
    assertEquals("kept", text(r.receive(2000)));
    c.close();
  }

  @Test
  public void expiredMessageGoesToTheExceptionQueue() throws Exception
  {
    QueueConnection c = ((QueueConnectionFactory) lookup("jms/QueueConnectionFactory")).createQueueConnection();
    QueueSession s = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    Queue queue = s.createQueue("jms/demoQueue");
    // Sent persistent at priority 4 with a 50 ms time to live.
    s.createSender(queue).send(s.createTextMessage("stale"), javax.jms.DeliveryMode.PERSISTENT, 4, 50);
    // Sleeping 100 ms, twice the time to live, makes the message expire before the connection
    // starts.
    Thread.sleep(100);
    c.start();
    // The expired message is not delivered from its own queue.
    assertNull(s.createReceiver(queue).receive(200));
    // The expired message is expected on the exception queue.
    Message m = s.createReceiver((Queue) lookup("jms/Oc4jJmsExceptionQueue")).receive(2000);
    assertEquals("stale", text(m));
    // JMSXExpiredFrom carries the queue name "Demo Queue", not the JNDI location the queue was
    // created from.
    assertEquals("Demo Queue", m.getStringProperty("JMSXExpiredFrom"));
    c.close();
  }

  @Test
  public void xaSendCommitsAndRollsBackWithTheTransaction() throws Exception
  {
    // The sender is made on the XA session's plain queue-session view, so its sends belong to
    // whatever branch the session's XAResource is working on.
    XAQueueConnection c = ((XAQueueConnectionFactory) lookup("jms/XAQueueConnectionFactory")).createXAQueueConnection();
    XAQueueSession xs = c.createXAQueueSession();
    Queue queue = (Queue) lookup("jms/persistentQueue");
    QueueSender sender = xs.getQueueSession().createSender(queue);
    TransactionManager tm = server.getTransactionManager();
    // The rollback runs first, then the commit, so at the end the queue should hold only
    // "committed".
    for (boolean commit : new boolean[] { false, true })
    {
      tm.begin();
      ((ApplicationServerTransaction) tm.getTransaction()).enlistResource(xs.getXAResource(), new RecoveredRMId(DorbevelXAResource.LOCATION, null));
      sender.send(xs.createTextMessage(commit ? "committed" : "rolled back"));
      // The branch is ended with TMSUCCESS before the transaction completes.
      tm.getTransaction().delistResource(xs.getXAResource(), javax.transaction.xa.XAResource.TMSUCCESS);
      if (commit)
        tm.commit();
      else
        tm.rollback();
    }
    // rolled back by another thread while its commit runs: the commit is refused, nothing is sent
    tm.begin();
    // Declared final so the synchronization and the lambda inside it can reach the transaction.
    final javax.transaction.Transaction tx = tm.getTransaction();
    ((ApplicationServerTransaction) tx).enlistResource(xs.getXAResource(), new RecoveredRMId(DorbevelXAResource.LOCATION, null));
    sender.send(xs.createTextMessage("taken back"));
    tx.delistResource(xs.getXAResource(), javax.transaction.xa.XAResource.TMSUCCESS);
    // beforeCompletion runs inside tm.commit; it rolls the transaction back on a second thread and
    // joins it, so the rollback is finished before the commit goes on.
    tx.registerSynchronization(new javax.transaction.Synchronization()
    {
      public void beforeCompletion()
      {
        // The checked exceptions of rollback are wrapped because a Runnable cannot throw them.
        Thread other = new Thread(() -> { try { tx.rollback(); } catch (Exception e) { throw new RuntimeException(e); } });
        other.start();
        try { other.join(); } catch (InterruptedException e) { throw new RuntimeException(e); }
      }
      public void afterCompletion(int status) { }
    });
    try
    {
      tm.commit();
      fail("committed after another thread rolled it back");
    }
    catch (IllegalStateException expected)
    {
      // The refused commit must leave the transaction rolled back, not half committed.
      assertEquals(javax.transaction.Status.STATUS_ROLLEDBACK, tx.getStatus());
    }
    // A plain session on the same connection reads the queue back after all three transactions.
    QueueSession s = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    QueueReceiver r = s.createReceiver(queue);
    c.start();
    // Only the committed message arrives; the rolled-back one and the one whose commit was refused
    // are absent.
    assertEquals("committed", text(r.receive(2000)));
    assertNull(r.receiveNoWait());
    c.close();
  }

  @Test
  public void destinationAddedOverJmxIsInJmsXmlAndBound() throws Exception
  {
    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    ObjectName admin = new ObjectName("oc4j:j2eeType=JMSAdministratorResource,name=\"JMSAdministrator\",JMSResource=\"JMS\",J2EEServer=standalone");
    String s = String.class.getName();
    // MBeanServer.invoke picks the operation by name and by the signature array, so the five type
    // names must match the five arguments.
    mbs.invoke(admin, "addDestination", new Object[] { "queue", "Orders", "jms/orders", "orders.pers", "new" },
               new String[] { s, s, s, s, s });
    String xml = new String(Files.readAllBytes(new File(home, "j2ee/home/config/jms.xml").toPath()), "UTF-8");
    // The file text is the assertion message, so a failure shows what jms.xml holds.
    assertTrue(xml, xml.contains("name=\"Orders\"") && xml.contains("location=\"jms/orders\""));
    // The new queue is bound in JNDI at once and reports the name it was added under.
    Queue orders = (Queue) lookup("jms/orders");
    assertEquals("Orders", orders.getQueueName());
    assertTrue(((String) mbs.invoke(admin, "list", null, new String[0])).contains("jms/orders"));

    mbs.invoke(admin, "setConfigProperty", new Object[] { "oc4j.jms.printStackTrace", "false" }, new String[] { s, s });
    // The value is set as the string "false" and read back as Boolean.FALSE, so setConfigProperty
    // converts it.
    assertEquals(Boolean.FALSE, ((java.util.Map) mbs.invoke(admin, "getConfigProperties", null, new String[0])).get("oc4j.jms.printStackTrace"));
    try
    {
      // A value that is not a boolean is refused; the MBean server may report this as a
      // JMRuntimeException subclass or an MBeanException, and the catch accepts both.
      mbs.invoke(admin, "setConfigProperty", new Object[] { "oc4j.jms.printStackTrace", "maybe" }, new String[] { s, s });
      fail("a bad value was taken");
    }
    catch (javax.management.JMRuntimeException | javax.management.MBeanException e)
    {
      // refused
    }
    File jmsXml = new File(home, "j2ee/home/config/jms.xml");
    // A topic element is written into jms.xml directly on disk, just before the closing jms-server
    // tag.
    Files.write(jmsXml.toPath(), new String(Files.readAllBytes(jmsXml.toPath()), "UTF-8")
                .replace("</jms-server>", "<topic name=\"Edited\" location=\"jms/edited\"/></jms-server>").getBytes("UTF-8"));
    // The modification time is moved 2000 ms ahead, so the edit shows in the timestamp even if the
    // write fell in the same tick as the last save.
    jmsXml.setLastModified(jmsXml.lastModified() + 2000);
    // Polls up to 50 times at 100 ms, about five seconds, until the listing shows the edited
    // topic.
    for (int i = 0; i < 50 && !((String) mbs.invoke(admin, "list", null, new String[0])).contains("jms/edited"); i++)
      Thread.sleep(100);
    assertTrue("jms.xml edited on disk is taken", ((String) mbs.invoke(admin, "list", null, new String[0])).contains("jms/edited"));
    // Removing Orders is checked later by reading jms.xml again.
    mbs.invoke(admin, "removeDestination", new Object[] { "Orders" }, new String[] { s });
    try
    {
      // addFactory takes fourteen arguments: thirteen strings, then a Boolean; here the location
      // is that of the default factory, which is already bound.
      mbs.invoke(admin, "addFactory", new Object[] { "queue", "jms/QueueConnectionFactory", null, null, null, null, null, null, null, null, null, null, null, false },
                 new String[] { s, s, s, s, s, s, s, s, s, s, s, s, s, Boolean.class.getName() });
      fail("a factory was added at a bound location");
    }
    catch (javax.management.MBeanException e)
    {
      // refused, and the default factory stays bound
    }
    // The default factory still works after the refused add.
    QueueConnection c = ((QueueConnectionFactory) lookup("jms/QueueConnectionFactory")).createQueueConnection();
    // The open receiver keeps Demo Queue in use for the removal attempt below.
    c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE).createReceiver((Queue) lookup("jms/demoQueue"));
    try
    {
      // This overload takes the name and two Booleans, both false here; the test expects the
      // removal refused while a receiver is open.
      mbs.invoke(admin, "removeDestination", new Object[] { "Demo Queue", false, false }, new String[] { s, Boolean.class.getName(), Boolean.class.getName() });
      fail("a queue with a receiver was removed without force");
    }
    catch (javax.management.MBeanException e)
    {
      // refused, and the queue stays in jms.xml
    }
    c.close();
    // jms.xml is read again to check every change: Orders is gone, Demo Queue stays, the refused
    // factory left no entry, and the property was written as false.
    xml = new String(Files.readAllBytes(new File(home, "j2ee/home/config/jms.xml").toPath()), "UTF-8");
    assertFalse(xml.contains("Orders"));
    assertTrue(xml.contains("Demo Queue") && !xml.contains("location=\"jms/QueueConnectionFactory\""));
    assertTrue(xml.contains("<config-property name=\"oc4j.jms.printStackTrace\" value=\"false\""));
  }

  @Test
  public void badSelectorIsRefused() throws Exception
  {
    QueueConnection c = ((QueueConnectionFactory) lookup("jms/QueueConnectionFactory")).createQueueConnection();
    QueueSession s = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    try
    {
      // The selector lacks a right operand, so creating the receiver must throw
      // InvalidSelectorException.
      s.createReceiver((Queue) lookup("jms/demoQueue"), "color = ");
      fail("a bad selector was taken");
    }
    catch (InvalidSelectorException e)
    {
      // refused
    }
    finally
    {
      c.close();
    }
  }

  @Test
  public void topicToolsAndStatisticsOverJmx() throws Exception
  {
    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    TopicConnectionFactory tcf = (TopicConnectionFactory) lookup("jms/TopicConnectionFactory");
    Topic topic = (Topic) lookup("jms/demoTopic");
    TopicConnection c = tcf.createTopicConnection();
    // The client ID "tool" is passed to the topic MBean operations below to find the "audit"
    // subscription.
    c.setClientID("tool");
    TopicSession s = c.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
    // The closed durable subscription keeps all three messages; the live subscriber also gets all
    // three but reads only m1.
    s.createDurableSubscriber(topic, "audit").close();
    TopicSubscriber live = s.createSubscriber(topic);
    c.start();
    MessageProducer p = s.createPublisher(topic);
    for (int n = 1; n <= 3; n++)
    {
      TextMessage m = s.createTextMessage("m" + n);
      // Property n is 1, 2 and 3 for m1, m2 and m3, so the selectors below can pick messages by
      // it.
      m.setIntProperty("n", n);
      p.send(m);
    }
    assertEquals("m1", text(live.receive(2000)));

    // The trailing * matches the Demo Topic destination MBean whatever its other keys are; the
    // first match is taken.
    ObjectName topicName = mbs.queryNames(new ObjectName("oc4j:j2eeType=JMSDestinationResource,name=\"Demo Topic\",*"), null).iterator().next();
    String str = String.class.getName(), bool = Boolean.class.getName(), integer = Integer.class.getName();
    String[] browseSig = { str, bool, str, str, integer }, moveSig = { str, str, bool, str, str, integer };
    // The n > 1 selector lists m2 and m3 from the subscription but not m1.
    String listed = (String) mbs.invoke(topicName, "browse", new Object[] { "audit", false, "tool", "n > 1", null }, browseSig);
    assertTrue(listed, !listed.contains("m1") && listed.contains("m2") && listed.contains("m3"));
    // Traced: copy puts m1 on Demo Queue and leaves it in audit, drain removes m1 from audit, and
    // move with 1 as its last argument takes m2 alone to Demo Queue, leaving m3.
    mbs.invoke(topicName, "copy", new Object[] { "audit", "Demo Queue", false, "tool", "n = 1", null }, moveSig);
    mbs.invoke(topicName, "drain", new Object[] { "audit", false, "tool", "n = 1", null }, browseSig);
    mbs.invoke(topicName, "move", new Object[] { "audit", "Demo Queue", false, "tool", null, 1 }, moveSig);
    listed = (String) mbs.invoke(topicName, "browse", new Object[] { "audit", false, "tool", null, null }, browseSig);
    assertTrue(listed, !listed.contains("m1") && !listed.contains("m2") && listed.contains("m3"));
    QueueSession qs = (QueueSession) c.createSession(false, Session.AUTO_ACKNOWLEDGE);
    QueueReceiver r = qs.createReceiver((Queue) lookup("jms/demoQueue"));
    // m1 arrives from the copy, then m2 from the move.
    assertEquals("m1", text(r.receive(2000)));
    assertEquals("m2", text(r.receive(2000)));

    long count = 0;
    // Sums the message counts of every JMS session MBean; the test expects all of them to be in
    // the topic domain.
    for (ObjectName session : mbs.queryNames(new ObjectName("oc4j:j2eeType=JMSSessionResource,*"), null))
    {
      count += ((javax.management.j2ee.statistics.JMSSessionStats) mbs.getAttribute(session, "stats")).getMessageCount().getCount();
      assertEquals("topic", mbs.getAttribute(session, "domain"));
    }
    // Six is the three publishes, plus m1 read by the live subscriber, plus m1 and m2 read from
    // Demo Queue.
    assertEquals("3 sent and 3 received", 6, count);
    ObjectName store = mbs.queryNames(new ObjectName("oc4j:j2eeType=JMSStoreResource,name=\"Demo Topic\",*"), null).iterator().next();
    assertEquals("Demo Topic", mbs.getAttribute(store, "destination"));
    javax.management.j2ee.statistics.Stats storeStats = (javax.management.j2ee.statistics.Stats) mbs.getAttribute(store, "stats");
    // The store still holds three messages: m3 in audit, and m2 and m3 that the live subscriber
    // never read.
    assertEquals("m3 in the durable subscription, m2 and m3 for the live subscriber", 3, ((javax.management.j2ee.statistics.CountStatistic) storeStats.getStatistic("MessageCount")).getCount());
    ObjectName jms = new ObjectName("oc4j:j2eeType=JMSResource,name=\"JMS\",J2EEServer=standalone");
    // The port attribute must equal the port the server's socket is actually bound to.
    assertEquals(server.getJMSServer().getSocket().getLocalPort(), mbs.getAttribute(jms, "port"));
    // At least this test's connection is counted.
    assertTrue((Integer) mbs.getAttribute(jms, "numConnections") >= 1);
    c.close();
  }

  @Test
  public void namedUsersAuthenticateThroughTheRealm() throws Exception
  {
    // The server is stopped before jazn.xml is edited, so the restart reads the new user.
    server.stop();
    File jazn = new File(home, "j2ee/home/config/jazn.xml");
    oracle.security.jazn.spi.xml.XMLRealmUser user = null;
    org.w3c.dom.Document doc = com.dorbevel.xml.XMLUtils.getDocument(jazn);
    // A user element is appended to the first realm element in jazn.xml.
    org.w3c.dom.Element e = (org.w3c.dom.Element) doc.getElementsByTagName("realm").item(0).appendChild(doc.createElement("user"));
    e.setAttribute("name", "jmsuser");
    // Credentials for the new user are set on the element before the document is written back.
    new oracle.security.jazn.spi.xml.XMLRealmUser(e).setCredentialsNoCheck("secret");
    com.dorbevel.xml.XMLUtils.write(doc, jazn);
    server = startServer();

    QueueConnectionFactory qcf = (QueueConnectionFactory) lookup("jms/QueueConnectionFactory");
    // The right name and password connect; the connection is closed at once.
    qcf.createQueueConnection("jmsuser", "secret").close();
    // Refused in turn: a known user with a wrong password, an unknown user, and a user with an
    // empty password.
    for (String[] bad : new String[][] { { "jmsuser", "wrong" }, { "nobody", "secret" }, { "oc4jadmin", "" } })
    {
      try
      {
        qcf.createQueueConnection(bad[0], bad[1]).close();
        fail(bad[0] + " connected");
      }
      catch (JMSSecurityException ex)
      {
        // refused
      }
    }
    // a request holding a class that no request has is not read: the server closes the connection
    try (java.net.Socket socket = new java.net.Socket("127.0.0.1", server.getJMSServer().getPort()))
    {
      // A raw authenticate frame is written straight to the JMS port, with a BigDecimal among its
      // arguments.
      TCPHandler.writeFrame(new java.io.DataOutputStream(socket.getOutputStream()),
                            new Object[] { "authenticate", new Object[] { new java.math.BigDecimal("1"), "secret" } });
      // readFrame returns null instead of a reply, which the test takes as the server having
      // closed the connection.
      assertNull(TCPHandler.readFrame(new java.io.DataInputStream(socket.getInputStream()), null));
    }
  }

  @Test
  public void localTransactionHidesSendsAndRedeliversOnRollback() throws Exception
  {
    QueueConnection c = ((QueueConnectionFactory) lookup("jms/QueueConnectionFactory")).createQueueConnection();
    Queue queue = (Queue) lookup("jms/demoQueue");
    // Sends and receives on this session take effect only when it commits.
    QueueSession tx = c.createQueueSession(true, Session.SESSION_TRANSACTED);
    QueueSession plain = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    // The watcher is on a non-transacted session of the same connection, so it sees only committed
    // messages.
    QueueReceiver watcher = plain.createReceiver(queue);
    c.start();
    tx.createSender(queue).send(tx.createTextMessage("t"));
    // The uncommitted send stays invisible for the whole 200 ms wait.
    assertNull(watcher.receive(200));
    tx.commit();
    // The watcher is closed before it can take the committed message, so the transacted receiver
    // gets it.
    watcher.close();
    QueueReceiver r = tx.createReceiver(queue);
    Message m = r.receive(2000);
    assertEquals("t", text(m));
    assertFalse(m.getJMSRedelivered());
    // Rolling back returns the received message to the queue, marked as redelivered.
    tx.rollback();
    m = r.receive(2000);
    assertEquals("t", text(m));
    assertTrue(m.getJMSRedelivered());
    // This commit consumes the redelivered message, so nothing is left.
    tx.commit();
    assertNull(r.receive(200));
    c.close();
  }

  @Test
  public void preparedXaBranchSurvivesARestartAndIsRecovered() throws Exception
  {
    XAQueueConnection c = ((XAQueueConnectionFactory) lookup("jms/XAQueueConnectionFactory")).createXAQueueConnection();
    XAQueueSession xs = c.createXAQueueSession();
    javax.transaction.xa.XAResource xa = xs.getXAResource();
    // An Xid with format 7, global id bytes {1, 2} and branch bytes {3}, wrapped in SessionID; the
    // recovered Xid is wrapped the same way before comparing.
    javax.transaction.xa.Xid xid = new SessionID(new oracle.as.j2ee.transaction.tpc.GlobalTransaction.XidImpl(7, new byte[] { 1, 2 }, new byte[] { 3 }));
    // The branch is driven by hand, with no transaction manager: start, send, end, prepare.
    xa.start(xid, javax.transaction.xa.XAResource.TMNOFLAGS);
    xs.getQueueSession().createSender((Queue) lookup("jms/persistentQueue")).send(xs.createTextMessage("in doubt"));
    xa.end(xid, javax.transaction.xa.XAResource.TMSUCCESS);
    // XA_OK means the branch is prepared and the send is held, undecided, when the server stops.
    assertEquals(javax.transaction.xa.XAResource.XA_OK, xa.prepare(xid));
    server.stop();

    server = startServer();
    // A new resource connected to DorbevelXAResource.LOCATION on the restarted server does the
    // recovery.
    javax.transaction.xa.XAResource recovery = new DorbevelXAResource().connect(DorbevelXAResource.LOCATION);
    // TMSTARTRSCAN starts a recovery scan; exactly the one prepared branch is expected.
    javax.transaction.xa.Xid[] xids = recovery.recover(javax.transaction.xa.XAResource.TMSTARTRSCAN);
    assertEquals(1, xids.length);
    assertEquals(xid, new SessionID(xids[0]));
    QueueConnection qc = ((QueueConnectionFactory) lookup("jms/QueueConnectionFactory")).createQueueConnection();
    QueueReceiver r = qc.createQueueSession(false, Session.AUTO_ACKNOWLEDGE).createReceiver((Queue) lookup("jms/persistentQueue"));
    qc.start();
    // The in-doubt message stays hidden until the branch is decided.
    assertNull(r.receive(200));
    // Second-phase commit of the recovered Xid (onePhase false) delivers the message.
    recovery.commit(xids[0], false);
    assertEquals("in doubt", text(r.receive(2000)));
    // A new scan finds nothing once the branch is committed.
    assertEquals(0, recovery.recover(javax.transaction.xa.XAResource.TMSTARTRSCAN).length);
    qc.close();
  }

  @Test
  public void disabledOverJmxTheServerStopsListeningAndEnabledItExpiresAgain() throws Exception
  {
    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    ObjectName admin = new ObjectName("oc4j:j2eeType=JMSAdministratorResource,name=\"JMSAdministrator\",JMSResource=\"JMS\",J2EEServer=standalone");
    // The task count before disabling is the baseline for both checks below.
    int tasks = server.getTaskManager().getNumberOfTasks();
    String[] sig = { Boolean.class.getName() };
    // setEnabled returns false here and true below, the state it was given.
    assertEquals(false, mbs.invoke(admin, "setEnabled", new Object[] { false }, sig));
    // Disabled, the JMS server has no socket, and one task less is running.
    assertNull(server.getJMSServer().getSocket());
    assertEquals(tasks - 1, server.getTaskManager().getNumberOfTasks());
    // The disabled state is written to jms.xml.
    assertTrue(new String(Files.readAllBytes(new File(home, "j2ee/home/config/jms.xml").toPath()), "UTF-8").contains("enabled=\"false\""));
    assertEquals(true, mbs.invoke(admin, "setEnabled", new Object[] { true }, sig));
    assertNotNull(server.getJMSServer().getSocket());
    assertEquals(tasks, server.getTaskManager().getNumberOfTasks());
    // The queue test is run again on the re-enabled server to show it serves clients over TCP once
    // more.
    queueSendAndReceiveOverTcp();
  }

  @Test
  public void factoryAddedOverJmxReachesTheServerThroughTheHttpTunnel() throws Exception
  {
    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    ObjectName admin = new ObjectName("oc4j:j2eeType=JMSAdministratorResource,name=\"JMSAdministrator\",JMSResource=\"JMS\",J2EEServer=standalone");
    // The tunnel goes to the first HTTP site's port.
    int sitePort = ((com.dorbevel.server.http.HttpSite) server.getHttpServer().getSites().get(0)).getPort();
    String s = String.class.getName();
    String tunnel = "http://127.0.0.1:" + sitePort + "/jms/";
    // The tunnel URL is the fifth argument; the other options stay null.
    mbs.invoke(admin, "addFactory", new Object[] { "queue", "jms/TunnelQCF", null, null, tunnel, null, null, null, null, null, null, null, null, false },
               new String[] { s, s, s, s, s, s, s, s, s, s, s, s, s, Boolean.class.getName() });
    assertTrue(new String(Files.readAllBytes(new File(home, "j2ee/home/config/jms.xml").toPath()), "UTF-8").contains(tunnel));
    try
    {
      // "mailbox" is not a known domain, so the add must be refused.
      mbs.invoke(admin, "addFactory", new Object[] { "mailbox", "jms/MailboxCF", null, null, null, null, null, null, null, null, null, null, null, false },
                 new String[] { s, s, s, s, s, s, s, s, s, s, s, s, s, Boolean.class.getName() });
      fail("an unknown domain was taken");
    }
    catch (javax.management.MBeanException e)
    {
      // The refusal's cause carries the JMS-03202 error code in its message.
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("JMS-03202"));
    }
    // The refused factory left no entry in jms.xml.
    assertFalse(new String(Files.readAllBytes(new File(home, "j2ee/home/config/jms.xml").toPath()), "UTF-8").contains("jms/MailboxCF"));
    // Connections from the new factory go through the HTTP tunnel.
    QueueConnection c = ((QueueConnectionFactory) lookup("jms/TunnelQCF")).createQueueConnection();
    QueueSession qs = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    Queue queue = (Queue) lookup("jms/demoQueue");
    qs.createSender(queue).send(qs.createTextMessage("tunnelled"));
    c.start();
    assertEquals("tunnelled", text(qs.createReceiver(queue).receive(2000)));
    // The tunnelled client shows in the client list by its loopback address.
    assertTrue(server.getJMSServer().getClients().toString().contains("127.0.0.1"));
    c.close();
  }

  @Test
  public void inDoubtJmsBranchIsCommittedByTheTransactionManagersRecovery() throws Exception
  {
    // The server is stopped so transaction-manager.xml can be edited before the restart.
    server.stop();
    File tmXml = new File(home, "j2ee/home/config/transaction-manager.xml");
    // The retry interval is lowered from 300 to 1, so recovery retries the in-doubt branch within
    // the 5000 ms receive below.
    Files.write(tmXml.toPath(), new String(Files.readAllBytes(tmXml.toPath()), "UTF-8")
                .replace("retry-interval=\"300\"", "retry-interval=\"1\"").getBytes("UTF-8"));
    server = startServer();
    oracle.as.j2ee.transaction.tpc.TestXAResource other = new oracle.as.j2ee.transaction.tpc.TestXAResource();
    // Recovery can reach the second resource under "test/rm1"; the factory is removed in finally
    // so it does not stay registered after this test.
    oracle.as.j2ee.transaction.tpc.recovery.RecoveryManager.addResourceManagerFactory("test/rm1", arg -> other);
    try
    {
      XAQueueConnection c = ((XAQueueConnectionFactory) lookup("jms/XAQueueConnectionFactory")).createXAQueueConnection();
      XAQueueSession xs = c.createXAQueueSession();
      javax.transaction.xa.XAResource jms = xs.getXAResource();
      // The JMS server is out of reach when the commit comes: the branch stays prepared.
      javax.transaction.xa.XAResource unreachableAtCommit = (javax.transaction.xa.XAResource) java.lang.reflect.Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] { javax.transaction.xa.XAResource.class }, (proxy, m, args) -> {
          // The proxy fails only commit, with XAER_RMFAIL; every other call goes to the real JMS
          // resource.
          if (m.getName().equals("commit"))
            throw new javax.transaction.xa.XAException(javax.transaction.xa.XAException.XAER_RMFAIL);
          try
          {
            return m.invoke(jms, args);
          }
          catch (java.lang.reflect.InvocationTargetException e)
          {
            // The real exception is rethrown, not the reflective wrapper, so the caller sees the
            // XAException.
            throw e.getCause();
          }
        });
      TransactionManager tm = server.getTransactionManager();
      tm.begin();
      ApplicationServerTransaction tx = (ApplicationServerTransaction) tm.getTransaction();
      // With a second resource enlisted, the commit prepares both branches before committing them.
      tx.enlistResource(other, new RecoveredRMId("test/rm1", null));
      tx.enlistResource(unreachableAtCommit, new RecoveredRMId(DorbevelXAResource.LOCATION, null));
      xs.getQueueSession().createSender((Queue) lookup("jms/persistentQueue")).send(xs.createTextMessage("recovered"));
      tx.delistResource(unreachableAtCommit, javax.transaction.xa.XAResource.TMSUCCESS);
      // The JMS branch's commit fails through the proxy, leaving it prepared; the test expects
      // tm.commit to return all the same.
      tm.commit();

      QueueSession s = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
      QueueReceiver r = s.createReceiver((Queue) lookup("jms/persistentQueue"));
      c.start();
      // The message arrives only once recovery commits the prepared branch through the real
      // resource at LOCATION.
      assertEquals("recovered", text(r.receive(5000)));
      c.close();
    }
    finally
    {
      oracle.as.j2ee.transaction.tpc.recovery.RecoveryManager.removeResourceManagerFactory("test/rm1");
    }
  }
}
