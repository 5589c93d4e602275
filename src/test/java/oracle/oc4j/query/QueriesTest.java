/*
 * Runs the diagnostic report queries against a started application server by invoking executeQuery
 * on the JVM MBean, as a JMX client would. Each test gets its own server, started in start and
 * stopped in stop. query packs a report class name and its string arguments into that MBean call.
 * One test binds a small web module, makes two HTTP sessions and checks the sessions report with
 * and without attributes. The other holds a task on the request thread pool and checks the pool,
 * list and state reports and their error messages.
 */
package oracle.oc4j.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ApplicationServerThread;
import com.dorbevel.server.ServerHome;
import com.dorbevel.server.http.HttpSite;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The diagnostic report queries, run on the started server through the JVM MBean as a JMX
 * client runs them.
 */
public class QueriesTest
{
  private static final MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
  /**
   * Must equal the name the J2EEServer MBean lists in javaVMs, which the thread pool test asserts
   * first.
   */
  private static final ObjectName jvm = name("oc4j:j2eeType=JVM,name=single,J2EEServer=standalone");

  private ApplicationServer server;

  /**
   * Rethrows the checked exception unchecked so the name can be built in static field
   * initializers.
   */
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
    // The signature names the parameter types as String and String[] in JVM form, so the MBean
    // server can pick the operation; args travels as one array argument.
    return (String)mbs.invoke(jvm, "executeQuery", new Object[] { className, args },
                              new String[] { "java.lang.String", "[Ljava.lang.String;" });
  }

  /** Keeps the request's "item" parameter in a new session. */
  public static class CartServlet extends HttpServlet
  {
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
    {
      // The test's connections send no session cookie, so each request opens a new session: two
      // requests give two sessions, one item each.
      req.getSession().setAttribute("item", req.getParameter("item"));
    }
  }

  @Test
  public void httpSessionsReportListsLiveSessions() throws Exception
  {
    File module = Files.createTempDirectory("module").toFile();
    new File(module, "WEB-INF").mkdirs();
    Files.write(new File(module, "WEB-INF/web.xml").toPath(), (
      "<web-app><servlet><servlet-name>cart</servlet-name><servlet-class>" + CartServlet.class.getName() +
      "</servlet-class></servlet>\n<servlet-mapping><servlet-name>cart</servlet-name><url-pattern>/cart</url-pattern>" +
      "</servlet-mapping></web-app>\n").getBytes(StandardCharsets.UTF_8));
    HttpSite site = server.getHttpServer().getSite("default-web-site");
    // Application "shop" and module "web" are what the report prints as [shop:web].
    site.bind("shop", "web", "/shop", module, getClass().getClassLoader(), null);
    for (String item : new String[] { "apple", "pear" })
      assertEquals(200, ((HttpURLConnection)new URL("http://127.0.0.1:" + site.getPort() + "/shop/cart?item=" + item)
                                              .openConnection()).getResponseCode());

    String report = query(HttpSessions.class.getName(), "details");
    assertTrue(report, report.contains("Total Sessions: 2") && report.contains("Total Attributes: 2"));
    assertTrue(report, report.contains("[shop:web]") && report.contains("Number of sessions: 2"));
    // Counts matches as pieces minus one: two matches give three pieces.
    assertEquals(report, 2, report.split("Age: 0 seconds").length - 1);
    assertEquals(report, 2, report.split("Size of Session: \\d+ bytes").length - 1);
    assertTrue(report, report.contains("Youngest Session: ") && report.contains("Largest Session: "));
    // Without the "attributes" argument the report leaves attribute values out; the next query
    // asks for them.
    assertFalse(report, report.contains("apple"));
    String withAttributes = query(HttpSessions.class.getName(), "details", "attributes");
    assertTrue(withAttributes, withAttributes.contains("item :: apple") && withAttributes.contains("item :: pear"));
  }

  @Test
  public void threadPoolsReportListsPoolsAndThreads() throws Exception
  {
    assertArrayEquals(new String[] { jvm.toString() },
                      (String[])mbs.getAttribute(name("oc4j:j2eeType=J2EEServer,name=standalone"), "javaVMs"));
    // running makes the test wait until the task holds a pool thread; release keeps it there, so
    // the thread shows up in the list and state reports.
    CountDownLatch running = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    AtomicLong id = new AtomicLong();
    Runnable task = new Runnable()
    {
      public void run()
      {
        // The internal id is what the list report prints and the state query takes.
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

      // The reports print the task through this text.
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
      // Columns may be separated by any number of spaces.
      assertTrue(pools, pools.matches("(?s).*Request +10 +100 +200 +0 +600000.*"));
      assertTrue(pools, pools.contains("Not configured - using System pool"));
      // As asserted here, a prefix such as "req" or "r" selects the Request pool.
      String list = query(ThreadPools.class.getName(), "list", "req");
      assertTrue(list, list.matches("(?s).*\n" + id + " +RequestThreadGroup-\\d+ +waitingTask.*"));
      String state = query(ThreadPools.class.getName(), "state", "r", Long.toString(id.get()));
      assertTrue(state, state.contains("com.dorbevel.server.ThreadState {") && state.contains("waitingTask"));
    }
    finally
    {
      // In finally so the task ends even when an assertion fails.
      release.countDown();
    }
    // Bad input comes back as message text in the report, not as an exception.
    assertTrue(query(ThreadPools.class.getName(), "list", "zzz").contains("invalid pool name.zzz"));
    assertTrue(query(ThreadPools.class.getName(), "state", "r", "x1").contains("Invalid number format x1"));
  }
}
