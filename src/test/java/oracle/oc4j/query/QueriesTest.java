package oracle.oc4j.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ApplicationServerThread;
import com.dorbevel.server.ServerHome;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J22: the diagnostic report queries, run on the started server through the JVM MBean as a JMX
 * client runs them.
 */
public class QueriesTest
{
  private static final MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
  private static final ObjectName jvm = name("oc4j:j2eeType=JVM,name=single,J2EEServer=standalone");

  private ApplicationServer server;

  private static ObjectName name(String s)
  {
    try
    {
      return new ObjectName(s);
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  @Before
  public void start() throws Exception
  {
    server = new ApplicationServer(ServerHome.serverXml(ServerHome.copy()), 0);
    server.start();
  }

  @After
  public void stop()
  {
    server.stop();
  }

  private static String query(String className, String... args) throws Exception
  {
    return (String)mbs.invoke(jvm, "executeQuery", new Object[] { className, args },
                              new String[] { "java.lang.String", "[Ljava.lang.String;" });
  }

  @Test
  public void threadPoolsReportListsPoolsAndThreads() throws Exception
  {
    assertArrayEquals(new String[] { jvm.toString() },
                      (String[])mbs.getAttribute(name("oc4j:j2eeType=J2EEServer,name=standalone"), "javaVMs"));
    CountDownLatch running = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    AtomicLong id = new AtomicLong();
    Runnable task = new Runnable()
    {
      public void run()
      {
        id.set(((ApplicationServerThread)Thread.currentThread()).getInternalId());
        running.countDown();
        try
        {
          release.await();
        }
        catch (InterruptedException e)
        {
        }
      }

      public String toString()
      {
        return "waitingTask";
      }
    };
    server.getRequestThreadPool().launch(task);
    running.await();
    try
    {
      String pools = query(ThreadPools.class.getName(), "pool");
      assertTrue(pools, pools.matches("(?s).*Request +10 +100 +200 +0 +600000.*"));
      assertTrue(pools, pools.contains("Not configured - using System pool"));
      String list = query(ThreadPools.class.getName(), "list", "req");
      assertTrue(list, list.matches("(?s).*\n" + id + " +RequestThreadGroup-1 +waitingTask.*"));
      String state = query(ThreadPools.class.getName(), "state", "r", Long.toString(id.get()));
      assertTrue(state, state.contains("com.dorbevel.server.ThreadState {") && state.contains("waitingTask"));
    }
    finally
    {
      release.countDown();
    }
    assertTrue(query(ThreadPools.class.getName(), "list", "zzz").contains("invalid pool name.zzz"));
    assertTrue(query(ThreadPools.class.getName(), "state", "r", "x1").contains("Invalid number format x1"));
  }
}
