package com.dorbevel.server.jms;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.net.SocketNetworkConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;

/**
 * The JMS wire protocol, both ends. A client sends requests and reads the answers over one
 * stream pair (a socket, or the streams of an HTTP tunnel): each is a frame of a length and the
 * serialized {method name, arguments}, answered by a frame of {true, result} or {false,
 * exception}. The first request authenticates the user; the others call the {@link JMSCommands}
 * of the server. The handler serves one client; when the client goes, its connections close.
 */
final class TCPHandler implements Runnable
{
  private static final JMSTraceLogger s_traceLogger = new JMSTraceLogger(TCPHandler.class);

  /**
   * The classes a request may hold, read before the client is authenticated: the method name, the
   * plain values of the arguments, and the messages, destinations and ids of the server's own.
   */
  private static final ObjectInputFilter REQUEST_CLASSES =
    ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;com.dorbevel.server.jms.*;!*");

  /** The link by which the server lists its handlers. */
  final NList.Link serverLink = new NList.Link(this);

  private final JMSServer server;
  private final SocketNetworkConnection connection;
  private final String client;
  private DataInputStream in;
  private DataOutputStream out;
  private JMSCommands commands;
  private final List<String> connections = new ArrayList<String>();
  private volatile boolean closed;

  TCPHandler(JMSServer server, SocketNetworkConnection connection)
  {
    this.server = server;
    this.connection = connection;
    this.client = connection.getHostName() + ":" + connection.getPort();
  }

  TCPHandler(JMSServer server, String hostName, int port, DataInputStream in, DataOutputStream out)
  {
    this.server = server;
    this.connection = null;
    this.client = hostName + ":" + port;
    this.in = in;
    this.out = out;
  }

  public void run()
  {
    JMSStats stats = server.getStats();
    synchronized (server.m_handlers)
    {
      server.m_handlers.put(client, this);
    }
    if (stats != null)
      stats.phaseStart("activeHandlers");
    try
    {
      if (in == null)
      {
        in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
      }
      while (!closed)
      {
        Object[] request = (Object[]) readFrame(in, REQUEST_CLASSES);
        if (request == null)
          break;
        Object[] answer;
        try
        {
          answer = new Object[] { Boolean.TRUE, serve((String) request[0], (Object[]) request[1]) };
        }
        catch (Throwable t)
        {
          answer = new Object[] { Boolean.FALSE, t instanceof InvocationTargetException ? t.getCause() : t };
        }
        writeFrame(out, answer);
      }
    }
    catch (IOException e)
    {
      s_traceLogger.fine("client " + client + " gone", e);
    }
    finally
    {
      close();
      if (stats != null)
        stats.phaseEnd("activeHandlers");
    }
  }

  private Object serve(String method, Object[] args) throws Throwable
  {
    if (method.equals("authenticate"))
    {
      commands = JMSServer.getJMSServer((String) args[0], (String) args[1]);
      return null;
    }
    if (commands == null)
      throw new javax.jms.JMSSecurityException("Not authenticated");
    Method m = find(method);
    Object result = m.invoke(commands, args);
    if (method.equals("connect"))
      connections.add((String) result);
    else if (method.equals("closeConnection"))
      connections.remove(args[0]);
    return result;
  }

  /** The commands by name, looked up once rather than at each request. */
  private static final Map<String, Method> COMMANDS = new HashMap<String, Method>();

  static
  {
    for (Method m : JMSCommands.class.getMethods())
      COMMANDS.put(m.getName(), m);
  }

  private static Method find(String name) throws NoSuchMethodException
  {
    Method m = COMMANDS.get(name);
    if (m == null)
      throw new NoSuchMethodException(name);
    return m;
  }

  /** Ends the service of the client: its connections close. */
  void close()
  {
    if (closed)
      return;
    closed = true;
    if (connection != null)
      connection.close();
    else
    {
      try { in.close(); } catch (IOException | RuntimeException e) { s_traceLogger.fine("close", e); }
      try { out.close(); } catch (IOException | RuntimeException e) { s_traceLogger.fine("close", e); }
    }
    for (String c : connections)
    {
      try
      {
        if (commands != null)
          commands.closeConnection(c);
      }
      catch (JMSException e)
      {
        s_traceLogger.fine("close", e);
      }
    }
    synchronized (server.m_handlers)
    {
      server.m_handlers.remove(client);
    }
    server.removeTCPHandler(this);
  }

