package com.dorbevel.server;

import com.dorbevel.server.administration.ApplicationServerAdministrator;
import com.dorbevel.server.administration.DefaultApplicationServerAdministrator;
import com.dorbevel.server.deployment.EnterpriseArchive;
import com.dorbevel.server.http.HttpServer;
import com.dorbevel.server.http.HttpSite;
import com.dorbevel.util.TaskManager;
import com.dorbevel.util.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.JMException;
import javax.management.ObjectName;

import oracle.j2ee.clustering.ClusteringService;
import oracle.dms.instrument.StateFactory;
import oracle.j2ee.util.CustomerLogger;
import oracle.oc4j.admin.config.ApplicationServerConfig;
import oracle.oc4j.admin.internal.OpmnConfigCallBack;
import oracle.dms.instrument.NounFactory;
import oracle.dms.instrument.PhaseEventFactory;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.jmx.server.state.JMXStateFactoryImpl;
import oracle.oc4j.admin.management.mbeans.OpmnConfig;
import oracle.oc4j.configuration.ConfigException;
import oracle.oc4j.corba.ServerOrbManager;
import oracle.oc4j.hooks.ServerProtocol;

/**
 * The application server: reads server.xml and starts each configured part, in order, on
 * {@link #start()}; {@link #stop()} stops them in the reverse order. There is one server in a
 * JVM, handed out by {@link #getInstance()}.
 */
public class ApplicationServer
{
  public static final String VERSION = "10.1.3";

  /** Whether monitoring (DMS) statistics are offered; system property oracle.dms.gate, on by default. */
  public static final boolean DMS_GATE = !"false".equalsIgnoreCase(System.getProperty("oracle.dms.gate"));
  private static final NounFactory NOUNS = new NounFactory();
  private static final PhaseEventFactory PHASE_EVENTS = new PhaseEventFactory();

  private static final Logger logger = CustomerLogger.getLogger("oracle.j2ee.server", "com.dorbevel.server.ServerMessageBundle");

  private static ApplicationServer instance;

  private final XMLApplicationServerConfig config;
  private final int verbosity;
  private ThreadPool requestThreadPool;
  private ThreadPool connectionThreadPool;
  private ThreadPool workManagerThreadPool;
  private TaskManager taskManager;
  private final ApplicationContext context = new ApplicationContext();
  private ApplicationServerTransactionManager transactionManager;
  private final ServerMBeans serverMBeans = new ServerMBeans();
  private ClusteringService clusteringService;
  private HttpServer httpServer;
  private ApplicationServerAdministrator administrator;
  private final Map<String, Application> applications = new LinkedHashMap<String, Application>();
  /** Held by the thread that deploys or undeploys, so one such operation runs at a time. */
  private final ReentrantLock deploymentArea = new ReentrantLock();
  private static final StateFactory stateFactory = new StateFactory();

  /** What stop() runs, the last started part first. */
  private final Deque<Runnable> stopActions = new ArrayDeque<Runnable>();
  private boolean running;

  /**
   * Reads the configuration of a server; nothing is started yet.
   */
  public ApplicationServer(File serverXml, int verbosity)
    throws IOException, ConfigException
  {
    this.config = new XMLApplicationServerConfig(serverXml);
    this.verbosity = verbosity;
  }

  public static ApplicationServer getInstance()
  {
    return instance;
  }

  public ApplicationServerConfig getConfig()
  {
    return config;
  }

  public int getVerbosityLevel()
  {
    return verbosity;
  }

  /**
   * The request pool, which also serves the connections unless server.xml gives them a pool of their own.
   */
  public ThreadPool getThreadPool()
  {
    return requestThreadPool;
  }

  public ThreadPool getRequestThreadPool()
  {
    return requestThreadPool;
  }

  public ThreadPool getConnectionThreadPool()
  {
    return connectionThreadPool;
  }

  /** The pool that runs the resource adapters' work, as server.xml's work-manager-thread-pool sets it. */
  public ThreadPool getWorkManagerThreadPool()
  {
    return workManagerThreadPool;
  }

  public TaskManager getTaskManager()
  {
    return taskManager;
  }

  public javax.transaction.TransactionManager getTransactionManager()
  {
    return transactionManager;
  }

  /** The monitoring factories of nouns and phase events. */
  public static NounFactory nounFactory()
  {
    return NOUNS;
  }

  public static PhaseEventFactory phaseEventFactory()
  {
    return PHASE_EVENTS;
  }

  /** The HTTP server with the web sites; null before the start. */
  public HttpServer getHttpServer()
  {
    return httpServer;
  }

