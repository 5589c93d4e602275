package com.dorbevel.server.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ServerHome;
import com.dorbevel.server.http.HttpSite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Deployment through the running server's administrator: an EAR stored, listed in server.xml,
 * its web module served and started again at the next start, then undeployed.
 */
public class DeploymentTest
{
  /** A zip of name, content pairs. */
  static byte[] zip(Object... entries) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(bytes))
    {
      for (int i = 0; i < entries.length; i += 2)
      {
        out.putNextEntry(new ZipEntry((String) entries[i]));
        out.write(entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes("UTF-8") : (byte[]) entries[i + 1]);
        out.closeEntry();
      }
    }
    return bytes.toByteArray();
  }

  /** An EAR with one web module, hello.war, at the context root /hello. */
  public static byte[] helloEar() throws IOException
  {
    byte[] war = zip("WEB-INF/web.xml",
                     "<web-app><servlet><servlet-name>hello</servlet-name><servlet-class>" + HelloServlet.class.getName()
                     + "</servlet-class></servlet><servlet-mapping><servlet-name>hello</servlet-name><url-pattern>/*</url-pattern>"
                     + "</servlet-mapping></web-app>");
    return zip("META-INF/application.xml",
               "<application><display-name>hello</display-name><module><web><web-uri>hello.war</web-uri>"
               + "<context-root>/hello</context-root></web></module></application>",
               "hello.war", war);
  }

  private static String read(File f) throws IOException
  {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  @Test
  public void earDeployedServedRestartedAndUndeployed() throws Exception
  {
    File home = ServerHome.copy();
    File config = new File(home, "j2ee/home/config");
    ApplicationServer server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    try
    {
      ApplicationServer.getApplicationServerAdministrator().deploy(new ByteArrayInputStream(helloEar()), "hello", null, "default-web-site");
      assertTrue(new File(home, "j2ee/home/applications/hello.ear").isFile());
      assertTrue(new File(home, "j2ee/home/applications/hello/hello/WEB-INF/web.xml").isFile());
      assertTrue(read(new File(config, "server.xml")).contains("name=\"hello\""));
      assertTrue(read(new File(config, "default-web-site.xml")).contains("root=\"/hello\""));
      assertNotNull(server.getHttpServer().getSite("default-web-site").getApplication("/hello"));
    }
    finally
    {
      server.stop();
    }

    server = new ApplicationServer(ServerHome.serverXml(home), 0);
    server.start();
    try
    {
      assertNotNull(server.getApplication("hello"));
      HttpSite site = server.getHttpServer().getSite("default-web-site");
      assertNotNull(site.getApplication("/hello"));
      ApplicationServer.getApplicationServerAdministrator().undeploy("hello", true);
      assertNull(server.getApplication("hello"));
      assertNull(site.getApplication("/hello"));
      assertFalse(read(new File(config, "server.xml")).contains("name=\"hello\""));
      assertFalse(read(new File(config, "default-web-site.xml")).contains("root=\"/hello\""));
      assertFalse(new File(home, "j2ee/home/applications/hello").exists());
      assertFalse(new File(home, "j2ee/home/applications/hello.ear").exists());
    }
    finally
    {
      server.stop();
    }
  }
}
