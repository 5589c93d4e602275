package com.dorbevel.server.jms;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.management.mbeans.J2EEManagedObjectBase;

/**
 * Registers the JMS server's MBeans in the server's MBeanServer, through the model MBean of
 * each provider.
 */
final class JMXSupport
{
  private static final Logger logger = TraceLogger.getLogger(JMXSupport.class);

  private JMXSupport()
  {
  }

  /** Registers the MBean, replacing one registered under its name. */
  static void forceAdd(J2EEManagedObjectBase mbean) throws Exception
  {
    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    if (mbs.isRegistered(mbean.getObjectName()))
      mbs.unregisterMBean(mbean.getObjectName());
    mbs.registerMBean(ModelMBeanFactory.getModelMBean(mbean), mbean.getObjectName());
  }

  /** Registers the MBean in place of one left under its name and returns its name; null when that fails (logged). */
  static ObjectName add(J2EEManagedObjectBase mbean)
  {
    try
    {
      forceAdd(mbean);
      return mbean.getObjectName();
    }
    catch (Exception e)
    {
      logger.log(Level.FINE, "Unable to register " + mbean, e);
      return null;
    }
  }

  static void remove(ObjectName name)
  {
    try
    {
      if (name != null && Oc4jMBeanServerFactory.getMBeanServer().isRegistered(name))
        Oc4jMBeanServerFactory.getMBeanServer().unregisterMBean(name);
    }
    catch (Exception e)
    {
      logger.log(Level.FINE, "Unable to unregister " + name, e);
    }
  }
}
