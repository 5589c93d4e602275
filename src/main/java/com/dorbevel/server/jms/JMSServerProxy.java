package com.dorbevel.server.jms;

/**
 * The way to the JMS server from the code of this JVM. Before a server is created the proxy
 * only gives the config properties; {@link InContainerProxy} then leads to the running server.
 */
class JMSServerProxy
{
  private static JMSServerProxy s_proxy = new JMSServerProxy();

  static synchronized void setServer(JMSServerProxy proxy)
  {
    s_proxy = proxy;
  }

  static synchronized JMSServerProxy getProxy()
  {
    return s_proxy;
  }

  KnobsController getPropertiesController()
  {
    return KnobsController.getKnobsController();
  }

  /** The server of this JVM, or null. */
  JMSServer getServer()
  {
    return null;
  }
}
