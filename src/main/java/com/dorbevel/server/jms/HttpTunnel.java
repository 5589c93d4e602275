package com.dorbevel.server.jms;

import com.dorbevel.server.http.HttpServer;
import com.dorbevel.server.http.HttpSite;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import javax.jms.JMSException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The JMS wire protocol through HTTP, for clients that reach the server's web site only. A
 * client POSTs to the tunnel's URL (a factory's {@code tunnel} attribute, such as
 * http://host:8888/jms/) with a chunked body; the request body carries its frames and the
 * chunked response the server's, for as long as the client keeps the request open. The servlet
 * hands the two streams to {@link JMSServer#requestFromHTTPTunnel}.
 */
public class HttpTunnel extends HttpServlet
{
  private static final long serialVersionUID = 1L;

  /** The context root of the tunnel on each web site. */
  static final String ROOT = "/jms";

  private final transient JMSServer server;

  HttpTunnel(JMSServer server)
  {
    this.server = server;
  }

  /** Serves the tunnel on every web site of the HTTP server. */
  public static void bind(HttpServer http, JMSServer server) throws Exception
  {
    for (Object site : http.getSites())
      ((HttpSite) site).bind("default", "jms", ROOT, null, HttpTunnel.class.getClassLoader(), null)
        .addServlet(new HttpTunnel(server), "/*");
  }

  public static void unbind(HttpServer http)
  {
    for (Object site : http.getSites())
      ((HttpSite) site).unbind(ROOT);
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    if (!server.getHttpTunnelEnabled())
    {
      resp.sendError(HttpServletResponse.SC_FORBIDDEN, "The JMS HTTP tunnel is disabled");
      return;
    }
    resp.setContentType("application/octet-stream");
    resp.flushBuffer();
    CountDownLatch done = new CountDownLatch(1);
    OutputStream body = resp.getOutputStream();
    DataOutputStream out = new DataOutputStream(new FilterOutputStream(body)
    {
      public void write(byte[] b, int off, int len) throws IOException { body.write(b, off, len); }
      public void close() { done.countDown(); }
    });
    server.requestFromHTTPTunnel(new DataInputStream(req.getInputStream()), out, req.getRemoteHost(), req.getRemotePort());
    try
    {
      done.await();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  /** The client end: the server's commands through the tunnel at the URL. */
  static JMSCommands connect(String tunnel, String user, String password) throws JMSException
  {
    try
    {
      URL url = new URL(tunnel);
      Socket socket = new Socket(url.getHost(), url.getPort() < 0 ? 80 : url.getPort());
      try
      {
        socket.setTcpNoDelay(true);
        OutputStream raw = socket.getOutputStream();
        raw.write(("POST " + (url.getPath().isEmpty() ? "/" : url.getPath()) + " HTTP/1.1\r\nHost: " + url.getHost()
                   + "\r\nContent-Type: application/octet-stream\r\nTransfer-Encoding: chunked\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        raw.flush();
        ChunkedInput in = new ChunkedInput(socket.getInputStream());
        return TCPHandler.connect(in, new ChunkedOutput(raw), socket, user, password);
      }
      catch (Throwable e)
      {
        try { socket.close(); } catch (IOException ignored) { }
        throw e;
      }
    }
    catch (IOException e)
    {
      JMSUtils.toJMSException("Unable to reach the JMS tunnel " + tunnel, e);
      return null;
    }
  }

  /** Sends what is written since the last flush as one chunk at each flush. */
  private static final class ChunkedOutput extends OutputStream
  {
    private final OutputStream out;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    ChunkedOutput(OutputStream out) { this.out = out; }

    public void write(int b) { pending.write(b); }
    public void write(byte[] b, int off, int len) { pending.write(b, off, len); }

    public void flush() throws IOException
    {
      if (pending.size() > 0)
      {
        out.write((Integer.toHexString(pending.size()) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        pending.writeTo(out);
        out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
        pending.reset();
      }
      out.flush();
    }
  }

  /** Reads a chunked HTTP response body, after its status line and headers. */
  private static final class ChunkedInput extends InputStream
  {
    private final InputStream in;
    private boolean started, ended;
    private int left;

    ChunkedInput(InputStream in) { this.in = in; }

    private String line() throws IOException
    {
      StringBuilder s = new StringBuilder();
      for (int c = in.read(); c != '\n'; c = in.read())
      {
        if (c < 0)
          throw new IOException("The tunnel closed");
        if (c != '\r')
          s.append((char) c);
      }
      return s.toString();
    }

    /** Reads the headers, then the chunk sizes; false at the end of the body. */
    private boolean more() throws IOException
    {
      if (!started)
      {
        started = true;
        String status = line();
        if (!status.matches("HTTP/1\\.\\d 200.*"))
          throw new IOException("The tunnel answered " + status);
        while (!line().isEmpty())
          ;
      }
      while (left == 0 && !ended)
      {
        String size = line();
        if (size.isEmpty())
          continue;
        left = Integer.parseInt(size.split(";")[0].trim(), 16);
        ended = left == 0;
      }
      return !ended;
    }

    public int read() throws IOException
    {
      if (!more())
        return -1;
      left--;
      return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
      if (len == 0)
        return 0;
      if (!more())
        return -1;
      int n = in.read(b, off, Math.min(len, left));
      if (n < 0)
        throw new IOException("The tunnel closed");
      left -= n;
      return n;
    }
  }
}
