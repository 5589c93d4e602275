package oracle.oc4j.admin.jmx.server;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

/**
 * Holds the server's one MBeanServer, whose default domain is {@code oc4j}. It is created on
 * first use, which the server's start makes.
 */
public class Oc4jMBeanServerFactory
{
  public static final String DEFAULT_DOMAIN = "oc4j";

  private static MBeanServer mbeanServer;

  private Oc4jMBeanServerFactory()
  {
  }

  public static synchronized MBeanServer getMBeanServer()
  {
    if (mbeanServer == null)
      mbeanServer = MBeanServerFactory.createMBeanServer(DEFAULT_DOMAIN);
    return mbeanServer;
  }
}
