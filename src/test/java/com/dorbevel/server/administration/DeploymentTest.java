/*
 * Each test copies the shipped home, starts an ApplicationServer on it and drives the admin page
 * /admin/deploy over HTTP, then checks the answer page, the files under the home and the MBeans.
 * The http helper sends either a url-encoded form or multipart parts and returns the status and
 * body as one string, so a test can match "200 ..." or a leading "404". The first test deploys,
 * binds and serves an EAR, then starts a new server on the same home to see that state survive.
 * The last test edits server.xml under a running server and polls until the change is taken up.
 * helloEar builds the shared test EAR in memory with ServerHome.zip.
 */
package com.dorbevel.server.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.MBeanServerDelegate;
import javax.management.MBeanServerNotification;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.shared.deploy.NotificationUserData;
import oracle.oc4j.hooks.ServerProtocol;

import org.junit.Test;

/**
 * Deployment and resources through the admin console of the running server: an EAR uploaded with
 * a mixed-case multipart boundary is stored and listed in server.xml (its J2EEApplication MBean
 * sends the deploy notifications to a listener), its web module bound to a context root and served,
 * listed by the JNDINamespace MBean, started again at the next start, stopped and started through its
 * J2EEApplication MBean, then undeployed; a resource adapter is deployed (started with its
 * config-property, its work run on the work-manager pool), refused a second time, and undeployed
 * (stopped), and one whose adapter fails to start is not left deployed; a data source and a user
 * added through the forms are listed back; what another
 * process on the same home deploys and undeploys is taken up by the check for updates.
 */
public class DeploymentTest
{
  /** An EAR with one web module, hello.war, at the context root /hello. */
  public static byte[] helloEar() throws IOException
  {
    byte[] war = ServerHome.zip("WEB-INF/web.xml",
                     "<web-app><servlet><servlet-name>hello</servlet-name><servlet-class>" + HelloServlet.class.getName()
                     + "</servlet-class></servlet><servlet-mapping><servlet-name>hello</servlet-name><url-pattern>/*</url-pattern>"
                     + "</servlet-mapping></web-app>");
    // ServerHome.zip takes name, content pairs, so the war bytes go in as the entry hello.war next
    // to META-INF/application.xml.
    return ServerHome.zip("META-INF/application.xml",
               "<application><display-name>hello</display-name><module><web><web-uri>hello.war</web-uri>"
               + "<context-root>/hello</context-root></web></module></application>",
               "hello.war", war);
  }

