/*
 * Provides a connection factory fixed to the QUEUE domain, with the XA flag chosen by the caller;
 * every other setting goes unchanged to DorbevelConnectionFactory.
 */
package com.dorbevel.server.jms;

import java.net.InetAddress;

/**
 * The QueueConnectionFactory of the JMS server.
 */
public class DorbevelQueueConnectionFactory extends DorbevelConnectionFactory implements javax.jms.QueueConnectionFactory
{
  private static final long serialVersionUID = 1L;

  DorbevelQueueConnectionFactory(InetAddress host, int port, String tunnel, String provider, String keystore, String keystorePassword,
      String truststore, String truststorePassword, String username, String password, String clientID, boolean xa)
  {
    // JMSUtils.QUEUE is the only value this class adds to the arguments.
    super(host, port, tunnel, provider, keystore, keystorePassword, truststore, truststorePassword, username, password, clientID,
          xa, JMSUtils.QUEUE);
  }
}
