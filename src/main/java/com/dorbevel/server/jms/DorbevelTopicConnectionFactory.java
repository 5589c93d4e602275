/*
 * Provides a connection factory fixed to the TOPIC domain, with the XA flag chosen by the caller;
 * every other setting goes unchanged to DorbevelConnectionFactory.
 */
package com.dorbevel.server.jms;

import java.net.InetAddress;

/**
 * The TopicConnectionFactory of the JMS server.
 */
public class DorbevelTopicConnectionFactory extends DorbevelConnectionFactory implements javax.jms.TopicConnectionFactory
{
  private static final long serialVersionUID = 1L;

  DorbevelTopicConnectionFactory(InetAddress host, int port, String tunnel, String provider, String keystore, String keystorePassword,
      String truststore, String truststorePassword, String username, String password, String clientID, boolean xa)
  {
    // JMSUtils.TOPIC is the only value this class adds to the arguments.
    super(host, port, tunnel, provider, keystore, keystorePassword, truststore, truststorePassword, username, password, clientID,
          xa, JMSUtils.TOPIC);
  }
}