  private static String read(File f) throws IOException
  {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  /** The status and body of a request; a body given as a byte[] is posted as multipart form data. */
  public static String http(ApplicationServer server, String path, String form, Object... multipart) throws IOException
  {
    // The port is read from the running default-web-site, because each copy of the home listens on
    // a free port of its own.
    return http(server.getHttpServer().getSite("default-web-site").getPort(), path, form, multipart);
  }

  public static String http(int port, String path, String form, Object... multipart) throws IOException
  {
    // When there is no form and no part, nothing is written and the request stays a GET.
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
    if (form != null || multipart.length > 0)
    {
      // The boundary mixes upper and lower case letters, so the server's multipart parsing must
      // keep its case to find the parts.
      String boundary = "----WebKitFormBoundaryQx7YzAbC";
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      // When a form is given, the content type is url-encoded and no closing boundary is written,
      // so a call passes either a form or parts, not both.
      if (form != null)
        body.write(form.getBytes(StandardCharsets.UTF_8));
      // Parts come as name, value pairs: a byte[] value is sent as a file part with the filename
      // upload and an octet-stream type, a String as a plain field; for example "command",
      // "DEPLOY" sends the field command with the value DEPLOY.
      for (int i = 0; i < multipart.length; i += 2)
      {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + multipart[i] + "\""
                    + (multipart[i + 1] instanceof byte[] ? "; filename=\"upload\"\r\nContent-Type: application/octet-stream\r\n\r\n" : "\r\n\r\n"))
                   .getBytes(StandardCharsets.UTF_8));
        body.write(multipart[i + 1] instanceof byte[] ? (byte[]) multipart[i + 1] : ((String) multipart[i + 1]).getBytes(StandardCharsets.UTF_8));
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
      }
      if (form == null)
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", form != null ? "application/x-www-form-urlencoded" : "multipart/form-data; boundary=" + boundary);
      try (OutputStream out = c.getOutputStream())
      {
        out.write(body.toByteArray());
      }
    }
    int status = c.getResponseCode();
    // For a status of 400 or more the body is read from the error stream, since getInputStream
    // throws there; the error stream can be null, which gives an empty body after the status.
    try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
    {
      return status + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  /** The bindings of every application, as the JNDINamespace MBean lists them. */
  private static String jndiBindings() throws Exception
  {
    // Returns the bindings of all applications as XML; the tests look for an application element
    // by name to see whether an app is bound.
    return (String) Oc4jMBeanServerFactory.getMBeanServer().invoke(new ObjectName("oc4j:j2eeType=JNDINamespace,name=JNDINamespace,J2EEServer=standalone"),
                                                                   "getAllBindingsAsXMLString", null, new String[0]);
  }

  @Test
  public void earDeployedServedRestartedAndUndeployed() throws Exception
  {
    File home = ServerHome.copy();
    File config = new File(home, "j2ee/home/config");
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    // hello's J2EEApplication MBean does not exist before the deploy, so a listener on the MBean
    // server delegate waits for its registration and only then adds the listener that collects the
    // application's notifications.
    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    ObjectName hello = new ObjectName("oc4j:j2eeType=J2EEApplication,J2EEServer=standalone,name=hello");
    List<Notification> received = new ArrayList<Notification>();
    // The deploy registers the application's MBean; the listener joins it then.
    NotificationListener joiner = (n, handback) -> {
      try
      {
        if (n.getType().equals(MBeanServerNotification.REGISTRATION_NOTIFICATION) && hello.equals(((MBeanServerNotification) n).getMBeanName()))
          mbs.addNotificationListener(hello, (deployed, h) -> received.add(deployed), null, null);
      }
      catch (InstanceNotFoundException e)
      {
        throw new IllegalStateException(e);
      }
    };
    // The delegate listener is removed in finally, so it does not stay on the shared MBean server
    // after this test.
    mbs.addNotificationListener(MBeanServerDelegate.DELEGATE_NAME, joiner, null, null);
    try
    {
      // The deploy uses bindto none: the EAR is stored but its web module is not served, so
      // /hello/ answers 404 until the BIND command below.
      String page = http(server, "/admin/deploy", null, "command", "DEPLOY", "appname", "hello", "parent", "default",
                         "bindto", "none", "file", helloEar());
      assertTrue(page, page.contains("Operation carried out successfully"));
      assertFalse("no notification", received.isEmpty());
      // The last notification received is the final one: type deploy.hello from the Application
      // Deployer, with user data naming the hello MBean and a progress of 100.
      Notification done = received.get(received.size() - 1);
      assertEquals("deploy.hello", done.getType());
      assertEquals("Application Deployer", done.getSource());
      assertEquals(hello, ((NotificationUserData) done.getUserData()).getSource());
      assertEquals(100, ((NotificationUserData) done.getUserData()).getProgress());
      assertTrue(http(server, "/hello/", null).startsWith("404"));
      // The web module is named in the form as "hello (hello)", which must be url-encoded; rootctx
      // gives the context root it is bound to.
      page = http(server, "/admin/deploy", "command=BIND&website=default-web-site&webmodule=" + URLEncoder.encode("hello (hello)", "UTF-8")
                  + "&rootctx=/hello");
      assertTrue(page, page.contains("Operation carried out successfully"));
      assertEquals("200 hello from /hello", http(server, "/hello/", null));
      // The EAR is kept under applications and listed in server.xml, which is what the second
      // start reads to deploy it again.
      assertTrue(new File(home, "j2ee/home/applications/hello.ear").isFile());
      assertTrue(read(new File(config, "server.xml")).contains("name=\"hello\""));
      assertTrue(jndiBindings().contains("<application name=\"hello\""));
      // a single module, of a name of two letters, is deployed in an application of its own
      page = http(server, "/admin/deploy", null, "command", "DEPLOYOTHER", "appname", "hi", "parent", "default",
                  "perm", "war", "file", ServerHome.zip("WEB-INF/web.xml", "<web-app/>"));
      assertTrue(page, page.contains("Operation carried out successfully"));
      assertTrue(read(new File(config, "server.xml")).contains("name=\"hi\""));
    }
    finally
    {
      mbs.removeNotificationListener(MBeanServerDelegate.DELEGATE_NAME, joiner);
      server.stop();
    }

    // A new server on the same home must serve hello at once, without a new deploy or bind.
    server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    try
    {
      assertEquals("200 hello from /hello", http(server, "/hello/", null));
      // The J2EEApplication MBean must report state 3 after stop and 1 after start, and /hello/
      // answers 404 while stopped and 200 again once started.
      mbs.invoke(hello, "stop", null, null);
      assertEquals(3, mbs.getAttribute(hello, "state"));
      assertTrue(http(server, "/hello/", null).startsWith("404"));
      mbs.invoke(hello, "start", null, null);
      assertEquals(1, mbs.getAttribute(hello, "state"));
      assertEquals("200 hello from /hello", http(server, "/hello/", null));
      // Undeploy must remove the app from server.xml, its root from default-web-site.xml, the EAR
      // and the exploded folder under applications, its MBean and its JNDI bindings.
      String page = http(server, "/admin/deploy", "command=UNDEPLOY&undeployapp=hello");
      assertTrue(page, page.contains("Operation carried out successfully"));
      assertTrue(http(server, "/hello/", null).startsWith("404"));
      assertFalse(read(new File(config, "server.xml")).contains("name=\"hello\""));
      assertFalse(read(new File(config, "default-web-site.xml")).contains("root=\"/hello\""));
      assertFalse(new File(home, "j2ee/home/applications/hello").exists());
      assertFalse(new File(home, "j2ee/home/applications/hello.ear").exists());
      assertFalse(mbs.isRegistered(hello));
      assertFalse(jndiBindings().contains("<application name=\"hello\""));
    }
    finally
    {
      server.stop();
    }
  }

  @Test
  public void resourceAdapterDeployedAndUndeployed() throws Exception
  {
    File home = ServerHome.copy();
    // The deployment folder of the default application, where the adapter's jar and
    // oc4j-connectors.xml are written.
    File deployments = new File(home, "j2ee/home/application-deployments/default");
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    try
    {
      // The adapter's config-property Marker is set to this file's path; the asserts show
      // TestAdapter writes a line with the name of its work thread when started and a line stopped
      // when stopped.
      File marker = new File(home, "adapter.log");
      // The rar holds ra.xml and myra.jar, which in turn holds TestAdapter's class file read from
      // the test classes, so the deployed jar carries the adapter class.
      byte[] rar = ServerHome.zip("META-INF/ra.xml", "<connector><display-name>myra</display-name><resourceadapter><resourceadapter-class>"
                                  + TestAdapter.class.getName() + "</resourceadapter-class><config-property><config-property-name>Marker"
                                  + "</config-property-name><config-property-type>java.lang.String</config-property-type><config-property-value>"
                                  + marker + "</config-property-value></config-property></resourceadapter></connector>",
                                  "myra.jar", ServerHome.zip(TestAdapter.class.getName().replace('.', '/') + ".class",
                                                             TestAdapter.class.getResourceAsStream("TestAdapter.class").readAllBytes()));
      String page = http(server, "/admin/deploy", null, "command", "DEPLOYRAR", "appname", "myra", "perm", "yes", "natlib", "", "file", rar);
      assertTrue(page, page.contains("Operation carried out successfully"));
      // The work runs on another thread, so the test polls for up to five seconds until the marker
      // file ends in a line break before matching it.
      long end = System.currentTimeMillis() + 5000;
      while (!(marker.isFile() && read(marker).endsWith("\n")) && System.currentTimeMillis() < end)
        Thread.sleep(50);
      // The single line must be work-manager- followed by digits, which shows the work ran on a
      // thread of the work-manager pool.
      assertTrue(read(marker), read(marker).matches("work-manager-\\d+\n"));
      assertTrue(new File(home, "j2ee/home/connectors/myra/myra.rar").isFile());
      assertTrue(new File(deployments, "myra/myra.jar").isFile());
      assertTrue(read(new File(deployments, "oc4j-connectors.xml")).contains("name=\"myra\""));
      assertTrue(http(server, "/admin/deploy?command=SHOWUNDEPLOYRAR", null).contains("myra"));
      // A second deploy under the same name is refused, and the first deploy must stay listed in
      // oc4j-connectors.xml.
      page = http(server, "/admin/deploy", null, "command", "DEPLOYRAR", "appname", "myra", "perm", "yes", "natlib", "", "file", rar);
      assertTrue(page, page.contains("same name is already deployed"));
      assertTrue(read(new File(deployments, "oc4j-connectors.xml")).contains("name=\"myra\""));

      // Undeploy must stop the adapter, so the marker then ends with stopped, and remove the
      // connectors folder, the deployment folder and the myra entry.
      page = http(server, "/admin/deploy", "command=UNDEPLOYRAR&undeployapp=myra");
      assertTrue(page, page.contains("Operation carried out successfully"));
      assertTrue(read(marker), read(marker).endsWith("\nstopped\n"));
      assertFalse(new File(home, "j2ee/home/connectors/myra").exists());
      assertFalse(new File(deployments, "myra").exists());
      assertFalse(read(new File(deployments, "oc4j-connectors.xml")).contains("name=\"myra\""));
      assertFalse(http(server, "/admin/deploy?command=SHOWUNDEPLOYRAR", null).contains("myra"));

      // An adapter that does not start is not left deployed.
      page = http(server, "/admin/deploy", null, "command", "DEPLOYRAR", "appname", "badra", "perm", "yes", "natlib", "",
                  "file", ServerHome.zip("META-INF/ra.xml", "<connector><resourceadapter><resourceadapter-class>no.Such"
                                         + "</resourceadapter-class></resourceadapter></connector>"));
      // The class no.Such cannot be loaded, so the page must report ClassNotFoundException and
      // oc4j-connectors.xml must hold no badra entry.
      assertTrue(page, page.contains("ClassNotFoundException"));
      assertFalse(read(new File(deployments, "oc4j-connectors.xml")).contains("name=\"badra\""));
    }
    finally
    {
      server.stop();
    }
  }

  @Test
  public void dataSourceAndUserAddedThroughTheFormsAreListed() throws Exception
  {
    File home = ServerHome.copy();
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    try
    {
      String ok = "Operation carried out successfully";
      // ADDDS creates a connection pool OrdersPool in the default application on an in-memory H2
      // database; ADDLONGDS then makes a managed data source that names the pool by its
      // JDBCResource MBean name, url-encoded.
      assertTrue(http(server, "/admin/deploy", "command=ADDDS&name=OrdersPool&factoryclass=org.h2.Driver&username=sa&password=pw"
                      + "&url=jdbc:h2:mem:orders&application=default").contains(ok));
      String pool = URLEncoder.encode("oc4j:j2eeType=JDBCResource,name=\"OrdersPool\",J2EEApplication=default,J2EEServer=standalone", "UTF-8");
      assertTrue(http(server, "/admin/deploy", "command=ADDLONGDS&name=OrdersDS&username=sa&password=pw&jndilocation=jdbc/Orders"
                      + "&logintimeout=30&txlevel=global&connectionpoolname=" + pool).contains(ok));
      assertTrue(http(server, "/admin/deploy?command=SHOWREMOVEDS", null).contains("OrdersDS"));
      assertTrue(read(new File(home, "j2ee/home/config/data-sources.xml")).contains("jndi-name=\"jdbc/Orders\""));
      // OrdersDS uses the pool, so removing the pool is refused with a message about the managed
      // data source.
      assertTrue(http(server, "/admin/deploy", "command=REMOVECONPOOL&dsname=" + URLEncoder.encode("\"OrdersPool\" (default)", "UTF-8"))
                 .contains("used by a managed data source"));

      // User, group and membership are added in that order, as the membership names both; the
      // ADDUGRP page lists both, and jazn.xml keeps alice as a member.
      assertTrue(http(server, "/admin/deploy", "command=ADDUSR&name=alice&pwd=secret&desc=Alice&app=default").contains(ok));
      assertTrue(http(server, "/admin/deploy", "command=ADDGRP&name=staff&desc=Staff&app=default").contains(ok));
      assertTrue(http(server, "/admin/deploy", "command=ADDUGRPE&user=alice&group=staff&app=default").contains(ok));
      String page = http(server, "/admin/deploy?command=ADDUGRP&app=default", null);
      assertTrue(page, page.contains("alice") && page.contains("staff"));
      assertTrue(read(new File(home, "j2ee/home/config/jazn.xml")).contains("<member name=\"alice\""));
    }
    finally
    {
      server.stop();
    }
  }

  /** Waits up to five seconds for the answer at a path to start with the text. */
  private static void awaitAnswer(ApplicationServer server, String path, String start) throws Exception
  {
    // The server takes up changes in the background, so the path is asked again every 100 ms for
    // up to five seconds; the last answer becomes the assert message.
    long end = System.currentTimeMillis() + 5000;
    String answer;
    while (!(answer = http(server, path, null)).startsWith(start) && System.currentTimeMillis() < end)
      Thread.sleep(100);
    assertTrue(answer, answer.startsWith(start));
  }

  @Test
  public void changesOfAnotherProcessAreTakenUp() throws Exception
  {
    File home = ServerHome.copy();
    File serverXml = ServerHome.serverXml(home);
    ApplicationServer server = new ApplicationServer(serverXml, 0);
    server.start();
    List<String> fired = new ArrayList<String>();
    try
    {
      // The hook records that a config was set; the assert at the end checks that taking up the
      // edited file fired it.
      ServerProtocol.PRE_SET_CONFIG.addHook("test", (running, modified) -> fired.add("set-config"));
      // Deploying through the administrator writes hello into server.xml; that text is kept so it
      // can be written back later.
      ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(helloEar()), "hello", null, "default-web-site");
      String deployed = read(serverXml);
      // The pattern removes hello's self-closing application element, so the file looks as if
      // another process had undeployed it and /hello/ must turn to 404.
      Files.write(serverXml.toPath(), deployed.replaceAll("<application [^>]*name=\"hello\"[^>]*/>", "").getBytes("UTF-8"));
      awaitAnswer(server, "/hello/", "404");
      // Writing the saved text back must bring hello back, answering 200 at /hello/ again.
      Files.write(serverXml.toPath(), deployed.getBytes("UTF-8"));
      awaitAnswer(server, "/hello/", "200 hello from /hello");
      assertTrue(fired.contains("set-config"));
    }
    finally
    {
      // Registers a hook that does nothing under the same key test before the server stops.
      ServerProtocol.PRE_SET_CONFIG.addHook("test", (running, modified) -> { });
      server.stop();
    }
  }
}