  /**
   * The administrator of the running server (deploy, undeploy, bind), or null when no server runs.
   */
  public static ApplicationServerAdministrator getApplicationServerAdministrator()
  {
    ApplicationServer server = instance;
    return server == null ? null : server.administrator;
  }

  /** Set by the part that creates the administrator at start. */
  public void setApplicationServerAdministrator(ApplicationServerAdministrator administrator)
  {
    this.administrator = administrator;
  }

  /**
   * The server's membership of its cluster; null when server.xml enables no &lt;cluster&gt;.
   */
  public ClusteringService getClusteringService()
  {
    return clusteringService;
  }

  /**
   * A user of the realm file config/jazn.xml (read anew on each call), or null.
   */
  public com.dorbevel.security.User getUser(String name)
  {
    return name == null ? null : realmUser(name);
  }

  /** The realm's administrator (the user marked admin), or null. */
  public com.dorbevel.security.User getAdminUser()
  {
    return realmUser(null);
  }

  /** The user of a caller who gave no name: it never authenticates and holds no permission. */
  public com.dorbevel.security.User getAnonymousUser()
  {
    return new ServerUser("anonymous", null, false);
  }

  private com.dorbevel.security.User realmUser(String name)
  {
    try
    {
      oracle.security.jazn.JAZNConfig jazn = new oracle.security.jazn.JAZNConfig(new File(config.getPropPath(), "jazn.xml").getPath());
      oracle.security.jazn.realm.UserManager users = jazn.getRealmManager().getRealm(jazn.getDefaultRealm()).getUserManager();
      oracle.security.jazn.realm.RealmUser admin = users.getAdminUser();
      oracle.security.jazn.realm.RealmUser user = name == null ? admin : users.getUser(name);
      return user == null ? null : new ServerUser(user.getName(), (oracle.security.jazn.spi.xml.XMLRealmUser) user,
                                                  admin != null && admin.getName().equals(user.getName()));
    }
    catch (IOException | RuntimeException e)
    {
      logger.log(Level.WARNING, "J2EE OJR-00000", e);
      return null;
    }
  }

  /**
   * The server's root JNDI context.
   */
  public ApplicationContext getContext()
  {
    return context;
  }

  /**
   * Starts every part of the server. A part that fails is logged and left out; the others go on.
   */
  public synchronized void start()
  {
    instance = this;
    running = true;
    logger.log(Level.INFO, "J2EE OJR-00087");

    logger.log(Level.INFO, "J2EE OJR-00047");
    requestThreadPool = new ThreadPool("RequestThreadGroup", config.getApplicationServerThreadPoolConfig());
    ApplicationServerThreadPoolConfig connectionConfig = config.getConnectionThreadPoolConfig();
    if (connectionConfig == null)
    {
      logger.log(Level.INFO, "J2EE OJR-00049");
      connectionThreadPool = requestThreadPool;
    }
    else
      connectionThreadPool = new ThreadPool("ConnectionThreadGroup", connectionConfig);
    WorkManagerThreadPoolConfig workManagerConfig = config.getWorkManagerThreadPoolConfig();
    workManagerConfig.validateMinPoolSize();
    workManagerThreadPool = new ThreadPool(workManagerConfig.getPoolName(), workManagerConfig);
    logger.log(Level.INFO, "J2EE OJR-00050");
    stopActions.push(this::destroyThreadPools);

    taskManager = new TaskManager(config.getTaskManagerGranularity());
    taskManager.start();
    logger.log(Level.INFO, "J2EE OJR-00046");
    stopActions.push(() -> {
      logger.log(Level.INFO, "J2EE OJR-00073");
      taskManager.stop();
      logger.log(Level.INFO, "J2EE OJR-00074");
    });

    Oc4jMBeanServerFactory.getMBeanServer();
    // new InitialContext() in deployed code gives the naming context of the module on its thread.
    System.setProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY, ComponentContext.Factory.class.getName());

