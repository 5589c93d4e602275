/*
 * Builds a web module at run time as a temporary directory holding only a web.xml, binds it at
 * /shop on the default site of a freshly started server, and checks over HTTP what its servlets
 * answer. GreetingServlet gets greeting from an env-entry found by its @Resource name, count
 * through an injection-target, orders through a binding made in the ApplicationContext, and state
 * from its post-construct method. A handler added to the servlet logger before the server starts,
 * and removed in finally, collects records so the failure of /fail can be checked.
 */
package com.dorbevel.server.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * A web module bound to the running server's site: its servlets come from web.xml, get their
 * references injected and their post-construct method called; a servlet's failure is logged; its
 * sessions are listed.
 */
public class WebModuleTest
{
  public static class GreetingServlet extends HttpServlet
  {
    @Resource(name = "greeting")
    private String greeting;
    /**
     * With no name given, the resource is looked up under the class name plus "/orders", which is
     * where the test binds "the orders".
     */
    @Resource
    private Object orders;
    /**
     * Carries no annotation, so only the web.xml injection-target can set it, to 3.
     */
    private Integer count;
    /**
     * Stays "new" unless the private post-construct method ran, so the expected "started" proves
     * it was called.
     */
    private String state = "new";

    @PostConstruct
    private void started()
    {
      state = "started";
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
    {
      if (req.getServletPath().equals("/fail"))
        throw new IllegalStateException("failed on purpose");
      // Answers the session's new id as the body, which the test then looks up.
      if (req.getServletPath().equals("/renew"))
      {
        res.getWriter().print(req.changeSessionId());
        return;
      }
      // Creates the session the test finds through getSessionIDs, with an attribute it checks
      // survives the id change.
      req.getSession().setAttribute("visits", 1);
      res.getWriter().print(greeting + " " + orders + " " + count + " " + state + " " + getInitParameter("p"));
    }
  }

  /** Its data source is bound nowhere, so its creation fails. */
  public static class BrokenServlet extends HttpServlet
  {
    @Resource(name = "jdbc/missing")
    private Object data;
  }

  /**
   * Asserts the status before reading, and reads the error stream for any other status because
   * getInputStream throws on error responses.
   */
  private static String get(String url, int status) throws IOException
  {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    assertEquals(status, c.getResponseCode());
    try (InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void boundModuleServesInjectedServlet() throws Exception
  {
    File module = Files.createTempDirectory("module").toFile();
    new File(module, "WEB-INF").mkdirs();
    String servlet = GreetingServlet.class.getName();
    Files.write(new File(module, "WEB-INF/web.xml").toPath(), (
      "<web-app>\n" +
      " <servlet><servlet-name>greet</servlet-name><servlet-class>" + servlet + "</servlet-class>\n" +
      "  <init-param><param-name>p</param-name><param-value>v</param-value></init-param></servlet>\n" +
      " <servlet-mapping><servlet-name>greet</servlet-name><url-pattern>/hello</url-pattern><url-pattern>/fail</url-pattern><url-pattern>/renew</url-pattern></servlet-mapping>\n" +
      " <servlet><servlet-name>broken</servlet-name><servlet-class>" + BrokenServlet.class.getName() + "</servlet-class></servlet>\n" +
      " <servlet-mapping><servlet-name>broken</servlet-name><url-pattern>/broken</url-pattern></servlet-mapping>\n" +
      " <env-entry><env-entry-name>greeting</env-entry-name><env-entry-type>java.lang.String</env-entry-type><env-entry-value>Hello</env-entry-value></env-entry>\n" +
      " <env-entry><env-entry-name>count</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type><env-entry-value>3</env-entry-value>\n" +
      "  <injection-target><injection-target-class>" + servlet + "</injection-target-class><injection-target-name>count</injection-target-name></injection-target></env-entry>\n" +
      "</web-app>\n").getBytes(StandardCharsets.UTF_8));

    List<LogRecord> logged = new ArrayList<LogRecord>();
    Logger servletLog = Logger.getLogger("oracle.j2ee.servlet");
    Handler handler = new Handler()
    {
      public void publish(LogRecord r) { logged.add(r); }
      public void flush() { }
      public void close() { }
    };
    servletLog.setLevel(Level.FINER);
    servletLog.addHandler(handler);

    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(ServerHome.copy()), 0);
    server.start();
    try
    {
      ApplicationContext appContext = new ApplicationContext();
      appContext.bind(servlet + "/orders", "the orders");
      HttpSite site = server.getHttpServer().getSite("default-web-site");
      // The ApplicationContext carries the orders binding and the class loader resolves both
      // servlet classes.
      HttpApplication web = site.bind("shop", "web", "/shop", module, getClass().getClassLoader(), appContext);
      String base = "http://127.0.0.1:" + site.getPort() + "/shop/";

      // Traced: greeting "Hello", orders "the orders", count 3, state "started", init param p "v".
      assertEquals("Hello the orders 3 started v", get(base + "hello", 200));
      String[][] sessions = web.getSessionIDs();
      assertEquals(1, sessions.length);
      assertEquals(1, web.getSessionByID(sessions[0][0]).getAttributes().get("visits"));

      HttpURLConnection login = (HttpURLConnection) new URL(base + "renew").openConnection();
      // Sends the first session's cookie so /renew changes that session's id instead of making a
      // new one.
      login.setRequestProperty("Cookie", "JSESSIONID=" + sessions[0][0]);
      assertEquals(200, login.getResponseCode());
      String newId = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      assertEquals(1, web.getSessionByID(newId).getAttributes().get("visits"));
      assertEquals(newId, web.getSessionIDs()[0][0]);
      // The renewed session replaces the old entry rather than adding a second one.
      assertEquals(1, web.getSessionIDs().length);

      get(base + "fail", 500);
      // The failure must be logged with the thrown exception attached, not only answered with 500.
      assertTrue(logged.stream().anyMatch(r -> r.getMessage().equals("J2EE SRVLT-00001")
                                               && r.getThrown().getMessage().equals("failed on purpose")));

      String broken = get(base + "broken", 500);
      // Injecting a name bound nowhere must fail servlet creation with a clear message, not
      // surface as a NullPointerException.
      assertTrue(broken, broken.contains("Unable to initialize") && !broken.contains("NullPointerException"));

      // Once unbound, the same URL must answer 404.
      site.unbind("/shop");
      get(base + "hello", 404);
    }
    finally
    {
      // The logger is global, so the handler is removed even when an assertion fails.
      servletLog.removeHandler(handler);
      server.stop();
    }
  }
}