  public String toString()
  {
    return "TCPHandler[" + client + "]";
  }

  //
  // The frames
  //

  static byte[] toBytes(Object o)
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(bytes);
      oos.writeObject(o);
      oos.close();
      return bytes.toByteArray();
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException("Not serializable: " + e, e);
    }
  }

  /** Reads an object with the classes of the thread's context class loader. */
  static Object fromBytes(byte[] bytes)
  {
    return fromBytes(bytes, null);
  }

  /** Reads an object whose classes the filter allows (any, when it is null). */
  static Object fromBytes(byte[] bytes, ObjectInputFilter filter)
  {
    try (ObjectInputStream ois = new ClassLoaderObjectInputStream(new ByteArrayInputStream(bytes), Thread.currentThread().getContextClassLoader()))
    {
      if (filter != null)
        ois.setObjectInputFilter(filter);
      return ois.readObject();
    }
    catch (IOException | ClassNotFoundException e)
    {
      throw new IllegalArgumentException("Unreadable: " + e, e);
    }
  }

  /** A frame's object, of the classes the filter allows, or null at the end of the stream. */
  static Object readFrame(DataInputStream in, ObjectInputFilter filter) throws IOException
  {
    int length;
    try
    {
      length = in.readInt();
    }
    catch (java.io.EOFException e)
    {
      return null;
    }
    if (length < 0)
      throw new IOException("Bad frame length " + length);
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
    byte[] chunk = new byte[Math.min(length, 8192)];
    for (int left = length, n; left > 0; left -= n)
    {
      n = in.read(chunk, 0, Math.min(left, chunk.length));
      if (n < 0)
        throw new java.io.EOFException();
      buffer.write(chunk, 0, n);
    }
    return fromBytes(buffer.toByteArray(), filter);
  }

  static void writeFrame(DataOutputStream out, Object o) throws IOException
  {
    byte[] bytes = toBytes(o);
    out.writeInt(bytes.length);
    out.write(bytes);
    out.flush();
  }

  /**
   * The client end: the server's commands over a socket to host:port, the user authenticated
   * first.
   */
  static JMSCommands connect(InetAddress host, int port, String user, String password) throws JMSException
  {
    try
    {
      Socket socket = new Socket(host, port);
      socket.setTcpNoDelay(true);
      return connect(socket.getInputStream(), socket.getOutputStream(), socket, user, password);
    }
    catch (IOException e)
    {
      JMSUtils.toJMSException("Unable to reach the JMS server at " + host + ":" + port, e);
      return null;
    }
  }

  /** The client end over a stream pair; closing is the closing of the closeable. */
  static JMSCommands connect(InputStream is, java.io.OutputStream os, java.io.Closeable closeable, String user, String password) throws JMSException
  {
    DataInputStream cin = new DataInputStream(new BufferedInputStream(is));
    DataOutputStream cout = new DataOutputStream(new BufferedOutputStream(os));
    try
    {
      call(cin, cout, closeable, "authenticate", new Object[] { user, password });
    }
    catch (Throwable t)
    {
      try { closeable.close(); } catch (IOException e) { s_traceLogger.fine("close", e); }
      JMSUtils.toJMSException("authenticate", t);
    }
    InvocationHandler handler = new InvocationHandler()
    {
      public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable
      {
        if (method.getDeclaringClass() == Object.class)
          return method.getName().equals("equals") ? (Object) (proxy == args[0]) : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "JMSCommands[" + closeable + "]";
        return call(cin, cout, closeable, method.getName(), args == null ? new Object[0] : args);
      }
    };
    return (JMSCommands) Proxy.newProxyInstance(JMSCommands.class.getClassLoader(), new Class[] { JMSCommands.class }, handler);
  }

  private static Object call(DataInputStream cin, DataOutputStream cout, java.io.Closeable closeable, String method, Object[] args) throws Throwable
  {
    Object[] answer;
    try
    {
      writeFrame(cout, new Object[] { method, args });
      answer = (Object[]) readFrame(cin, null);
    }
    catch (IOException e)
    {
      answer = null;
    }
    if (answer == null)
    {
      try { closeable.close(); } catch (IOException e) { s_traceLogger.fine("close", e); }
      throw new javax.jms.IllegalStateException("The connection to the JMS server is lost");
    }
    if (method.equals("closeConnection"))
      closeable.close();
    if (!(Boolean) answer[0])
      throw (Throwable) answer[1];
    return answer[1];
  }
}
