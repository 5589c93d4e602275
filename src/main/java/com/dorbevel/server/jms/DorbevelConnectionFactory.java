/*
 * Makes connections to the JMS server. Each connection method, whatever its domain or XA kind,
 * ends in createConnection(user, pass), which opens a link through the inherited open with the
 * given credentials and wraps it in a new DorbevelConnection together with this factory, its
 * client ID and its domain. Calls without credentials use the username and password the factory
 * was built with. The typed methods only cast that connection, and each JMS 2 context method
 * throws instead of making one.
 */
package com.dorbevel.server.jms;

import java.net.InetAddress;

import javax.jms.Connection;
import javax.jms.JMSContext;
import javax.jms.JMSException;
import javax.jms.JMSRuntimeException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.XAConnection;
import javax.jms.XAJMSContext;

/**
 * A connection factory of the JMS server, of a domain (queue, topic or both) and XA or not.
 * Connections made without a user take the factory's.
 */
public class DorbevelConnectionFactory extends ConnectInfo implements QueueConnectionFactory, TopicConnectionFactory
{
  private static final long serialVersionUID = 1L;

  final boolean xa;
  /**
   * The domain code handed to every connection this factory makes.
   */
  final int domain;

  /**
   * Package-private, so only code of this package builds factories; the connection settings go to
   * ConnectInfo, and only xa and domain are kept here.
   */
  DorbevelConnectionFactory(InetAddress host, int port, String tunnel, String provider, String keystore, String keystorePassword,
                            String truststore, String truststorePassword, String username, String password, String clientID,
                            boolean xa, int domain)
  {
    super(host, port, tunnel, provider, keystore, keystorePassword, truststore, truststorePassword, username, password, clientID);
    this.xa = xa;
    this.domain = domain;
  }

  public Connection createConnection() throws JMSException
  {
    return createConnection(username, password);
  }

  public Connection createConnection(String user, String pass) throws JMSException
  {
    // If open throws, no connection object is made and the exception reaches the caller.
    return new DorbevelConnection(this, open(user, pass), clientID, domain);
  }

  /**
   * The cast succeeds only when the connection made implements the interface asked for; otherwise
   * the caller gets a ClassCastException, not a JMSException.
   */
  public QueueConnection createQueueConnection() throws JMSException { return (QueueConnection) createConnection(); }
  public QueueConnection createQueueConnection(String user, String pass) throws JMSException { return (QueueConnection) createConnection(user, pass); }
  public TopicConnection createTopicConnection() throws JMSException { return (TopicConnection) createConnection(); }
  public TopicConnection createTopicConnection(String user, String pass) throws JMSException { return (TopicConnection) createConnection(user, pass); }

  /**
   * The XA methods make the same connection as the plain ones and differ only in the interface
   * they cast it to.
   */
  public XAConnection createXAConnection() throws JMSException { return (XAConnection) createConnection(); }
  public XAConnection createXAConnection(String user, String pass) throws JMSException { return (XAConnection) createConnection(user, pass); }
  public javax.jms.XAQueueConnection createXAQueueConnection() throws JMSException { return (javax.jms.XAQueueConnection) createConnection(); }
  public javax.jms.XAQueueConnection createXAQueueConnection(String user, String pass) throws JMSException { return (javax.jms.XAQueueConnection) createConnection(user, pass); }
  public javax.jms.XATopicConnection createXATopicConnection() throws JMSException { return (javax.jms.XATopicConnection) createConnection(); }
  public javax.jms.XATopicConnection createXATopicConnection(String user, String pass) throws JMSException { return (javax.jms.XATopicConnection) createConnection(user, pass); }

  /** The simplified API of JMS 2 is not offered: use the connections. */
  public JMSContext createContext() { throw unsupported(); }
  /**
   * Like createContext above, each of these throws an unchecked JMSRuntimeException, since the
   * JMSContext methods declare no checked exception.
   */
  public JMSContext createContext(int mode) { throw unsupported(); }
  public JMSContext createContext(String user, String pass) { throw unsupported(); }
  public JMSContext createContext(String user, String pass, int mode) { throw unsupported(); }
  public XAJMSContext createXAContext() { throw unsupported(); }
  public XAJMSContext createXAContext(String user, String pass) { throw unsupported(); }

  /**
   * Returns the exception instead of throwing it, so each caller writes throw unsupported() and
   * the compiler sees that branch end without a return value.
   */
  private static JMSRuntimeException unsupported()
  {
    return new JMSRuntimeException("JMSContext is not offered; use createConnection");
  }
}
