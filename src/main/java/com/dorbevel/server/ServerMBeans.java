/*
 * Registers the server-level management beans in the shared MBeanServer and removes them again at
 * stop. Each bean is wrapped as a model MBean and registered under its own name. Each name the
 * MBeanServer accepts goes into the registered list, which unregister() walks backwards and then
 * empties. A bean that fails to register is logged and skipped, so the list holds only beans that
 * were actually registered.
 */
package com.dorbevel.server;

import com.dorbevel.util.ThreadPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.j2ee.util.CustomerLogger;
import oracle.oc4j.admin.jmx.model.ModelMBeanProvider;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.server.mbeans.Tester;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.management.mbeans.Compiler;
import oracle.oc4j.admin.management.mbeans.Constant;
import oracle.oc4j.admin.management.mbeans.EjbCompiler;
import oracle.oc4j.admin.management.mbeans.J2EEManagedObjectBase;
import oracle.oc4j.admin.management.mbeans.J2EEServer;
import oracle.oc4j.admin.management.mbeans.JNDINamespace;
import oracle.oc4j.admin.management.mbeans.JVM;
import oracle.oc4j.admin.management.mbeans.JSPConfig;
import oracle.oc4j.admin.management.mbeans.SystemThreadPool;
import oracle.oc4j.admin.management.mbeans.TaskManager;

/**
 * The server-level management MBeans: registered in the server's MBeanServer at start, each
 * over the runtime part it manages, and unregistered at stop.
 */
class ServerMBeans
{
  private static final Logger logger = CustomerLogger.getLogger("oracle.j2ee.server", "com.dorbevel.server.ServerMessageBundle");

  /**
   * Names as the MBeanServer returned them, in registration order; unregister() depends on this
   * order to remove the beans in reverse.
   */
  private final List<ObjectName> registered = new ArrayList<ObjectName>();

  /**
   * Registers the MBeans of the server; one that fails is logged and left out.
   */
  void register(ApplicationServer server, XMLApplicationServerConfig config)
    throws Exception
  {
    String domain = Constant.OC4JDomainName;
    String serverName = Constant.OC4JJ2eeServerName;
    register(new J2EEServer(server, config, domain, serverName));
    register(new JVM(domain, serverName));
    register(new TaskManager(server.getTaskManager(), domain, "TaskManager", serverName));
    List<ThreadPool> pools = new ArrayList<ThreadPool>();
    pools.add(server.getRequestThreadPool());
    // Compared by identity: when the server uses one pool for both requests and connections, it
    // gets one bean, not two beans with the same pool name.
    if (server.getConnectionThreadPool() != server.getRequestThreadPool())
      pools.add(server.getConnectionThreadPool());
    for (ThreadPool pool : pools)
      register(new SystemThreadPool(pool, domain, pool.getName(), serverName));
    register(new Compiler(new CompilerSettings(config.getCompilerSettings()), domain, "singleton", serverName));
    register(new EjbCompiler(domain, serverName));
    try
    {
      // Reading the global web-application file can fail before any bean exists; that failure is
      // logged with the type name and file, like a failed registration, and the remaining beans
      // still register.
      register(new JSPConfig(new GlobalWebAppConfig(config.getGlobalWebAppConfigFile())));
    }
    catch (IOException e)
    {
      logger.log(Level.WARNING, "J2EE OJR-00126", new Object[] { "JSPConfig", config.getGlobalWebAppConfigFile(), e });
    }
    register(new JNDINamespace());
    // Registered under the fixed name that Tester supplies, not a name computed from the bean.
    register(new Tester(), Tester.MBeanTesterName);
    logger.log(Level.INFO, "J2EE OJR-00043");
  }

  private void register(J2EEManagedObjectBase mbean)
    throws Exception
  {
    // Exceptions thrown while computing the name are not caught here; they leave the outer
    // register() and stop the registration of the beans after this one.
    register(mbean, mbean.getObjectName());
  }

  private void register(ModelMBeanProvider mbean, ObjectName name)
  {
    try
    {
      MBeanServer mbeanServer = Oc4jMBeanServerFactory.getMBeanServer();
      // Records the name from the returned ObjectInstance, which is the name unregister() later
      // uses.
      registered.add(mbeanServer.registerMBean(ModelMBeanFactory.getModelMBean(mbean), name).getObjectName());
    }
    catch (Exception e)
    {
      logger.log(Level.WARNING, "J2EE OJR-00126", new Object[] { name.getKeyProperty("j2eeType"), name, e });
    }
  }

  /**
   * Unregisters what register() registered, the last first.
   */
  void unregister()
  {
    MBeanServer mbeanServer = Oc4jMBeanServerFactory.getMBeanServer();
    for (int i = registered.size() - 1; i >= 0; i--)
    {
      try
      {
        mbeanServer.unregisterMBean(registered.get(i));
      }
      catch (Exception e)
      {
        logger.log(Level.WARNING, "J2EE OJR-00127", new Object[] { registered.get(i).getKeyProperty("j2eeType"), registered.get(i), e });
      }
    }
    registered.clear();
  }
}
