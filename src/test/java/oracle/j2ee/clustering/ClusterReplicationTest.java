package oracle.j2ee.clustering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;
import com.oracle.bricks.j2ee.AckLiveSession;
import com.oracle.bricks.j2ee.AckSessionManager;
import com.oracle.bricks.j2ee.EJBSession;
import com.oracle.bricks.j2ee.Session;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.naming.NameNotFoundException;

import org.junit.Test;

/**
 * J20/J21: two servers in one group on loopback. A JNDI bind on A is found on B; B knows A's
 * remote-access location; an HTTP session attribute and a stateful bean's value written on A,
 * each acknowledged by the replica, are served by B after A stops.
 */
public class ClusterReplicationTest
{
  private static int freePort() throws Exception
  {
    try (ServerSocket s = new ServerSocket(0))
    {
      return s.getLocalPort();
    }
  }

  private static ApplicationServer server(int port, String hosts, int rmiPort) throws Exception
  {
    File home = ServerHome.copy();
    File xml = ServerHome.serverXml(home);
    String s = new String(Files.readAllBytes(xml.toPath()), "UTF-8")
      .replace("enabled=\"false\"", "enabled=\"true\"")
      .replace("rmi-port=\"23791\"", "rmi-port=\"" + rmiPort + "\"")
      .replace("bind_port=7800;port_range=4", "bind_port=" + port + ";port_range=0")
      .replace("initial_hosts=127.0.0.1[7800];port_range=4", "initial_hosts=" + hosts + ";port_range=0");
    Files.write(xml.toPath(), s.getBytes("UTF-8"));
    ApplicationServer server = new ApplicationServer(xml, 0);
    server.start();
    assertNotNull("clustering did not start", server.getClusteringService());
    return server;
  }

  private static <T> T await(Callable<T> c) throws Exception
  {
    long deadline = System.currentTimeMillis() + 10000;
    while (true)
    {
      try
      {
        T t = c.call();
        if (t != null)
          return t;
      }
      catch (NameNotFoundException e)
      {
        // not there yet
      }
      if (System.currentTimeMillis() > deadline)
        throw new AssertionError("timed out");
      Thread.sleep(50);
    }
  }

  @Test
  public void replicatesJndiPeersAndSessionsAcrossFailover() throws Exception
  {
    int portA = freePort(), portB = freePort();
    String hosts = "127.0.0.1[" + portA + "],127.0.0.1[" + portB + "]";
    List<String> acks = new ArrayList<String>();
    Logger trace = Logger.getLogger("oracle.j2ee.http." + AckLiveSession.class.getName());
    Handler handler = new Handler()
    {
      public void publish(LogRecord r) { synchronized (acks) { acks.add(r.getMessage()); } }
      public void flush() { }
      public void close() { }
    };
    trace.setLevel(Level.FINEST);
    trace.addHandler(handler);
    ApplicationServer a = server(portA, hosts, 24001);
    ApplicationServer b = null;
    try
    {
      b = server(portB, hosts, 24002);
      AckSessionManager managerA = a.getClusteringService().getSessionManager();
      AckSessionManager managerB = b.getClusteringService().getSessionManager();
      await(() -> managerA.getAdapter().getMembers().size() == 2 ? managerA : null);

      a.getDefaultApplication().getContext().bind("cluster/greeting", "hello");
      ApplicationServer nodeB = b;
      assertEquals("hello", await(() -> nodeB.getDefaultApplication().getContext().lookup("cluster/greeting")));
      assertEquals("[127.0.0.1:24001]", await(() -> {
        String peers = Arrays.toString(managerB.getNonSecurePeers());
        return peers.contains("24001") ? peers : null;
      }));

      Session session = managerA.create("cookie-1", null, 0x7f000001, System.currentTimeMillis(), 60);
      session.put("count", Integer.valueOf(42));
      session.flush();
      EJBSession bean = managerA.createEJB(7L, System.currentTimeMillis());
      bean.put("balance", "100");
      synchronized (acks)
      {
        assertTrue(acks.toString(), acks.stream().anyMatch(m -> m.contains("received promise response")));
      }

      a.stop();
      await(() -> managerB.getAdapter().getMembers().size() == 1 ? managerB : null);
      Session failedOver = (Session) managerB.get("cookie-1", 5000);
      assertEquals(Integer.valueOf(42), failedOver.get("count"));
      EJBSession beanOnB = (EJBSession) managerB.get(Long.valueOf(7L), 5000);
      assertEquals("100", beanOnB.get("balance"));
    }
    finally
    {
      trace.removeHandler(handler);
      trace.setLevel(null);
      a.stop();
      if (b != null)
        b.stop();
    }
  }
}
