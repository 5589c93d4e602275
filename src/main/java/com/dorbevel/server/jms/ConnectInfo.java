package com.dorbevel.server.jms;

import java.io.Serializable;
import java.net.InetAddress;

import javax.jms.JMSException;

/**
 * Where and how a client reaches the JMS server: address and port (or the URL of an HTTP
 * tunnel), the SSL stores and provider, and the user, password and client id to connect with.
 * The connection factories bound in JNDI are ConnectInfos.
 */
public abstract class ConnectInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  final InetAddress host;
  final int port;
  final String tunnel, provider, keystore, keystorePassword, truststore, truststorePassword;
  final String username, password, clientID;

  ConnectInfo(InetAddress host, int port, String tunnel, String provider, String keystore, String keystorePassword,
              String truststore, String truststorePassword, String username, String password, String clientID)
  {
    this.host = host;
    this.port = port;
    this.tunnel = tunnel;
    this.provider = provider;
    this.keystore = keystore;
    this.keystorePassword = keystorePassword;
    this.truststore = truststore;
    this.truststorePassword = truststorePassword;
    this.username = username;
    this.password = password;
    this.clientID = clientID;
  }

  /** The server's commands for the user: over the HTTP tunnel when one is set, else over TCP. */
  JMSCommands open(String user, String pass) throws JMSException
  {
    if (!JMSUtils.isNull(tunnel))
      return HttpTunnel.connect(tunnel, user, pass);
    return TCPHandler.connect(host, port, user, pass);
  }

  public String toString()
  {
    return getClass().getSimpleName() + "[" + (JMSUtils.isNull(tunnel) ? host.getHostAddress() + ":" + port : tunnel) + "]";
  }
}