    // Each further part is started here, in one statement: startPart(name, start, stop).
    startPart("transaction manager", () -> {
      logger.log(Level.INFO, "J2EE OJR-00058");
      ApplicationServerTransactionManager tm = new ApplicationServerTransactionManager(config.getTransactionManagerConfiguration());
      tm.start();
      transactionManager = tm;
      context.rebind("java:comp/TransactionSynchronizationRegistry", TransactionSynchronizationRegistryImpl.getInstance());
      context.rebind("java:comp/UserTransaction", new UserTransactionImpl(tm));
      logger.log(Level.INFO, "J2EE OJR-00059");
    }, () -> {
      logger.log(Level.INFO, "J2EE OJR-00079");
      transactionManager.stop();
      transactionManager = null;
    });
    startPart("OPMN configuration MBeans", this::registerOpmnConfig, this::unregisterOpmnConfig);
    startPart("management MBeans", () -> serverMBeans.register(this, config), serverMBeans::unregister);
    startPart("clustering", () -> clusteringService = ClusteringService.start(config.getClusterConfig(), config.getRMIServerConfig(), taskManager), () -> {
      if (clusteringService != null)
        clusteringService.stop();
      clusteringService = null;
    });
    startPart("HTTP server", () -> {
      httpServer = new HttpServer(config.getHttpServerConfig());
      httpServer.start();
    }, () -> {
      httpServer.stop();
      httpServer = null;
    });
    startPart("JMS server", this::startJMSServer, this::stopJMSServer);
    startPart("IIOP server", () -> ServerOrbManager.start(config.getRMIServerConfig()), () -> {
      logger.log(Level.INFO, "J2EE OJR-00080");
      ServerOrbManager.shutdown();
      logger.log(Level.INFO, "J2EE OJR-00081");
    });
    DefaultApplicationServerAdministrator applications = new DefaultApplicationServerAdministrator(this);
    startPart("applications", applications::start, applications::stop);

    ServerProtocol.SERVER_INITIALIZED.fire(this);

