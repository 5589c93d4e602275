/*
 * Provides an XA connection factory fixed to the QUEUE domain, passing every other setting
 * unchanged to DorbevelConnectionFactory.
 */
package com.dorbevel.server.jms;

import java.net.InetAddress;

/**
 * The XAQueueConnectionFactory of the JMS server.
 */
public class DorbevelXAQueueConnectionFactory extends DorbevelConnectionFactory implements javax.jms.XAQueueConnectionFactory
{
  private static final long serialVersionUID = 1L;

  DorbevelXAQueueConnectionFactory(InetAddress host, int port, String tunnel, String provider, String keystore, String keystorePassword,
      String truststore, String truststorePassword, String username, String password, String clientID)
  {
    // The XA flag is always true and the domain QUEUE; the caller sets neither.
    super(host, port, tunnel, provider, keystore, keystorePassword, truststore, truststorePassword, username, password, clientID,
          true, JMSUtils.QUEUE);
  }
}
