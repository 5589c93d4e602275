package oracle.j2ee.clustering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;
import com.oracle.bricks.j2ee.AckLiveSession;
import com.oracle.bricks.j2ee.AckSessionManager;
import com.oracle.bricks.Manager;
import com.oracle.bricks.j2ee.SessionReplica;
import com.dorbevel.server.ejb.EJBView;
import com.dorbevel.server.ejb.StatefulSessionEJBHome;
import com.dorbevel.server.ejb.StatefulSessionEJBObject;
import com.dorbevel.server.ejb.TestBeans;
import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpSite;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.NameNotFoundException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

import org.eclipse.jetty.server.session.Session;
import org.eclipse.jetty.server.session.SessionCache;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.util.thread.Locker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Two servers in one group on loopback. A JNDI bind in A's application is found in B's;
 * B knows A's remote-access location; the attribute of an HTTP session of a distributable web
 * module, set on A and acknowledged by the replica, is served by B after A stops, and B takes
 * over A's stateful session bean with its state.
 */
public class ClusterReplicationTest
{
  private ApplicationServer a, b;
  private int portA, portB, rmiA;

  /** Starts the two members and waits until they see each other. */
  private void pair() throws Exception
  {
    pair(false);
  }

  /** Starts the two members, A with the application cart when asked, and waits until they see each other. */
  private void pair(boolean cartOnA) throws Exception
  {
    portA = ServerHome.freePort();
    portB = ServerHome.freePort();
    rmiA = ServerHome.freePort();
    String hosts = "127.0.0.1[" + portA + "],127.0.0.1[" + portB + "]";
    a = server(portA, hosts, rmiA);
    if (cartOnA)
      ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(ear()), "cart", null, "default-web-site");
    b = server(portB, hosts, ServerHome.freePort());
    await(() -> manager(a).getAdapter().getMembers().size() == 2 && manager(b).getAdapter().getMembers().size() == 2 ? a : null);
  }

  /** The loggers whose trace a test reads: the acknowledgements of session changes, and the retrieval of sessions. */
  private static final Logger[] TRACED = { Logger.getLogger("oracle.j2ee.http." + AckLiveSession.class.getName()), Logger.getLogger(Manager.class.getName()) };

  /** What the traced loggers logged during the test: the logging thread's name, a space and the message. */
  private final List<String> trace = new ArrayList<String>();

  private final Handler tracer = new Handler()
  {
    public void publish(LogRecord r) { synchronized (trace) { trace.add(Thread.currentThread().getName() + " " + r.getMessage()); } }
    public void flush() { }
    public void close() { }
  };

  @Before
  public void trace()
  {
    for (Logger logger : TRACED)
    {
      logger.setLevel(Level.FINEST);
      logger.addHandler(tracer);
    }
  }

  @After
  public void stop()
  {
    for (Logger logger : TRACED)
    {
      logger.removeHandler(tracer);
      logger.setLevel(null);
    }
    if (a != null)
      a.stop();
    if (b != null)
      b.stop();
  }

  /**
   * How many traced messages from the first'th on hold the text, of threads that served requests
   * of the port (of any thread with port 0).
   */
  private long traced(int first, int port, String text)
  {
    synchronized (trace)
    {
      return trace.stream().skip(first).filter(m -> m.contains(text) && (port == 0 || AttributeServlet.SERVED.contains(port + " " + m.split(" ")[0]))).count();
    }
  }

  private static AckSessionManager manager(ApplicationServer server)
  {
    return server.getClusteringService().getSessionManager();
  }

  private static ApplicationServer server(int port, String hosts, int rmiPort) throws Exception
  {
    File home = ServerHome.copy();
    File rmiXml = new File(home, "j2ee/home/config/rmi.xml");
    Files.write(rmiXml.toPath(), new String(Files.readAllBytes(rmiXml.toPath()), "UTF-8").replaceFirst("<iiop port=\"\\d+\"", "<iiop port=\"" + rmiPort + "\"").getBytes("UTF-8"));
    File xml = ServerHome.serverXml(home);
    String s = new String(Files.readAllBytes(xml.toPath()), "UTF-8")
      .replace("enabled=\"false\"", "enabled=\"true\"")
      .replace("bind_port=7800;port_range=4", "bind_port=" + port + ";port_range=0")
      .replace("initial_hosts=127.0.0.1[7800];port_range=4", "initial_hosts=" + hosts + ";port_range=0");
    Files.write(xml.toPath(), s.getBytes("UTF-8"));
    ApplicationServer server = new ApplicationServer(xml, 0);
    server.start();
    try
    {
      serve(server, home, port);
    }
    catch (Exception | AssertionError e)
    {
      // a member that failed to come up is stopped here, as the test never holds it
      server.stop();
      throw e;
    }
    return server;
  }

  /** Deploys the cart application on the started member and binds its web modules. */
  private static void serve(ApplicationServer server, File home, int port) throws Exception
  {
    assertNotNull("clustering did not start", server.getClusteringService());
    // the application is named apart on each server, as the two share the JVM's MBeanServer
    ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(ear()), "sfsb" + port, null, "default-web-site");
    HttpSite site = (HttpSite) server.getHttpServer().getSites().get(0);
    // cl keeps its sessions with no timeout, clt with the one-minute timeout of its web.xml
    String[][] modules = { { "cl", "" }, { "clt", "<session-config><session-timeout>1</session-timeout></session-config>" } };
    for (String[] module : modules)
    {
      File war = new File(home, module[0]);
      new File(war, "WEB-INF").mkdirs();
      Files.write(new File(war, "WEB-INF/web.xml").toPath(), ("<web-app><distributable/>" + module[1] + "</web-app>").getBytes("UTF-8"));
      HttpApplication web = site.bind("default", module[0], "/" + module[0], war, ClusterReplicationTest.class.getClassLoader(), server.getDefaultApplication().getContext());
      web.addServlet(new AttributeServlet(), "/s");
      web.addServlet(new CartServlet(server), "/c");
      web.addServlet(new ListServlet(), "/l");
    }
  }

  /** An application with the stateful Counter bean. */
  private static byte[] ear() throws IOException
  {
    String beans = TestBeans.class.getName() + "$";
    String ejbJar = "<ejb-jar><enterprise-beans><session><ejb-name>Counter</ejb-name><local-home>" + beans + "CounterHome</local-home><local>"
      + beans + "Counter</local><ejb-class>" + beans + "CounterBean</ejb-class><session-type>Stateful</session-type>"
      + "<transaction-type>Container</transaction-type></session></enterprise-beans></ejb-jar>";
    return ServerHome.zip("META-INF/application.xml", "<application><module><ejb>beans.jar</ejb></module></application>",
               "beans.jar", ServerHome.zip("META-INF/ejb-jar.xml", ejbJar));
  }

  /**
   * Sets the session attribute v from the parameter v and, with the parameter p, an attribute
   * that can't be written; prints v, or with n the counter n that it adds one to (holding the
   * session's monitor), or with t the session's timeout.
   */
  public static class AttributeServlet extends HttpServlet
  {
    /** The port and thread name of each request served, which also stores its session at the end. */
    static final Set<String> SERVED = ConcurrentHashMap.newKeySet();

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      SERVED.add(request.getLocalPort() + " " + Thread.currentThread().getName());
      HttpSession session = request.getSession(true);
      if (request.getParameter("v") != null)
        session.setAttribute("v", request.getParameter("v"));
      if (request.getParameter("p") != null)
        session.setAttribute("p", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Runnable.class }, (proxy, m, args) -> m.invoke(this, args)));
      if (request.getParameter("n") != null)
      {
        synchronized (session)
        {
          Integer n = (Integer) session.getAttribute("n");
          session.setAttribute("n", n = n == null ? 1 : n + 1);
          response.getWriter().print(n);
        }
      }
      else
        response.getWriter().print(request.getParameter("t") != null ? session.getMaxInactiveInterval() : session.getAttribute("v"));
    }
  }

  /** Adds the parameter v, when given, to the list kept in the session, set again after it changed in place; prints the list. */
  public static class ListServlet extends HttpServlet
  {
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      HttpSession session = request.getSession(true);
      @SuppressWarnings("unchecked")
      ArrayList<String> list = (ArrayList<String>) session.getAttribute("list");
      if (list == null)
        list = new ArrayList<String>();
      if (request.getParameter("v") != null)
        list.add(request.getParameter("v"));
      session.setAttribute("list", list);
      response.getWriter().print(list);
    }
  }

  /**
   * Keeps a Counter session of the application cart in the HTTP session, made at the first
   * request, and prints what its increment gives.
   */
  public static class CartServlet extends HttpServlet
  {
    private final ApplicationServer server;

    CartServlet(ApplicationServer server)
    {
      this.server = server;
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
      HttpSession session = request.getSession(true);
      TestBeans.Counter cart = (TestBeans.Counter) session.getAttribute("cart");
      try
      {
        if (cart == null)
          session.setAttribute("cart", cart = ((TestBeans.CounterHome) server.getApplication("cart").getContext().lookup("Counter")).create(0));
      }
      catch (Exception e)
      {
        throw new ServletException(e);
      }
      response.getWriter().print(cart.increment());
    }
  }

  /** GETs the path of the server with the session cookie, when there is one; returns the body and the cookie. */
  private static String[] get(ApplicationServer server, String path, String cookie) throws Exception
  {
    HttpSite site = (HttpSite) server.getHttpServer().getSites().get(0);
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + site.getPort() + path).openConnection();
    if (cookie != null)
      c.setRequestProperty("Cookie", cookie);
    try (InputStream in = c.getInputStream())
    {
      String set = c.getHeaderField("Set-Cookie");
      return new String[] { new String(in.readAllBytes(), "UTF-8"), set == null ? cookie : set.split(";")[0] };
    }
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
    pair();
    AckSessionManager managerB = manager(b);
    a.getDefaultApplication().getContext().bind("cluster/greeting", "hello");
    assertEquals("hello", await(() -> b.getDefaultApplication().getContext().lookup("cluster/greeting")));
    assertEquals("[127.0.0.1:" + rmiA + "]", await(() -> {
      String peers = Arrays.toString(managerB.getNonSecurePeers());
      return peers.contains(":") ? peers : null;
    }));

    String[] response = get(a, "/cl/s?v=hello", null);
    assertEquals("hello", response[0]);
    await(() -> traced(0, 0, "received promise response") > 0 ? trace : null);
    TestBeans.Counter counter = ((TestBeans.CounterHome) a.getApplication("sfsb" + portA).getContext().lookup("Counter")).create(5);
    assertEquals(6, counter.increment());
    long id = ((StatefulSessionEJBObject) EJBView.getWrapper(counter)).OC4J_getId();

    a.stop();
    await(() -> managerB.getAdapter().getMembers().size() == 1 ? managerB : null);
    assertEquals("hello", get(b, "/cl/s", response[1])[0]);
    assertEquals(7, ((TestBeans.Counter) home(b, portB).getSession(id, true)).increment());
  }

  @Test
  public void quickRequestsOfANewSessionKeepTheCounter() throws Exception
  {
    pair();
    String cookie = null;
    for (int n = 1; n <= 3; n++)
    {
      String[] response = get(a, "/cl/s?n", cookie);
      assertEquals(String.valueOf(n), response[0]);
      cookie = response[1];
    }
    // the first store of a new session asked the cluster for it and waited for an answer that never came
    assertEquals(0, traced(0, 0, "Cannot find session"));
  }

  @Test
  public void sessionWithoutTimeoutOutlivesTheReaperAndTheModulesTimeoutApplies() throws Exception
  {
    pair();
    String cookie = get(a, "/cl/s?v=kept", null)[1];
    manager(b).setSlack(0);
    manager(a).reap();
    manager(b).reap();
    assertEquals("kept", get(a, "/cl/s", cookie)[0]);
    assertEquals("kept", get(b, "/cl/s", cookie)[0]);
    assertEquals("60", get(a, "/clt/s?t", null)[0]);
  }

  @Test
  public void sessionWrittenBackAndForthReadsTheLatestValueWithoutWaiting() throws Exception
  {
    pair();
    String cookie = get(a, "/cl/s?v=1", null)[1];
    assertEquals("2", get(b, "/cl/s?v=2", cookie)[0]);
    assertEquals("3", get(a, "/cl/s?v=3", cookie)[0]);
    readTwicePromptly(b, cookie, "3");
  }

  /**
   * Reads the session's value on the server twice; each acknowledgement that the server's requests
   * wait for comes, none is waited out.
   */
  private void readTwicePromptly(ApplicationServer server, String cookie, String value) throws Exception
  {
    int first;
    synchronized (trace)
    {
      first = trace.size();
    }
    assertEquals(value, get(server, "/cl/s", cookie)[0]);
    assertEquals(value, get(server, "/cl/s", cookie)[0]);
    int port = ((HttpSite) server.getHttpServer().getSites().get(0)).getPort();
    await(() -> traced(first, port, "sending msg") == traced(first, port, "promis") ? trace : null);
    assertEquals("acknowledgements waited out", 0, traced(first, port, "no promis response"));
  }

  @Test
  public void stateSurvivesTheSecondRequestAfterItsNodeStops() throws Exception
  {
    pair();
    String cookie = get(a, "/cl/s?v=kept", null)[1];
    a.stop();
    readTwicePromptly(b, cookie, "kept");
  }

  @Test
  public void attributeChangedInPlaceAndSetAgainReachesTheCopy() throws Exception
  {
    pair();
    String cookie = get(a, "/cl/l?v=x", null)[1];
    assertEquals("[x, y]", get(a, "/cl/l?v=y", cookie)[0]);
    a.stop();
    assertEquals("[x, y]", get(b, "/cl/l", cookie)[0]);
  }

  @Test
  public void anAttributeThatCannotBeWrittenLeavesTheOthers() throws Exception
  {
    pair();
    assertEquals("kept", get(b, "/cl/s", get(a, "/cl/s?v=kept&p", null)[1])[0]);
  }

  @Test
  public void cartKeptInTheSessionIsServedByTheOtherNodeAfterFailover() throws Exception
  {
    pair(true);
    String cookie = get(a, "/cl/c", null)[1];
    assertEquals("2", get(a, "/cl/c", cookie)[0]);
    a.stop();
    // the application, named alike on both, comes to B once A's MBeans are gone
    ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(ear()), "cart", null, "default-web-site");
    assertEquals("3", get(b, "/cl/c", cookie)[0]);
  }

  @Test
  public void statefulSessionTakenBackFromTheOtherNodeHasItsLatestState() throws Exception
  {
    pair();
    TestBeans.Counter counter = ((TestBeans.CounterHome) a.getApplication("sfsb" + portA).getContext().lookup("Counter")).create(5);
    long id = ((StatefulSessionEJBObject) EJBView.getWrapper(counter)).OC4J_getId();
    assertEquals(6, ((TestBeans.Counter) home(b, portB).getSession(id, true)).increment());
    assertEquals(7, ((TestBeans.Counter) home(a, portA).getSession(id, true)).increment());
  }

  private static StatefulSessionEJBHome home(ApplicationServer server, int port) throws Exception
  {
    return (StatefulSessionEJBHome) server.getApplication("sfsb" + port).getEJBHome("Counter");
  }

  @Test
  public void statefulBeanCopiedAtShutdownWhenItsMBeanSaysVMTermination() throws Exception
  {
    pair();
    MBeanServer mbeans = Oc4jMBeanServerFactory.getMBeanServer();
    ObjectName bean = mbeans.queryNames(new ObjectName("oc4j:j2eeType=StatefulSessionBean,J2EEApplication=sfsb" + portA + ",*"), null).iterator().next();
    assertEquals("onRequestEnd", mbeans.invoke(bean, "getReplicationPolicyTrigger", null, null));
    mbeans.invoke(bean, "setReplicationPolicy", new Object[] { "VMTermination" }, new String[] { String.class.getName() });
    assertEquals("onShutdown", mbeans.invoke(bean, "getReplicationPolicyTrigger", null, null));
    TestBeans.Counter counter = ((TestBeans.CounterHome) a.getApplication("sfsb" + portA).getContext().lookup("Counter")).create(5);
    assertEquals(6, counter.increment());
    long id = ((StatefulSessionEJBObject) EJBView.getWrapper(counter)).OC4J_getId();
    assertNull("copied after the call", manager(b).getReplica(Long.valueOf(id)));
    a.stop();
    assertEquals(7, ((TestBeans.Counter) home(b, portB).getSession(id, true)).increment());
  }

  @Test
  public void stoppingOneNodeLeavesTheOthersBindings() throws Exception
  {
    pair();
    // the other node's application takes the JNDI changes of this one's, as one deployed on both would
    ApplicationContext contextA = a.getApplication("sfsb" + portA).getContext(), contextB = b.getApplication("sfsb" + portB).getContext();
    b.getClusteringService().replicate("sfsb" + portA, contextB);
    contextA.bind("own", "x");
    assertEquals("x", await(() -> contextB.lookup("own")));
    a.stop();
    await(() -> manager(b).getAdapter().getMembers().size() == 1 ? b : null);
    assertNotNull(contextB.lookup("Counter"));
  }

  /**
   * Keeps a value that can't be serialized in the session at its first request and prints whether
   * the session has it; gives the web module's session handler.
   */
  public static class PlainServlet extends HttpServlet
  {
    private SessionHandler handler;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      HttpSession session = request.getSession(true);
      handler = ((Session) session).getSessionHandler();
      if (session.isNew())
        session.setAttribute("plain", new Object());
      response.getWriter().print(session.getAttribute("plain") != null);
    }
  }

  private static PlainServlet plain(ApplicationServer server)
  {
    PlainServlet servlet = new PlainServlet();
    ((HttpSite) server.getHttpServer().getSites().get(0)).getApplication("/cl").addServlet(servlet, "/p");
    return servlet;
  }

  @Test
  public void requestThatComesWhileTheOneBeforeLeavesTheSessionGetsIt() throws Exception
  {
    pair();
    PlainServlet servlet = plain(a);
    String cookie = get(a, "/cl/s?n", null)[1];
    get(a, "/cl/p", cookie);
    SessionCache cache = servlet.handler.getSessionCache();
    String id = cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf('.'));
    Session before = cache.get(id);
    Session[] next = new Session[1];
    Thread request = new Thread(() -> {
      try
      {
        next[0] = cache.get(id);
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
    // the next request finds the session while the one before holds it to store and evict it
    try (Locker.Lock lock = before.lock())
    {
      request.start();
      await(() -> request.getState() == Thread.State.WAITING ? request : null);
      cache.release(id, before);
    }
    request.join();
    assertNotNull("no session", next[0]);
    assertEquals(1, next[0].getAttribute("n"));
  }

  @Test
  public void overlappingRequestsOfOneSessionAllSeeIt() throws Exception
  {
    pair();
    String cookie = get(a, "/cl/s?n", null)[1];
    Set<String> counts = ConcurrentHashMap.newKeySet();
    counts.add("1");
    ExecutorService requests = Executors.newFixedThreadPool(9);
    try
    {
      // rounds of nine requests in flight at once, as a browser sends with frames or scripts
      for (int round = 0; round < 40; round++)
        for (Future<Object> request : requests.invokeAll(Collections.nCopies(9, () -> counts.add(get(a, "/cl/s?n", cookie)[0]))))
          request.get();
    }
    finally
    {
      requests.shutdownNow();
    }
    // a request that had a new session counted from 1 again, and a lost increment left a number out
    assertEquals(361, counts.size());
    assertEquals("362", get(a, "/cl/s?n", cookie)[0]);
  }

  @Test
  public void anAttributeThatCannotBeSerializedIsServedByItsNode() throws Exception
  {
    pair();
    plain(a);
    assertEquals("true", get(a, "/cl/p", get(a, "/cl/p", null)[1])[0]);
  }

  @Test
  public void bytesThatANodeCouldNotReadGoOnAsTheyCame() throws Exception
  {
    pair();
    PlainServlet servlet = plain(a);
    String cookie = get(a, "/cl/p", null)[1];
    String id = cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf('.')), key = "_cl_0.0.0.0_" + id;
    SessionCache cache = servlet.handler.getSessionCache();
    Session session = cache.get(id);
    // a stateful bean of A's application, which B has not
    session.setAttribute("cart", ((TestBeans.CounterHome) a.getApplication("sfsb" + portA).getContext().lookup("Counter")).create(0));
    cache.release(id, session);
    byte[] cart = (byte[]) ((SessionReplica) manager(b).getReplica(key)).getMap().get("cart");
    // B takes the session over and copies it to A
    assertEquals("taken", get(b, "/cl/s?v=taken", cookie)[0]);
    assertArrayEquals(cart, await(() -> {
      SessionReplica replica = (SessionReplica) manager(a).getReplica(key);
      return replica == null ? null : (byte[]) replica.getMap().get("cart");
    }));
  }

  @Test
  public void statefulBeansReplicationPolicyIsKeptAcrossARestart() throws Exception
  {
    File xml = ServerHome.serverXml(ServerHome.copy());
    a = new ApplicationServer(xml, 0);
    a.start();
    ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(ear()), "policy", null, "default-web-site");
    MBeanServer mbeans = Oc4jMBeanServerFactory.getMBeanServer();
    ObjectName bean = new ObjectName("oc4j:j2eeType=StatefulSessionBean,name=Counter,EJBModule=beans.jar,J2EEApplication=policy,J2EEServer=standalone");
    mbeans.invoke(bean, "setReplicationPolicy", new Object[] { "VMTermination" }, new String[] { String.class.getName() });
    a.stop();
    a = new ApplicationServer(xml, 0);
    a.start();
    assertEquals("onShutdown", mbeans.invoke(bean, "getReplicationPolicyTrigger", null, null));
  }
}