    logger.log(Level.INFO, "J2EE OJR-00088");
  }

  private com.dorbevel.server.jms.JMSServer jmsServer;

  /**
   * Starts the JMS server of jms.xml, bound in the server's JNDI context, its resource-manager
   * factory registered with the transaction manager's recovery.
   */
  private void startJMSServer() throws Exception
  {
    oracle.j2ee.jms.oc4j.JMSServerConfig jmsConfig = config.getJMSServerConfig();
    if (jmsConfig == null)
      return;
    jmsServer = new com.dorbevel.server.jms.JMSServer(this);
    jmsServer.setConfig(jmsConfig);
    jmsServer.bind(context);
    if (httpServer != null && jmsServer.getHttpTunnelEnabled())
      com.dorbevel.server.jms.HttpTunnel.bind(httpServer, jmsServer);
    oracle.as.j2ee.transaction.tpc.recovery.RecoveryManager.addResourceManagerFactory(
      com.dorbevel.server.jms.DorbevelXAResource.LOCATION, new com.dorbevel.server.jms.DorbevelXAResource());
    jmsRefresher = refresher(jmsServer);
    taskManager.addTask(jmsRefresher, config.getTaskManagerGranularity());
  }

  private Runnable jmsRefresher;

  /** The task that reloads a part's configuration when its file changed on disk. */
  private static Runnable refresher(Refreshable part)
  {
    return () -> {
      java.util.List changed = new java.util.ArrayList();
      part.hasChanged(changed);
      for (Object r : changed)
        ((Refreshable) r).refresh();
    };
  }

  private void stopJMSServer()
  {
    if (jmsServer == null)
      return;
    taskManager.removeTask(jmsRefresher);
    oracle.as.j2ee.transaction.tpc.recovery.RecoveryManager.removeResourceManagerFactory(com.dorbevel.server.jms.DorbevelXAResource.LOCATION);
    if (httpServer != null)
      com.dorbevel.server.jms.HttpTunnel.unbind(httpServer);
    jmsServer.destroy("Server shutdown");
    jmsServer = null;
  }

  public com.dorbevel.server.jms.JMSServer getJMSServer()
  {
    return jmsServer;
  }

  /** The monitoring state sensors' factory. */
  public static StateFactory stateFactory()
  {
    return stateFactory;
  }

  /** The running application of that name, or null. */
  public Application getApplication(String name)
  {
    synchronized (applications)
    {
      return applications.get(name);
    }
  }

  /** The default application, parent of the others and holder of the standalone resource adapters. */
  public Application getDefaultApplication()
  {
    return getApplication("default");
  }

  public List<Application> getApplications()
  {
    synchronized (applications)
    {
      return new ArrayList<Application>(applications.values());
    }
  }

  /** Whether the application may be undeployed: not while another application names it as its parent. */
  public boolean isOperationAllowed(String name)
  {
    for (Application app : getApplications())
      if (app.getParent() != null && app.getParent().getName().equals(name))
        return false;
    return true;
  }

  /** Waits until no other thread deploys or undeploys; nested calls of one thread are counted. */
  public void enterDeploymentArea()
  {
    deploymentArea.lock();
  }

  /** Leaves the deployment area; a thread that did not enter it leaves nothing. */
  public void exitDeploymentArea()
  {
    if (deploymentArea.isHeldByCurrentThread())
      deploymentArea.unlock();
  }

  /**
   * Makes the application of that configuration and starts its modules; with updateEjbModules
   * its EJB modules are started as updated ones.
   */
  public Application install(EnterpriseArchive appConfig, boolean updateEjbModules)
    throws Exception
  {
    Application app = new Application(appConfig, appConfig.getParent() == null ? null : getApplication(appConfig.getParent()));
    synchronized (applications)
    {
      applications.put(app.getName(), app);
    }
    app.start(updateEjbModules);
    return app;
  }

  /** Stops an application and forgets it; its configuration stays. */
  public void remove(Application app)
  {
    app.destroy();
    synchronized (applications)
    {
      applications.remove(app.getName());
    }
  }

  /**
   * Stops an application and drops it from server.xml; unless keepWebBindings, its web modules'
   * bindings are dropped from the sites too.
   */
  public void uninstall(Application app, boolean keepWebBindings)
    throws Exception
  {
    remove(app);
    config.reload();
    config.removeApplication(app.getName());
    config.store();
    if (!keepWebBindings && httpServer != null)
      for (Object site : httpServer.getSites())
      {
        ((HttpSite) site).getConfig().reload();
        ((HttpSite) site).getConfig().removeWebApp(app.getName(), null);
      }
  }

  /** The OpmnConfig MBean of the server home that holds this server (server.xml's folder is OH/j2ee/<instance>/config). */
  private ObjectName opmnConfigName;

  /**
   * Registers the OpmnConfig MBean tree over the server home's opmn/conf/opmn.xml, when there is one.
   */
  private void registerOpmnConfig() throws Exception
  {
    File oracleHome = config.getOracleHome();
    if (!new File(oracleHome, "opmn/conf/opmn.xml").isFile())
      return;
    JMXStateFactoryImpl.init();
    OpmnConfig opmnConfig = new OpmnConfig(new OpmnConfigCallBack("default", oracleHome.getPath()));
    Oc4jMBeanServerFactory.getMBeanServer().registerMBean(ModelMBeanFactory.getModelMBean(opmnConfig),
                                                          opmnConfig.getObjectName());
    opmnConfigName = opmnConfig.getObjectName();
  }

  private void unregisterOpmnConfig()
  {
    try
    {
      if (opmnConfigName != null && Oc4jMBeanServerFactory.getMBeanServer().isRegistered(opmnConfigName))
        Oc4jMBeanServerFactory.getMBeanServer().unregisterMBean(opmnConfigName);
    }
    catch (JMException e)
    {
      logger.log(Level.WARNING, "J2EE OJR-00127", new Object[] { "OpmnConfig", opmnConfigName, e });
    }
    opmnConfigName = null;
  }

  /** A part's start, which may fail. */
  interface PartStart
  {
    void run() throws Exception;
  }

  /**
   * Starts one part; on success its stop action is run by {@link #stop()}.
   */
  void startPart(String name, PartStart start, Runnable stop)
  {
    try
    {
      start.run();
      stopActions.push(() -> {
        logger.log(Level.INFO, "J2EE OJR-00085", name);
        stop.run();
      });
    }
    catch (Exception | LinkageError e)
    {
      logger.log(Level.SEVERE, "J2EE OJR-00000", e);
    }
  }

  private void destroyThreadPools()
  {
    logger.log(Level.INFO, "J2EE OJR-00083");
    requestThreadPool.destroy();
    if (connectionThreadPool != requestThreadPool)
      connectionThreadPool.destroy();
    workManagerThreadPool.destroy();
    logger.log(Level.INFO, "J2EE OJR-00084");
  }

  /**
   * Stops every part that start() started, the last first. A second call does nothing.
   */
  public synchronized void stop()
  {
    if (!running)
      return;
    running = false;
    logger.log(Level.INFO, "J2EE OJR-00064");
    ServerProtocol.SERVER_TERMINATING.fire("shutdown", "The server is stopped");
    while (!stopActions.isEmpty())
    {
      try
      {
        stopActions.pop().run();
      }
      catch (RuntimeException e)
      {
        logger.log(Level.WARNING, "J2EE OJR-00000", e);
      }
    }
    logger.log(Level.INFO, "J2EE OJR-00082");
    if (instance == this)
      instance = null;
  }

  public synchronized boolean isRunning()
  {
    return running;
  }
}
