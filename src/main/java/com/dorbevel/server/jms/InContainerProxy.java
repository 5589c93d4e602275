package com.dorbevel.server.jms;

/**
 * The proxy of a JVM that runs a JMS server.
 */
final class InContainerProxy extends JMSServerProxy
{
  private final JMSServer server;

  InContainerProxy(JMSServer server)
  {
    this.server = server;
  }

  JMSServer getServer()
  {
    return server;
  }
}
