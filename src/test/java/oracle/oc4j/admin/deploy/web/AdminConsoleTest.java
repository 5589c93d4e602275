package oracle.oc4j.admin.deploy.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;
import com.dorbevel.server.administration.ApplicationServerAdministrator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.management.MBeanOperationInfo;
import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The admin console over HTTP on the running server: the start page, its stylesheet, the JMX
 * console and the deploy page's upload.
 */
public class AdminConsoleTest
{
  private ApplicationServer server;
  private String base;
  private String contentType;

  @Before
  public void start() throws Exception
  {
    server = new ApplicationServer(ServerHome.serverXml(ServerHome.copy()), 0);
    server.start();
    base = "http://127.0.0.1:" + server.getHttpServer().getSite("default-web-site").getPort() + "/admin/";
  }

  @After
  public void stop()
  {
    server.stop();
  }

  /** The response's body as UTF-8; its content type is left in contentType. */
  private String http(String path, String type, byte[] body, String language) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
    if (language != null)
      c.setRequestProperty("Accept-Language", language);
    if (body != null)
    {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", type);
      try (OutputStream out = c.getOutputStream())
      {
        out.write(body);
      }
    }
    assertEquals(200, c.getResponseCode());
    contentType = c.getContentType();
    try (InputStream in = c.getInputStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void startPageAndStyleSheet() throws Exception
  {
    String page = http("", null, null, "ko");
    assertEquals("text/html;charset=utf-8", contentType.toLowerCase().replace(" ", ""));
    assertTrue(page, page.contains("<TITLE>" + new oracle.oc4j.admin.Messages_ko().getString("TITLE") + "</TITLE>"));
    assertTrue(page.contains("href=\"oc4j\"") && page.contains("href=\"deploy?command=SHOWDEPLOY\""));
    assertFalse(page.contains("href=\"ias\""));
    assertTrue(http("", null, null, "en").contains("<TITLE>Admin Console</TITLE>"));

    String css = http("blaf.css", null, null, null);
    assertTrue(contentType.startsWith("text/css"));
    assertTrue(css.contains("H1 {"));

    ObjectName j2eeServer = new ObjectName("oc4j:j2eeType=J2EEServer,name=standalone");
    ObjectName[] sites = (ObjectName[]) Oc4jMBeanServerFactory.getMBeanServer().getAttribute(j2eeServer, "J2eeWebSites");
    assertEquals("default-web-site", sites[0].getKeyProperty("name"));
  }

  @Test
  public void jmxConsoleListsSetsAndInvokes() throws Exception
  {
    String name = "oc4j:j2eeType=EJBCompiler,name=singleton,J2EEServer=standalone";
    String list = http("oc4j", null, null, null);
    assertTrue(list, list.contains("oc4j?mbean=" + URLEncoder.encode(name, "UTF-8").replace("&", "&amp;")));

    String form = "mbean=" + URLEncoder.encode(name, "UTF-8") + "&action=set&attribute=generateIIOP&value=true";
    String page = http("oc4j", "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8), null);
    assertTrue(page, page.contains("<td>generateIIOP</td><td>boolean</td><td>RW</td><td>true</td>"));
    assertEquals(Boolean.TRUE, Oc4jMBeanServerFactory.getMBeanServer().getAttribute(new ObjectName(name), "generateIIOP"));

    String server = "oc4j:j2eeType=J2EEServer,name=standalone";
    MBeanOperationInfo[] operations = Oc4jMBeanServerFactory.getMBeanServer().getMBeanInfo(new ObjectName(server)).getOperations();
    int check = 0;
    while (!operations[check].getName().equals("checkSharedLibraryExists"))
      check++;
    form = "mbean=" + URLEncoder.encode(server, "UTF-8") + "&action=invoke&operation=" + check + "&p0=nolib&p1=1.0";
    page = http("oc4j", "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8), null);
    assertTrue(page, page.contains("<p>Result: false</p>"));
  }

  /** Takes a deploy's uploaded stream apart byte by byte. */
  static class RecordingAdministrator implements ApplicationServerAdministrator
  {
    ByteArrayOutputStream received = new ByteArrayOutputStream();

    public void deploy(InputStream ear, String applicationName, String parent, String bindWebSite) throws Exception
    {
      for (int b; (b = ear.read()) != -1; )
      {
        assertTrue(b <= 0xFF);
        received.write(b);
      }
    }

    public void deployConnector(byte[] rar, String name, Map extraParams) { }
    public void undeploy(String applicationName, boolean removeFiles) { }
    public void undeployConnector(String name, boolean removeFiles) { }
    public void bindWebApp(String applicationName, String webModule, String webSite, String contextRoot) { }
  }

  @Test
  public void uploadKeepsBoundaryCaseHighBytesAndLastSegment() throws Exception
  {
    RecordingAdministrator administrator = new RecordingAdministrator();
    server.setApplicationServerAdministrator(administrator);
    String boundary = "----WebKitFormBoundaryAbCdEf";
    byte[] file = { 'a', '\r', '\n', (byte) 0x80, (byte) 0xFF, '\n', 'b' };
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    for (String[] field : new String[][] { { "command", "DEPLOY" }, { "appname", "x" }, { "parent", "default" }, { "bindto", "none" } })
      body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n")
                 .getBytes(StandardCharsets.ISO_8859_1));
    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"x.ear\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
    body.write(file);
    body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));

    String page = http("deploy", "multipart/form-data; boundary=" + boundary, body.toByteArray(), null);
    assertTrue(page, page.contains("Operation carried out successfully"));
    assertArrayEquals(file, administrator.received.toByteArray());
  }
}
