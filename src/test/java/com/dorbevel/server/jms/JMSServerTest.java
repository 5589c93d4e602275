package com.dorbevel.server.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The JMS server as the application server starts it from jms.xml, used by clients over TCP.
 */
public class JMSServerTest
{
  private File home;
  private ApplicationServer server;

  @Before
  public void start() throws Exception
  {
    home = ServerHome.copy();
    File jmsXml = new File(home, "j2ee/home/config/jms.xml");
    int port;
    try (ServerSocket s = new ServerSocket(0))
    {
      port = s.getLocalPort();
    }
    Files.write(jmsXml.toPath(), new String(Files.readAllBytes(jmsXml.toPath()), "UTF-8")
                .replace("port=\"9127\"", "port=\"" + port + "\"").getBytes("UTF-8"));
    server = startServer();
  }

  private ApplicationServer startServer() throws Exception
  {
    ApplicationServer s = new ApplicationServer(ServerHome.serverXml(home), 0);
    s.start();
    return s;
  }

  @After
  public void stop()
  {
    if (server != null)
      server.stop();
  }

  @Test
  public void queueSendAndReceiveOverTcp() throws Exception
  {
    QueueConnectionFactory qcf = (QueueConnectionFactory) server.getContext().lookup("jms/QueueConnectionFactory");
    Queue queue = (Queue) server.getContext().lookup("jms/demoQueue");
    QueueConnection c = qcf.createQueueConnection();
    try
    {
      QueueSession s = c.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
      QueueSender sender = s.createSender(queue);
      sender.send(s.createTextMessage("one"));
      sender.send(s.createTextMessage("two"));
      QueueReceiver receiver = s.createReceiver(queue);
      c.start();
      assertEquals("one", ((TextMessage) receiver.receive(2000)).getText());
      assertEquals("two", ((TextMessage) receiver.receive(2000)).getText());
      assertNull(receiver.receiveNoWait());
      assertTrue(server.getJMSServer().getClients().size() == 1);
    }
    finally
    {
      c.close();
    }
  }
}
