package com.dorbevel.server.jms;

/**
 * The way to the JMS server's settings from the code of this JVM: its config properties, which
 * hold their defaults before a server is made.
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
}
