/*
 * Provides an XA connection factory fixed to the TOPIC domain, passing every other setting
 * unchanged to DorbevelConnectionFactory.
 */
package com.dorbevel.server.jms;

import java.net.InetAddress;

/**
 * The XATopicConnectionFactory of the JMS server.
 */
public class DorbevelXATopicConnectionFactory extends DorbevelConnectionFactory implements javax.jms.XATopicConnectionFactory
{
  private static final long serialVersionUID = 1L;

  DorbevelXATopicConnectionFactory(InetAddress host, int port, String tunnel, String provider, String keystore, String keystorePassword,
      String truststore, String truststorePassword, String username, String password, String clientID)
  {
    // The XA flag is always true and the domain TOPIC; the caller sets neither.
    super(host, port, tunnel, provider, keystore, keystorePassword, truststore, truststorePassword, username, password, clientID,
          true, JMSUtils.TOPIC);
  }
}
