package com.dorbevel.server.jms;

/**
 * The proxy of a JVM that runs a JMS server, set by the server when it is made.
 */
final class InContainerProxy extends JMSServerProxy
{
  InContainerProxy(JMSServer server)
  {
  }
}
