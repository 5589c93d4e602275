package com.dorbevel.server.jms;

import com.dorbevel.net.SocketNetworkConnection;
import com.dorbevel.security.User;
import com.dorbevel.server.AdministrationPermission;
import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.Refreshable;
import com.dorbevel.server.Server;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.deployment.EnterpriseArchive;
import com.dorbevel.server.jms.config.XMLConfigElement;
import com.dorbevel.server.jms.config.XMLConfigElementFactory;
import com.dorbevel.server.jms.config.XMLConfigException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.JMSConnectionStats;
import javax.management.j2ee.statistics.Stats;
import javax.naming.NamingException;

import oracle.oc4j.admin.management.callbackinterfaces.JMSAdministratorCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.JMSCallBackIf;
import oracle.oc4j.admin.management.mbeans.JMS;
import oracle.oc4j.admin.management.mbeans.JMSAdministrator;
import oracle.oc4j.admin.management.shared.statistic.JMSStatsImpl;
import oracle.oc4j.security.OC4JSecurity;

/**
 *  The main JMS broker.<p>
 *
 *  The server consists of two main components, a connect thread and a handler
 *  map.  The connect thread sits on a server side socket and accepts incoming
 *  connections.  A new TCPHandler is allocated and placed in handler map (the
 *  map is necessary to shutdown the handlers if that becomes necessary).<p>
 *
 *  Server capability data is typically placed in static fields.
 */
public final class JMSServer extends Server implements Runnable, Refreshable, TxMap, JMSAdministratorCallBackIf, JMSCallBackIf
{
  static String s_instanceId;

  /**
  * JMS Tracelogger
  */
  private static final JMSTraceLogger s_traceLogger = new JMSTraceLogger(JMSServer.class);

  /**
   *  Constructor to instantiate singleton server store factories and to
   *  listen for new server requests.<p>
   *
   * @exception  InstantiationException declared for server instantiation failures
   */
  public JMSServer(ApplicationServer appServer) throws InstantiationException
  {
    JMSServerProxy.setServer(new InContainerProxy(this));
    // Set before anything below can fail, so the singleton exists even when startup reports a
    // problem.
    s_jmsServer = this;
    m_appServer = appServer;
    try
    {
      // Determine persistence configuration
      EnterpriseArchive ear = (EnterpriseArchive)
        m_appServer.getConfig().getDefaultApplicationConfig();
      m_pURL = ear.getPersistenceURL();
      m_pDir = m_pURL.getFile();
      // Combines the host address with the persistence directory.
      s_instanceId = InetAddress.getLocalHost().getHostAddress() + ":" + m_pDir;
    }
    catch(Throwable ex) { JMSServerMessages.severeServerInstantiation(appServer,ex); }
  }

  /**
   *  A pretty-printer.
   *  @return  The string
   */
  public String toString()
  {
    return "JMSServer[" + m_name + "]";
  }

  /**
   *  Activate and configure (and reconfigure) the server. <em>Note the
   *  use of a synchronized method instead of a synchronized block.  This
   *  ensures that threads do not try to access partially instantiated
   *  internals before this method returns.</em><p>
   *
   *  @param  config                  The new configuration
   *  @exception  InstantiationException  If something goes bad at startup
   */
  public synchronized void setConfig(oracle.j2ee.jms.oc4j.JMSServerConfig config) throws InstantiationException
  {
    try{
      internalSetConfig(config);
    }catch(InstantiationException ex)
    {
      JMSServerMessages.severeSetConfig(config,ex);
    }
  }

  private void internalSetConfig(oracle.j2ee.jms.oc4j.JMSServerConfig config) throws InstantiationException
  {
    s_traceLogger.entering("internalSetConfig",new Object[] {config});

    super.setConfig(config);

    m_config = config;
    m_enabled.set(m_config.getEnabled());
    m_config.validate();

    if (getEnabled())
    {
      // The order of startup steps matters. Stats exist before initializeSocket writes into them,
      // state is recovered before destinations load, and the socket is open before factories are
      // built from its address and port.
      initStats();

      Set xaDest = new HashSet();
      Map xaState = new HashMap();
      boolean hasXA = recoverState(xaDest, xaState);

      initializeSocket();

      try { loadConnectionFactories(); }
      catch(UnknownHostException ex) { JMSUtils.toInstantiationException("loadConnectionFactories",ex); }

      loadDestinations(hasXA, xaDest, xaState);

      // isAlive must be true before the listen thread starts, or run() leaves its loop at once.
      synchronized (threadControlLock)
      {
        isAlive = true;
      }

      m_appServer.getConnectionThreadPool().launch(this);
      startExpirator();
    }
    else
    {
      // When disabled, no socket is opened and no destinations are loaded; factories and
      // destinations are only bound under their names.
      JMSServerMessages.infoServerNotListening(this);
      try { bindConnectionFactories(); }
      catch(UnknownHostException ex) { JMSUtils.toInstantiationException("bindConnectionFactories",ex); }
      bindDestinations();
    }
    JMSUtils.gc(true);

    dumpConfiguration();
    s_traceLogger.exiting("internalSetConfig");
  }

  /**
   *  (Re)bind stuff to the application. Application contexts change upon
   *  redeployment.
   *
   *  @param context
   *  @throws  InstantiationException If something goes bad in binding.
   */
  public synchronized void bind(ApplicationContext context) throws InstantiationException
  {
    try
    {
      // All local bindings are replayed into the new context. m_serverContext changes only if
      // every rebind succeeds.
      Iterator iterator = m_ctx.entrySet().iterator();
      for (; iterator.hasNext(); )
      {
        Map.Entry entry = (Map.Entry) iterator.next();
        context.rebind((String) entry.getKey(), entry.getValue(), 0);
      }

      m_serverContext = context;
    }
    catch(NamingException ex) { JMSServerMessages.severeUnableToBind(context,m_ctx,ex); }
  }

  /**
   *  Shut down the server and free resources.  The server may be reinitialized
   *  via setConfig(config) after shutdown.
   *
   *  @param  reason  reason for shutdown
   */
  public void destroy(String reason)
  {
    s_traceLogger.entering("destroy",new Object[] {reason});
    stop(null);
    try {
      JMXSupport.remove(new JMSAdministrator(this).getObjectName());
    }catch(Throwable ex) { s_traceLogger.fine("destroy",ex); }
    s_jmsServer = null;
    super.destroy(reason);
    s_traceLogger.exiting("destroy");
  }

  /**
   *  Get the application server to which we are bound.
   *  @return The server
   */
  public ApplicationServer getApplicationServer() { return m_appServer; }

  /**
   *  Gets a (positive) unique (not guaranteed against clashes) id.
   *  @return The next id
   */
  public synchronized int getNextID()
  {
    return ++m_id;
  }

  /**
   *  Part of Server interface.
   *
   *  @return  The version.
   */
  protected String getVersion()
  {
    return ApplicationServer.VERSION;
  }

  //
  // Interface Admin
  //

  /**
   *  Get the listening socket.
   *  @return  The socket
   */
  public ServerSocket getSocket() { return m_serverSock; }

  /**
   *  Get the active clients.
   *
   *  @return  The clients
   */
  public List getClients()
  {
    ArrayList list;
    // Copied under the lock so callers can iterate without holding it.
    synchronized(m_handlers) { list = new ArrayList(m_handlers.keySet()); }
    return list;
  }

  public JMSStats getJMSStats()
  {
    return m_jstats;
  }

  /**
   *  Gets the DefaultConnectionFactoryLocation attribute of the JMSServer
   *  object.
   *
   * @param trans 
   * @return The DefaultConnectionFactoryLocation value
   */
  public synchronized String getDefaultConnectionFactoryLocation(boolean trans)
  {
    return trans ? "jms/XAConnectionFactory" : "jms/ConnectionFactory";
  }

  /**
   *  Gets the DefaultQueueConnectionFactoryLocation attribute of the
   *  JMSServer object.
   *
   * @param trans 
   * @return The DefaultQueueConnectionFactoryLocation value
   */
  public synchronized String getDefaultQueueConnectionFactoryLocation(boolean trans)
  {
    return trans ? "jms/XAQueueConnectionFactory" : "jms/QueueConnectionFactory";
  }

  /**
   *  Gets the DefaultTopicConnectionFactoryLocation attribute of the
   *  JMSServer object.
   *
   * @param trans 
   * @return The DefaultTopicConnectionFactoryLocation value
   */
  public synchronized String getDefaultTopicConnectionFactoryLocation(boolean trans)
  {
    return trans ? "jms/XATopicConnectionFactory" : "jms/TopicConnectionFactory";
  }

  /**
   *  Gets the DefaultQueueLocation attribute of the JMSServer object.
   *  Currently not supported.
   *  @return The DefaultQueueLocation value
   */
  public synchronized String getDefaultQueueLocation()
  {
    return null;
  }

  /**
   *  Gets the DefaultTopicLocation attribute of the JMSServer object.
   *  Currently not supported.
   *  @return The DefaultTopicLocation value
   */
  public synchronized String getDefaultTopicLocation()
  {
    return null;
  }

  /**
   *  Gets the Implementations attribute of the JMSServer object
   *
   * @param type 
   * @return The Implementations value
   */
  public synchronized Set getImplementations(Class type)
  {
    // Returns the names in m_ctx whose bound object is an instance of type.
    Set ret = new HashSet();
    for(Iterator iter = m_ctx.entrySet().iterator(); iter.hasNext();)
    {
      Map.Entry entry = (Map.Entry) iter.next();
      if ( type.isAssignableFrom(entry.getValue().getClass()))
        ret.add(entry.getKey());
    }
    return ret;
  }

  /**
   *  List the ConnectionFactories and their Destinations.
   *
   *  @return  The listing
   */
  public synchronized String list() throws Exception
  {
    return m_config.list();
  }

  /**
   *  Save the configuration.
   */
  public synchronized void sync() throws Exception
  {
    m_config.sync();
  }

  /**
   *  Checks a selector expression
   *
   *  @param  selector                       The selector
   *  @return                                The result of the check
   *  @exception  javax.jms.JMSException       if the selector is badly formed
   *  (with extra information)
   *  @see        com.dorbevel.server.jms.JMSServerUtils
   */
  public synchronized String validateSelector(String selector) throws JMSException
  {
    return JMSServerUtils.check(selector);
  }

  /**
   *  Checks if two selectors are equal.
   *
   *  @param  sel1                           The first selector
   *  @param  sel2                           The second selector
   *  @return                                true if the selectors are equal
   *  @exception  javax.jms.JMSException       On invalid selector(s) and other
   *  failures
   *  @see        com.dorbevel.server.jms.JMSServerUtils
   */
  public synchronized boolean areSelectorsEqual(String sel1, String sel2) throws JMSException
  {
    return JMSServerUtils.compare(sel1,sel2);
  }

  /**
   *  Turn the service off/on
   *
   * @param enable 
   * @return state
   */
  public synchronized boolean setEnabled(Boolean enable) throws Exception
  {
    // null means enable. The configuration is saved before the runtime state changes.
    boolean toenable = enable == null ? true : enable.booleanValue();
    if ( getEnabled() != toenable )
    {
      m_config.setEnabled(enable);
      m_config.sync();

      if ( m_enabled.testAndSet(toenable) )
        stop("Administrator requested disable");
      else
      {
        setConfig(m_config); // Reinit
        rebind();
      }
    }
    return getEnabled();
  }

  /**
   *  Get the service status
   *
   * @return state
   */
  public synchronized boolean getEnabled()
  {
    return m_enabled.test();
  }

  /**
   *  Set the host and port of the server
   *
   * @param host  address
   * @param port  port
   */
  public synchronized void server(String host, String port) throws Exception
  {
    m_config.server(JMSUtils.unfold(host), JMSUtils.fold(port).trim());
  }

  /**
   *  Add a factory
   *
   * @param domain   Domain
   * @param info     Map of properties
   */
  public synchronized void addFactory(int domain, Map info) throws Exception
  {
    // The configuration is saved before binding. If binding fails, removeFactory undoes the
    // addition.
    ServerConnectionFactory cfg = null;
    try
    {
      cfg = m_config.addFactory(domain,info);
      m_config.sync();
      if ( isBindable(cfg) )
        bindThrough(cfg.getLocation(),makeFactory(cfg));
    }
    catch(Exception ex)
    {
      try{ if ( cfg != null ) { m_config.removeFactory(JMSUtils.unfold(cfg.getLocation())); m_config.sync(); } } catch(Throwable t) {}
      throw ex;
    }
  }

  /**
   *  Removes a factory.
   *
   * @param location 
   */
  public synchronized void removeFactory(String location) throws Exception
  {
    // The factory may never have been bound, so an unbind failure is ignored.
    try{ unbind(location); } catch(Throwable tr) {}
    m_config.removeFactory(JMSUtils.unfold(location));
    m_config.sync();
  }

  /**
   *  Add a destination/mapping
   *
   * @param isQ   Is Queue?
   * @param info  Map of properties
   */
  public synchronized void addDestination(boolean isQ, Map info) throws Exception
  {
    if (!JMSUtils.isNull((String)info.get("persistence-file")) && !USE_PERSISTENCE && !IN_OPMN)
      JMSServerMessages.warningPersistenceDisabled(this, 1);

    // need_undo turns true only once the configuration has accepted the destination. Any later
    // failure then removes it from both the runtime and the configuration.
    boolean need_undo = false;
    try
    {
      m_config.addDestination(isQ,info);
      need_undo = true;
      m_config.sync();
      DorbevelDestination dest = isQ
                          ? (DorbevelDestination)new DorbevelQueue(info,null)
                          : (DorbevelDestination)new DorbevelTopic(info,null)
                          ;
      loadDestination(dest);
      // Refreshes the destination list in the state file to include the new destination.
      m_stateM.put(CONFIGURATION,m_pDestList);
      need_undo = false;
    }
    finally
    {
      if ( need_undo )
      {
        String name = (String)info.get("name");
        if (!JMSUtils.isNull(name))
        {
          try{ removeDestination(name); } catch(Throwable ignored) {}
          try{ m_config.removeDestination(name); m_config.sync(); } catch(Throwable ignored) {}
        }
      }
    }
  }

  /**
   *  Remove a destination/mapping
   *
   * @param name  Name of the Queue or Topic
   */
  public synchronized void removeDestination(String name) throws Exception
  {
    // The default form forces removal and deletes the persistence file.
    removeDestination(name,Boolean.TRUE,Boolean.TRUE);
  }

  /**
   *  Remove a destination/mapping
   *
   * @param name  Name of the Queue or Topic
   * @param force Cancel tx's, messages and sessions
   * @param removePFile Remove physical persistence file
   */
  public synchronized void removeDestination(String name, Boolean force, Boolean removePFile) throws Exception
  {
    name = JMSUtils.unfold(name);
    boolean boolForce = (force == null) ? false : force.booleanValue();
    boolean boolRemove = (removePFile == null) ? false : removePFile.booleanValue();

    Map destMap = m_provider.getDestinationMap();
    if ( !destMap.containsKey(name) )
      JMSUtils.toInstantiationException(JMSServerMessages.getMessage("J2EE JMS-03204",this,name));
    DorbevelDestination dest =
      (DorbevelDestination)((ServerDestination)destMap.get(name)).getDestination();
    try{
      // Unload failures are passed on, and the destination then stays in the configuration.
      unloadDestination(dest,boolForce,boolRemove); // No drain
    } catch(Throwable tr) { JMSUtils.toJMSException("removeDestination",tr); }
    m_config.removeDestination(name);
    m_config.sync();
  }

  /**
   *  List the destinations (along with their mappings, etc.)
   *
   *  @return  The listing
   */
  public synchronized List getDestinations() throws Exception
  {
    List destList = new ArrayList();
    for( Iterator iter = m_provider.getDestinationMap().entrySet().iterator(); iter.hasNext(); )
    {
      ServerDestination sdest = (ServerDestination)((Map.Entry)iter.next()).getValue();
      DorbevelDestination dest = (DorbevelDestination)sdest.getDestination();
      Map destMap = dest.getAttributeMap();
      destMap.put(OBJECTNAME, sdest.getCanonicalName());
      if (!JMSUtils.isNull(dest.getPersistenceFile()))
        destMap.put(PERSISTENCE_OBJECTNAME, sdest.getPersistenceCanonicalName());
      destList.add(destMap);
    }
    return destList;
  }

  /**
   *  List the connection factories (along with their attributes)
   *
   *  @return  The listing
   */
  public synchronized List getConnectionFactories() throws Exception
  {
    List factList = new ArrayList();
    List facts = new ArrayList(m_config.getConnectionFactories());
    facts.addAll(m_config.getQueueConnectionFactories());
    facts.addAll(m_config.getTopicConnectionFactories());
    for( Iterator iter = facts.iterator(); iter.hasNext(); )
    {
      ServerConnectionFactory config = (ServerConnectionFactory)iter.next();
      factList.add(config.getAttributeMap());
    }
    return factList;
  }

  /**
   *  List the config-properties.
   *
   *  @return  The listing
   */
  public synchronized Map getConfigProperties() throws Exception
  {
    return KnobsController.getKnobsController().getConfigProperties();
  }

  /**
   *  Set a config-property.  Saves the configuration.
   *
   * @param  property Property name
   * @param  value Property value
   */
  public synchronized void setConfigProperty(String property, String value) throws Exception
  {
    KnobsController.getKnobsController().setConfigProperty(property,value);
    m_config.sync();
  }

  /**
   *  Add a factory.
   *
   * @param  domain   the factory id
   * @param  location Location
   * @param  host Host
   * @param  port Port
   * @param  username Username
   * @param  password Password
   * @param  clientID ClientID
   * @param  isXA     XA factory?
   */
  public void addFactory(String domain, String location, String host, String port, String username, String password, String clientID, Boolean isXA) throws Exception
  {
    addFactory(domain,location,host,port,null,null,null,null,null,null,username,password,clientID,isXA);
  }

  /**
   *  Add a factory.
   *
   * @param  domain   the factory id
   * @param  location Location
   * @param  host Host
   * @param  port Port
   * @param  tunnel Tunnel
   * @param  keystore Keystore
   * @param  keystorePassword Keystore password
   * @param  truststore Truststore
   * @param  truststorePassword Truststore password
   * @param  provider Provider
   * @param  username Username
   * @param  password Password
   * @param  clientID ClientID
   * @param  isXA     XA factory?
   */
  public void addFactory(String domain, String location, String host, String port, String tunnel, String keystore, String keystorePassword, String truststore, String truststorePassword, String provider, String username, String password, String clientID, Boolean isXA) throws Exception
  {
    int kind = JMSUtils.toDomain(domain);
    if ( kind < 0 )
      throw new JMSException(JMSServerMessages.getMessage("J2EE JMS-03202",this,domain));
    boolean boolXA = (isXA == null) ? false : isXA.booleanValue();

    Map info = new HashMap();
    info.put("location",    JMSUtils.unfold(location));
    if (JMSUtils.unfold(host)!=null)          info.put("host",JMSUtils.unfold(host));
    if (JMSUtils.unfold(port)!=null)          info.put("port",JMSUtils.unfold(port));
    if (JMSUtils.unfold(tunnel)!=null)        info.put("tunnel",JMSUtils.unfold(tunnel));
    if (JMSUtils.unfold(keystore)!=null)      info.put("keystore",JMSUtils.unfold(keystore));
    if (JMSUtils.unfold(keystorePassword)!=null) info.put("keystore-password",JMSUtils.unfold(keystorePassword));
    if (JMSUtils.unfold(truststore)!=null)    info.put("truststore",JMSUtils.unfold(truststore));
    if (JMSUtils.unfold(truststorePassword)!=null) info.put("truststore-password",JMSUtils.unfold(truststorePassword));
    if (JMSUtils.unfold(provider)!=null)      info.put("provider",JMSUtils.unfold(provider));
    if (JMSUtils.unfold(username)!=null)      info.put("username",JMSUtils.unfold(username));
    if (JMSUtils.unfold(password)!=null)      info.put("password",JMSUtils.unfold(password));
    if (JMSUtils.unfold(clientID)!=null)      info.put("clientID",JMSUtils.unfold(clientID));
    // The "xa" key is present only for XA factories; null arguments are left out of the map.
    if (boolXA)                               info.put("xa","xa");
    addFactory(kind,info);
  }

  /**
   *  Add a queue or topic.
   *
   * @param  domain   "queue" or "topic"
   * @param  name     Name
   * @param  location Location
   * @param  pfile    Persistence-file
   * @param  desc     description
   */
  public void addDestination(String domain, String name, String location, String pfile, String desc) throws Exception
  {
    // The domain is matched without regard to case.
    if ( !domain.equalsIgnoreCase("queue") && !domain.equalsIgnoreCase("topic") )
      throw new JMSException(JMSServerMessages.getMessage("J2EE JMS-03202",this,domain));

    Map info = new HashMap();
    info.put("name",JMSUtils.unfold(name));
    info.put("location",JMSUtils.unfold(location));
    info.put("persistence-file",JMSUtils.unfold(pfile));
    info.put("description",JMSUtils.unfold(desc));
    addDestination("queue".equalsIgnoreCase(domain),info);
  }

  // Retrieves the current server.
  static JMSServer getServer()
  {
    // Checked before handing out the singleton.
    OC4JSecurity.assertIsSafe();
    return s_jmsServer;
  }

  public String getMetricPath()
  {
    return "/JMS";
  }

  public Stats getJSR77Stats()
  {
    return m_stats;
  }

  public int getNumConnections()
  {
    return m_jstats.getEventCount("connections");
  }

  public void addXMLConfigListener(ObjectName cbObjectName, XMLConfigElementFactory xceFact) throws XMLConfigException
  {
    m_broadcaster.addXMLConfigListener(cbObjectName, xceFact);
  }

  public void removeXMLConfigListener(ObjectName cbObjectName, XMLConfigElementFactory xceFact) throws XMLConfigException
  {
    m_broadcaster.removeXMLConfigListener(cbObjectName, xceFact);
  }

  public void setXMLConfigElement(XMLConfigElement config) throws XMLConfigException
  {
    m_broadcaster.setXMLConfigElement(config);
    try{
      m_config.sync();
    }catch(Throwable ex){ throw new XMLConfigException(ex); }
  }

  // Object must be of type Refreshable
  public void hasChanged(List componentsToRefresh)
  {
    // Marks this server for refresh when jms.xml changed on disk.
    if ( m_config.isUpdated() )
    {
      s_traceLogger.fine("jms.xml has been modified on disk");
      componentsToRefresh.add(this);
    }
  }


  // Cause object to reload (or refresh) its cache.
  public void refresh()
  {
    try{
      // Merges the file's changes into the configuration and then saves the merged result.
      m_config.refresh();
      s_traceLogger.fine("Merged internal config with manual changes to jms.xml");
      m_config.sync();
    }catch(Throwable ex)
    {
      JMSServerMessages.severeConfigUpdate(m_config,ex);
    }
  }
  //
  // Implementation of Runnable in Server
  //

  /**
   *  The listen thread.
   */
  public void run()
  {
    s_traceLogger.entering("run");
    // Change the name of this thread.
    Thread.currentThread().setName(toString());

    long startTime = System.currentTimeMillis();
    m_jstats.state("startTime",new Long(startTime),true);
    m_jstats.state("taskManagerInterval",new Long(m_config.getTaskManagerInterval()),true);
    JMS mbean = (JMS)m_jstats.getMBean();
    if ( mbean != null )
    {
      mbean.setstartTime(startTime);
      mbean.settaskManagerInterval(m_config.getTaskManagerInterval());
    }
    if (m_serverSock != null)
    {
      for(;;)
      {
        ServerSocket server_socket;
        // The socket is read under the lock on every pass because stop() closes it and sets it to
        // null.
        synchronized(threadControlLock)
        {
          if (!isAlive)
            break;
          server_socket = m_serverSock;
        }
        try
        {
          // Closing the socket in stop() makes accept throw. The catch below tells that shutdown
          // apart from a failing client by checking isAlive.
          Socket socket = server_socket.accept();
          // Disables Nagle batching so small requests are sent without waiting.
          socket.setTcpNoDelay(true);

          SocketNetworkConnection connection =
            new SocketNetworkConnection(socket);

          TCPHandler handler = new TCPHandler(this,connection);
          launchTCPHandler(handler);
        }
        catch (IOException ex)
        {
          synchronized(threadControlLock)
          {
            if (!isAlive)
              break;
          }
          // The server did not terminate, but the client did.
          Thread.yield();
        }
      }
    }
    s_traceLogger.exiting("run");
  }

  //
  // Implementation of TxMap
  //

  /**
   *  TxMap.
   *
   *  @param  sessionID
   *  @return the transaction id, or 0 if none
   */
  public synchronized int getTx(Object sessionID)
  {
    // 0 stands for "no transaction" for null or unknown sessions.
    if ( JMSUtils.isNull(sessionID) || !m_tx.containsKey(sessionID))
      return 0;
    return ((Integer)m_tx.get(sessionID)).intValue();
  }

  public synchronized Object getTxid(int tx)
  {
    Integer id = new Integer(tx);
    // 0 returns null without a lookup, because 0 is the "no transaction" value.
    return tx == 0 ? null : m_xt.get(id);
  }

  public synchronized boolean isCommitted(int tx)
  {
    // Goes from id to session via m_xt, then to the recorded state. Unknown ids and non-persistent
    // sessions give false.
    MyTrans t = (MyTrans)m_stateM.get(m_xt.get(new Integer(tx)));
    return t != null && t.isCommitted();
  }

  public synchronized boolean isRolledback(int tx)
  {
    MyTrans t = (MyTrans)m_stateM.get(m_xt.get(new Integer(tx)));
    return t != null && t.isRolledback();
  }

  public synchronized boolean isOpen(int tx)
  {
    MyTrans t = (MyTrans)m_stateM.get(m_xt.get(new Integer(tx)));
    return t != null && t.isOpen();
  }


  // Handles a request arriving through the HTTP tunnel
  public void requestFromHTTPTunnel(DataInputStream dinp, DataOutputStream dout, String hostName, int port)
  {
    TCPHandler handler = new TCPHandler(this,hostName,port,dinp,dout);
    launchTCPHandler(handler);
  }

  // for the purposes of HTTP connections
  public synchronized String getHttpTunnelAuthentication()
  {
    return m_config.getHttpTunnelAuthentication();
  }

  public synchronized String getHttpTunnelAuthorization()
  {
    return m_config.getHttpTunnelAuthorization();
  }

  public synchronized boolean getHttpTunnelEnabled()
  {
    return m_config.getHttpTunnelEnabled();
  }

  // for the purposes of TCP tunneling
  public synchronized boolean getTcpRelayEnabled()
  {
    return m_config.getTcpRelayEnabled();
  }

  public synchronized String getTcpRelayFilter()
  {
    return m_config.getTcpRelayFilter();
  }

  public synchronized int getTcpRelayTimeout()
  {
    return m_config.getTcpRelayTimeout();
  }

  public synchronized List getTcpRelayList()
  {
    return m_config.getTcpRelayList();
  }

  /**
   *  Records an open transaction state for the session, once.
   *
   * @param xid 
   * @param isPersist 
   */
  void prepare(SessionID xid, boolean isPersist)
  {
    // Only persistent sessions are recorded. An existing record is left alone, so a commit or
    // rollback record already written by preTx is not reset to open.
    if ( !isPersist ) return;

    if ( m_stateM.containsKey(xid) )
      return;

    // Stored as state 11 (open); getTx gives 0 when the session has no id, and that 0 is then
    // recorded.
    m_stateM.put(xid,new MyTrans(getTx(xid),(byte) 11));
  }

  /**
   *  Lists the open XA transactions.
   */
  SessionID[] recover()
  {
    Set xids = new HashSet();
    for(Iterator iter = m_stateM.entrySet().iterator(); iter.hasNext();)
    {
      Map.Entry entry = (Map.Entry) iter.next();
      Object xid = entry.getKey();
      // Skips the CONFIGURATION entry, whose key is a String.
      if ( !(xid instanceof SessionID)
        ) continue;

      MyTrans t = (MyTrans)entry.getValue();

      if ( t.isXA() && t.isOpen()
        ) xids.add(xid);
    }
    return (SessionID[])xids.toArray(new SessionID[0]);
  }

  /**
   *  Records the commit (or rollback) state of the session's transaction.
   *
   * @param sessionID 
   * @param isCommit 
   * @param isPersist 
   */
  void preTx(Object sessionID, boolean isCommit, boolean isPersist) throws JMSException
  {
    if ( !isPersist ) return;

    try{
      int tx = getTx(sessionID);
      if ( tx != 0 )
      {
        // Written before the commit or rollback is carried out, so a restart can tell from the
        // state file which way the transaction was going. A tx of 0 means the session never got an
        // id, and nothing is recorded.
        m_stateM.put(sessionID,new MyTrans(tx,isCommit ? (byte) 13 : (byte) 7));
      }
    }catch(Throwable ex){ JMSUtils.toJMSException("preTx("+sessionID+","+isCommit+")",ex); }
  }

  /**
   * Forgets the session's transaction after commit (or rollback).
   * @param sessionID 
   * @param isPersist 
   */
  void postTx(Object sessionID, boolean isPersist)
  {
    try{
      // m_tx.remove returns the session's id, which is then the key removed from m_xt. An unknown
      // session yields null, and HashMap accepts null as a key.
      m_xt.remove(m_tx.remove(sessionID));
      if ( isPersist )
        m_stateM.remove(sessionID);
    } catch(Throwable ex) { s_traceLogger.fine("postTx({0})",new Object[] {sessionID}, ex); }
  }

  /**
   *  Assigns a transaction id to the session; XA transactions get negative ids.
   *
   * @param sessionID
   * @param isXA  
   */
  void addTx(SessionID sessionID, boolean isXA)
  {
    // Ids are kept in two mirrored maps, m_tx (session to id) and m_xt (id to session), and both
    // must change together. m_txid is only moved past ids that are taken, so it ends up at the
    // last id handed out. Local and XA ids use opposite signs, so they never collide with each
    // other. Example: with m_txid at 1, a local session takes 1; the next local session finds 1
    // taken and takes 2; an XA session then tries -2, finds it free and takes it. addTx never
    // hands out 0, which getTx uses to mean "no transaction".
    if ( m_tx.containsKey(sessionID) ) return;
    for(int start=m_txid;;)
    {
      Integer i = new Integer(isXA ? -m_txid : m_txid);
      if ( !m_xt.containsKey(i) )
      {
        m_tx.put(sessionID,i);
        m_xt.put(i,sessionID);
        return;
      }
      m_txid++;
      // Incrementing past Integer.MAX_VALUE gives a negative value. Resetting it to 1 keeps every
      // candidate positive before the XA negation is applied.
      if ( m_txid <= 0 ) m_txid = 1; // Wrap around to the first positive id
      // Reaching the starting value again means one full cycle of positive ids found every
      // candidate taken, so the session gets no id.
      if ( start == m_txid )
      {
        JMSUtils.toRuntimeException(JMSServerMessages.getMessage("J2EE JMS-02510",this,sessionID));
        return;
      }
    }
  }

  //
  //  END OF INTERFACES
  //

  private void dumpConfiguration()
  {
    // Runs only in debug mode. Keys are sorted so the listing is stable. Factories and
    // destinations are told apart by whether the bound object is a Destination.
    if (!getDebug()) return;

    try
    {
      String knobsMsg = "Control Knobs" + ":\n";
      Object knobs[] = Knobs.getKnobs();
      Arrays.sort(knobs);
      for( int i=0; i<knobs.length; i++)
      {
        String k = ((Knobs)knobs[i]).getProperty();
        Object v = ((Knobs)knobs[i]).getValue();
        knobsMsg += "    " + k + "=" + v + "\n";
      }
      s_traceLogger.fine(knobsMsg);

      Object keys[] = m_ctx.keySet().toArray();
      Arrays.sort(keys);

      String cfMsg = "Connection Factories" + ":\n";
      for( int i=0; i<keys.length; i++ )
      {
        Object key = keys[i];
        Object val = m_ctx.get(key);
        if ( !(val instanceof Destination) )
          cfMsg += "    " + key + "=" + val + "\n";
      }
      s_traceLogger.fine(cfMsg);

      String dMsg = "Destinations" + ":\n";
      for( int i=0; i<keys.length; i++ )
      {
        Object key = keys[i];
        Object val = m_ctx.get(key);
        if ( val instanceof Destination )
          dMsg +=  "    " + key + "=" + val + "\n";
      }
      s_traceLogger.fine(dMsg);
    }
    catch(Throwable ex) { s_traceLogger.throwing("dumpConfiguration",ex); }
  }

  /**
   *  Registers and launches the tcp handler, or closes it if the server is no
   *  longer alive.
   */
  private void launchTCPHandler(TCPHandler handler)
  {
    // The isAlive check and the registration happen under the same lock that stop() and
    // shutHandlers use. A handler accepted during shutdown is therefore either registered and
    // closed by shutHandlers, or closed here. The thread is launched outside the lock.
    synchronized(threadControlLock)
    {
      // possible data race: we handled the connection last moment while server was being shutdown
      if (isAlive)
        tcpHandlers.add(handler.serverLink);
      else
      {
        handler.close();
        handler = null;
      }
    }

    if (handler != null)
      m_appServer.getRequestThreadPool().launch(handler);
  }

  //
  // STATIC INTERFACE
  //

  public static boolean getPrintStackTrace()
  {
    return s_printStackTrace;
  }

  private static void setPrintStackTrace(boolean printStackTrace)
  {
    s_printStackTrace = printStackTrace;
  }

  public static boolean getDebug()
  {
    return s_debug;
  }

  private static void setDebug(boolean debug)
  {
    s_debug = debug;
  }

  public static boolean getCheckPermissions()
  {
    return s_checkPermissions;
  }

  private static void setCheckPermissions(boolean checkPermissions)
  {
    s_checkPermissions = checkPermissions;
  }

  public static boolean getRememberAllXids()
  {
    return s_rememberAllXids;
  }

  private static void setRememberAllXids(boolean rememberAllXids)
  {
    s_rememberAllXids = rememberAllXids;
  }

  /**
   *  Unbinds (forgets) all the objects bound to this server.
   */
  public synchronized void unbindall()
  {
    Iterator iterator = m_ctx.entrySet().iterator();
    for (; iterator.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      // Without a context nothing was bound outside m_ctx.
      if ( m_serverContext != null )
        try{ m_serverContext.destroy((String)entry.getKey()); } catch(NamingException nex) { s_traceLogger.fine("unbindall",nex); }
    }
    m_ctx.clear();
  }

  /**
   *  Unbinds this object from the local context.
   *
   * @param location 
   */
  public synchronized void unbind(String location) throws NamingException
  {
    if ( m_serverContext != null )
      m_serverContext.destroy(location);
    m_ctx.remove(location);
  }

  //
  //  INTERNAL
  //

  /**
   *  Rebinds the cached objects.
   */
  public synchronized void rebind() throws InstantiationException
  {
    try{
      if ( m_serverContext != null )
      {
        Iterator iterator = m_ctx.entrySet().iterator();
        for (; iterator.hasNext(); )
        {
          Map.Entry entry = (Map.Entry) iterator.next();
          m_serverContext.rebind((String) entry.getKey(), entry.getValue(), 0);
        }
      }
    }
    catch(NamingException ex) { JMSServerMessages.severeUnableToBind(m_serverContext,m_ctx,ex); }
  }

  /**
   *  Shut down the server and free some resources.  The server may be
   *  reinitialized via setConfig(config) after shutdown.
   *
   *  @param  reason  reason for shutdown
   */
  private synchronized void stop(String reason)
  {
    s_traceLogger.entering("stop(", new Object[] {JMSUtils.fold(reason)});
    try {
    // Only the first caller gets past this check, so a repeated stop() returns early; the finally
    // block still logs the exit.
    synchronized(threadControlLock)
    {
      if (!isAlive)
        return;

      isAlive = false;
    }

    stopExpirator();

    try
    {
      if (m_serverSock != null)
      {
        // Closing the socket unblocks accept() in run() before the handlers are closed.
        m_serverSock.close();
        m_serverSock = null;
      }
    } catch(Throwable ex) { s_traceLogger.throwing("stop",ex); }

    shutHandlers();
    // saveState must run before clearState, because it decides on deleting the state file from
    // m_tx, which clearState empties.
    saveState();
    clearState();
    m_jstats.close();
    // Afterwards getJMSStats and getStats return null until setConfig runs again.
    m_jstats = null;

    try{
      if ( m_config.isDirty() )
      {
        s_traceLogger.fine("JMSServer: saving new configuration({0})",new Object[] {m_config});
        m_config.sync();
      }
    } catch(Throwable ex) { JMSServerMessages.severeStoreConfig(m_config,ex); }

    // destroy() passes null here so that super.destroy is called once, by destroy itself.
    if ( !JMSUtils.isNull(reason) )
      super.destroy(reason);
    }
    finally{
      s_traceLogger.exiting("stop");
    }
  }

  /**
   *  Retrieves the JMS stats
   *
   * @return The stats value
   */
  JMSStats getStats()
  {
    return m_jstats;
  }

  /**
   *  Gets the TCP/IP address that is currently being listened on.
   *  @return    The address
   *  @exception InstantiationException if the server is not listening
   */
  synchronized InetAddress getAddress() throws InstantiationException
  {
    if ( m_serverSock == null )
      JMSUtils.toInstantiationException(JMSServerMessages.getMessage("J2EE JMS-02500",this));
    InetAddress addr = m_serverSock.getInetAddress();
    // The loopback address is returned as it is; any other address is normalized.
    if(!(addr.getHostAddress().equals("127.0.0.1")))
      addr = JMSUtils.normalize(addr);
    return addr;
  }

  /**
   *  If has a location.
   *
   * @return bindable
   */
  synchronized boolean isBindable(ServerConnectionFactory config)
  {
    if ( !JMSUtils.isNull(config.getLocation())
      ) return true;
    return false;
  }

  synchronized int getPort() throws InstantiationException
  {
    // 9127 is used only before any configuration is set.
    return JMSServerUtils.getPort(m_config == null ? 9127 : m_config.getPort());
  }

  static synchronized void saveExpired(DorbevelMessage msg, ConsumerInfo cons)
  {
    // Does nothing before the exception queue is loaded or after destroy; failures are only
    // traced.
    if ( s_jmsServer == null || s_jmsServer.m_eDest == null
      ) return;
    try{
      s_jmsServer.m_eDest.enq(null,null,false,JMSServerUtils.wrapExpired(msg,cons));
    }catch(Throwable ex){ s_traceLogger.fine("saveExpired",ex); }
  }

  static synchronized Object lookup(String name)
  {
    return s_jmsServer == null ? null : s_jmsServer.m_ctx.get(name);
  }

  JMSProvider getProvider()
  {
    return m_provider;
  }

  /**
   *  Returns the local server if it listens on the given address and port,
   *  after authenticating the user.
   *
   * @param addr 
   * @param port 
   * @param user 
   * @param pass 
   * @return   The JMSServer object or null, if not found
   * @see        JMSCommands
   */
  static synchronized JMSCommands getJMSServer(InetAddress addr, int port,
                                               String user, String pass) throws JMSException
  {
    if ( s_jmsServer == null )
      return null;
    try{
      ServerSocket soc = s_jmsServer.m_serverSock;
      if ( soc == null ) return null;
      // Both addresses are normalized before comparing. A mismatch of address or port returns null
      // instead of an error, meaning the request is for another server.
      addr = JMSUtils.normalize(addr);
      if ( !JMSUtils.normalize(soc.getInetAddress()).equals(addr) || soc.getLocalPort() != port
        ) return null;
    }catch(Throwable ex){ JMSUtils.toJMSException("getJMSServer",ex); }
    return getJMSServer(user,pass);
  }

  /**
   *  Convenience.
   *
   * @param user 
   * @param pass 
   * @return   The JMSServer object or null, if not found
   * @see        #getJMSServer(InetAddress,int,String,String)
   * @see        JMSCommands
   */
  static synchronized JMSCommands getJMSServer(String user, String pass) throws JMSException
  {
    // An empty user name is accepted without a password, as the thread's user or the anonymous
    // user. A named user must exist and authenticate. Messages show the password as "****".
    JMSCommands ret = null;
    try{
      User u = s_jmsServer.getUser(user);
      if ( JMSUtils.isNull(user) )
      {
        if ( u == null )
          u = getDefaultJMSUser(); // If anything goes wrong
        if ( u == null )
          JMSUtils.toJMSSecurityException(JMSServerMessages.getMessage("J2EE JMS-02501",
                                                              s_jmsServer,user,"****"));
      }
      else
      {
        if ( u == null )
          JMSUtils.toJMSSecurityException(JMSServerMessages.getMessage("J2EE JMS-02502",
                                                              s_jmsServer,user,"****"));
        if ( !u.authenticate(JMSUtils.fold(pass)) )
          JMSUtils.toJMSSecurityException(JMSServerMessages.getMessage("J2EE JMS-02503",
                                                              s_jmsServer,user,"****",u));
      }
      ret = s_jmsServer.m_provider;
    }catch(Throwable ex){ JMSUtils.toJMSException("getJMSServer",ex); }
    return ret;
  }

  /**
   *  Get the user claiming an identity
   */
  synchronized User getUser(String user)
  {
    // An empty name maps to the thread's current user, or the anonymous user when there is none.
    User tUser = ThreadState.getUser(null);
    return JMSUtils.isNull(user) ?
           (tUser == null ? getDefaultJMSUser() : tUser) : m_appServer.getUser(user);
  }

  /*
   *  Factory for creating default JMS user - subject. To be used in
   *  non-administrative access to JVM-local servers.
   *
   * @return   Default JMS user
   */
  private static User getDefaultJMSUser()
  {
    return s_jmsServer.getApplicationServer().getAnonymousUser();
  }

  /**
   *  Gets the admin user
   *
   * @return The admin value
   */
  private User getAdmin()
  {
    if ( m_admin == null )
      m_admin = m_appServer.getAdminUser();
    return m_admin;
  }

  /**
   *  Check the caller if admin
   *
   */
  synchronized void checkAdmin(String op, User user) throws JMSException
  {
    // Passes for any user with AdministrationPermission, or for the admin user matched by identity
    // or by name. A null user is refused.
    if ( user != null && user.hasPermission(AdministrationPermission.INSTANCE)
      ) return;
    if ( getAdmin() == null || user == null
      || (getAdmin() != user && !getAdmin().getName().equals(user.getName()))
      )
      JMSUtils.toJMSException(JMSServerMessages.getMessage("J2EE JMS-02504",this,user,op));
  }

  /*
   *  Verify if the provider is this server
   *
   * @param svr 
   */
  static synchronized void verifyServer(JMSCommands svr) throws JMSException
  {
    // Without a running server there is nothing to compare, so the check passes.
    if ( s_jmsServer != null && s_jmsServer.m_provider != svr )
      JMSUtils.toJMSException(JMSServerMessages.getMessage("J2EE JMS-02505",svr,s_jmsServer.m_provider));
  }

  /**
   *  Unregisters the handler's server link.
   */
  void removeTCPHandler(TCPHandler handler)
  {
    synchronized(threadControlLock)
    {
      handler.serverLink.remove();
    }
  }

  void expireMessages()
  {
    // gc runs before expiring messages.
    JMSUtils.gc(true);
    m_provider.expireMessages();
  }

  /*
   *  Adds connection stats to the server stats.
   *
   * @param s 
   */
  static synchronized void add(JMSConnectionStats s)
  {
    // Does nothing when there is no server or no stats; failures are only traced.
    try{
      if ( s_jmsServer != null && s_jmsServer.m_stats != null )
        s_jmsServer.m_stats.add(s);
    }catch(Throwable ex){ s_traceLogger.fine("add({0})",new Object[] {s}, ex); }
  }

  /*
   *  Removes connection stats from the server stats.
   *
   * @param s 
   */
  static synchronized void remove(JMSConnectionStats s)
  {
    try{
      if ( s_jmsServer != null && s_jmsServer.m_stats != null )
        s_jmsServer.m_stats.remove(s);
    }catch(Throwable ex){ s_traceLogger.fine("remove({0})",new Object[] {s}, ex); }
  }

  private ConnectInfo makeFactory(ServerConnectionFactory config) throws InstantiationException,
                                                                               UnknownHostException
  {
    ConnectInfo ret = null;
    if ( config instanceof ServerQueueConnectionFactory )
      ret = ((ServerQueueConnectionFactory)config).getConnectionFactory(getAddress(),getPort());
    else if ( config instanceof ServerTopicConnectionFactory )
      ret = ((ServerTopicConnectionFactory)config).getConnectionFactory(getAddress(),getPort());
    else
      ret = config.getConnectionFactory(getAddress(),getPort());
    return ret;
  }

  /**
   * The task manager calls the task every taskManagerInterval. It expires messages only once more
   * than EXPIRATION_INTERVAL ms has passed since the last expiry. Example: with a 1000 ms interval
   * and EXPIRATION_INTERVAL 5000, expiry first happens on the tick near 6000 ms. Only one task is
   * registered while m_task is set.
   */
  private void startExpirator()
  {
    if ( m_task == null )
    {
      final JMSServer me = this;
      m_task = new Runnable() {
        private long m_last = System.currentTimeMillis();
        public void run()
        {
          if ( System.currentTimeMillis() - m_last <= EXPIRATION_INTERVAL
            ) return;
          me.expireMessages();
          m_last = System.currentTimeMillis();
        }
      };
      m_appServer.getTaskManager().addTask(m_task,m_config.getTaskManagerInterval());
    }
  }

  private void stopExpirator()
  {
    try{
      if (m_task != null)
        m_appServer.getTaskManager().removeTask(m_task);
    } catch(Throwable ex) { s_traceLogger.throwing("stopExpirator",ex); }
    // Cleared so that startExpirator registers the task again when the server is re-enabled.
    m_task = null;
  }

  private void initializeSocket() throws InstantiationException
  {
    int port = getPort();
    InetAddress addr = m_config.getAddress();

    // An existing socket is kept when the port and address are unchanged; otherwise it is closed
    // and a new one opened.
    if (m_serverSock != null)
    {
      int lport = m_serverSock.getLocalPort();
      InetAddress laddr = m_serverSock.getInetAddress();
      if (  port != lport || !addr.equals(laddr)
         )
      {
        try
        {
          m_serverSock.close();
        } catch(Throwable ex) {s_traceLogger.fine("initializeSocket",ex); }
      }
      else
        return;
    }
    try
    {
      m_serverSock = new ServerSocket(port,DEFAULT_BACKLOG,addr);
    }
    catch (BindException bex)
    {
      JMSServerMessages.severePortInUse(port);
    }
    catch(Throwable ex) { JMSUtils.toInstantiationException("initializeSocket",ex); }
    s_traceLogger.fine("JMSServer listening on port: {0}",new Object[] {new Integer(port)});
    InetAddress naddr = JMSUtils.normalize(addr);

    m_jstats.state("address",addr,true);
    m_jstats.state("host",naddr,true);
    m_jstats.state("port",new Integer(port),true);

    JMS mbean = (JMS)m_jstats.getMBean();
    if ( mbean != null )
    {
      mbean.setaddress(addr);
      mbean.setport(port);
    }

    // Used by toString() and the listen thread's name. Example: host "localhost" and port 9127
    // give "localhost:9127".
    m_name = naddr.getHostName() + ":" + port;
  }

  /**
   * Handlers are closed but stay in the list; clearState empties it.
   */
  private void shutHandlers()
  {
    synchronized(threadControlLock)
    {
      for(Iterator i = tcpHandlers.iterator(); i.hasNext();)
      {
        ((TCPHandler) i.next()).close();
      }
    }
  }

  private void saveState()
  {
    JMSUtils.gc(true);

    try{m_provider.closeAllConnections();}catch(Throwable ex){s_traceLogger.throwing("saveState",ex);}
    try{saveDestinations();}catch(Throwable ex){s_traceLogger.throwing("saveState",ex);}
    // The state file is deleted when no transaction ids remain, since there is nothing left to
    // recover. Each step has its own catch so one failure does not skip the rest.
    try{if ( m_stateM instanceof PersistentMap )
    {
      ((PersistentMap)m_stateM).close();
      if ( m_tx.size() == 0 )
        new File(m_stateF).delete();
    }}catch(Throwable ex){s_traceLogger.throwing("saveState",ex);}
  }

  private void saveDestinations() throws Throwable
  {
    List exList = new ArrayList();

    Map dest = m_provider.getDestinationMap();
    for(Iterator iter = dest.entrySet().iterator(); iter.hasNext();)
    {
      ServerDestination sdest = (ServerDestination) ( (Map.Entry) iter.next()).getValue();
      try{sdest.close();}catch(Throwable ex){exList.add(ex);}
    }
    if(exList.size()>0)
      JMSUtils.toJMSException("saveDestinations",exList);
  }

  private void clearState()
  {
    try
    {
      synchronized(threadControlLock)
      {
        tcpHandlers.clear();
      }
      m_handlers.clear();
      unbindall();
      m_provider.clearState();
      m_tx.clear(); m_xt.clear();
    }catch(Throwable ex){s_traceLogger.throwing("clearState",ex);}
  }

  private void bindConnectionFactories() throws InstantiationException,
                                                          UnknownHostException
  {
    Iterator iter = null;
    // Connection factories
    iter = m_config.getConnectionFactories().iterator();
    for(;iter.hasNext();)
    {
      ServerConnectionFactory config = (ServerConnectionFactory)iter.next();
      if ( isBindable(config) )
        bind(config.getLocation(),config.getConnectionFactory(getAddress(),getPort()));
    }
    // Queue factories
    iter = m_config.getQueueConnectionFactories().iterator();
    for(;iter.hasNext();)
    {
      ServerQueueConnectionFactory config = (ServerQueueConnectionFactory)iter.next();
      if ( isBindable(config) )
        bind(config.getLocation(),config.getConnectionFactory(getAddress(),getPort()));
    }
    // Topic factories
    iter = m_config.getTopicConnectionFactories().iterator();
    for(;iter.hasNext();)
    {
      ServerTopicConnectionFactory config = (ServerTopicConnectionFactory)iter.next();
      if ( isBindable(config) )
        bind(config.getLocation(),config.getConnectionFactory(getAddress(),getPort()));
    }
  }

  private void loadConnectionFactories() throws InstantiationException,
                                                        UnknownHostException
  {
    // Configured factories are bound first. The defaults use weakBind, so a configured factory at
    // a default name is kept.
    bindConnectionFactories();
    createDefaultCF();
  }

  private void createDefaultCF() throws InstantiationException
  {
    if (!getEnabled()) return;

    int port = getPort();
    InetAddress addr = getAddress();

    weakBind("jms/ConnectionFactory", 
      new DorbevelConnectionFactory(addr,port,null,null,
                                    null,null,
                                    null,null,
                                    null,null,null,
                                    false,
                                    2
                                   ));
    weakBind("jms/XAConnectionFactory",      new DorbevelXAConnectionFactory(addr,port,null,null,
                                                                       null,null,
                                                                       null,null,
                                                                       null,null,
                                                                       null
                                                                      ));
    weakBind("jms/QueueConnectionFactory",     new DorbevelQueueConnectionFactory(addr,port,null,null,
                                                                            null,null,
                                                                            null,null,
                                                                            null,null,null,
                                                                            false
                                                                           ));
    weakBind("jms/XAQueueConnectionFactory",  new DorbevelXAQueueConnectionFactory(addr,port,null,null,
                                                                              null,null,
                                                                              null,null,
                                                                              null,null,
                                                                              null
                                                                             ));
    weakBind("jms/TopicConnectionFactory",   new DorbevelTopicConnectionFactory(addr,port,null,null,
                                                                          null,null,
                                                                          null,null,
                                                                          null,null,null,
                                                                          false
                                                                         ));
    weakBind("jms/XATopicConnectionFactory",new DorbevelXATopicConnectionFactory(addr,port,null,null,
                                                                            null,null,
                                                                            null,null,
                                                                            null,null,
                                                                            null
                                                                           ));
  }

  private boolean recoverState(Set xaDest, Map xaState) throws InstantiationException
  {
    clearState();
    boolean hasXA = false;
    try{
      // Adds a separator only when the directory lacks one. Example: "../persistence" and
      // "../persistence/" both give "../persistence/jms.state".
      m_stateF = m_pDir + (m_pDir.endsWith("/") ? "" : "/") + STATE_FILE;
      // Without persistence the state lives in a plain HashMap and is lost on shutdown.
      m_stateM = USE_PERSISTENCE
               ? (Map)new PersistentMap(m_stateF,
                                        true,true,
                                        true)
               : (Map)new HashMap();
      hasXA = recoverDestinations(xaDest, xaState);
    }catch(Throwable ex) { JMSUtils.toInstantiationException(ex.getMessage(),ex); }
    return hasXA;
  }

  /**
   * Rebuilds the transaction maps from the last run's state and keeps only what the recovered
   * destinations still need. The CONFIGURATION entry holds the persistent destinations of the last
   * run; every other entry maps a session to a MyTrans. Returns true when at least one XA
   * transaction was neither committed nor rolled back.
   */
  private boolean recoverDestinations(Set xaDest, Map xaState) throws Throwable
  {
    List dest = null;

    int lCommit = 0, lRollback = 0, xaPrepared = 0;
    Iterator iter = null;
    iter = m_stateM.entrySet().iterator();
    for(;iter.hasNext();)
    {
      Map.Entry entry = (Map.Entry) iter.next();

      Object key = entry.getKey();
      if ( CONFIGURATION.equals(key) )
      {
        dest = (List)entry.getValue();
        continue;
      }

      MyTrans trans = (MyTrans)entry.getValue();
      Integer tx = new Integer(trans.getTxid());
      m_xt.put(tx,key);
      m_tx.put(key,tx);

      // A record that is not committed counts as XA-prepared if its id is negative, otherwise as a
      // local rollback. An open local transaction is therefore reported as rolled back.
      if ( trans.isCommitted() )
        lCommit++;
      else
      if ( trans.isXA() )
        xaPrepared++;
      else
        lRollback++;

      // With rememberAllXids, every session gets an empty destination set, so it reaches the
      // provider's XA state even when no destination file names it.
      if ( getRememberAllXids()
        ) xaState.put(key,new HashSet());
    }
    Set xaUsed = new HashSet();
    if ( dest != null )
    {
      JMSServerMessages.infoRecoveringTxns(this,lCommit,lRollback,xaPrepared);
      recoverDestinations(dest,xaState,xaDest,xaUsed); // Do as much as possible
    }

    // Second pass: a session is dropped from the maps and from the state file unless some
    // recovered destination file still refers to it, or it is an XA transaction and
    // rememberAllXids is on. iter.remove is used so m_stateM is not changed behind the iterator.
    iter = m_stateM.entrySet().iterator();
    while(iter.hasNext())
    {
      Map.Entry entry = (Map.Entry) iter.next();

      Object key = entry.getKey();
      if ( CONFIGURATION.equals(key) )
        continue;

      MyTrans trans = (MyTrans) entry.getValue();
      Integer tx = new Integer(trans.getTxid());
      if ( !xaUsed.contains(key) // Not used by any recovered destination
        && !(getRememberAllXids() && trans.isXA())
        )
      {
        m_xt.remove(tx);
        m_tx.remove(key);
        iter.remove();
      }
    }

    return xaPrepared > 0;
  }

  /**
   * Each listed destination is opened only to scan its file for transaction ids, then closed
   * again; loadDestinations opens it for real later. Failures are collected so every destination
   * gets scanned before one combined exception is raised.
   */
  private void recoverDestinations(List l, Map xaState, Set xaDest, Set xaUsed) throws Throwable
  {
    List exList = new ArrayList();

    ServerDestination sdest;
    for(int i=0;i<l.size();i++)
    {
      try{
       DorbevelDestination d = (DorbevelDestination)l.get(i);

       JMSServerMessages.infoRecoveringLocalTxns(this,d);
       sdest = ServerDestination.createDestination(this,d);
       mergeState(sdest,xaState,xaDest,xaUsed,sdest.getFile().scanTransactions());
       sdest.close();
      }catch(Throwable ex){exList.add(ex);}
    }
    if(exList.size()!=0)
      JMSUtils.toInstantiationException("recoverDestinations",exList);
  }

  /**
   * trans holds ids read from the destination's file. m_xt, rebuilt by the first recovery pass,
   * turns each one back into its session. A destination joins xaDest only if its file names at
   * least one transaction.
   */
  private void mergeState(ServerDestination sdest, Map xaState, Set xaDest, Set xaUsed, Integer[] trans) throws Throwable
  {
    if ( trans == null || trans.length == 0
      ) return;

    xaDest.add(sdest.getDestination());

    for(int i=0;i<trans.length;i++)
    {
      SessionID sessionID = (SessionID)m_xt.get(trans[i]);
      Set sdests = (Set)xaState.get(sessionID);
      if ( sdests == null )
      {
        sdests = new HashSet();
        xaState.put(sessionID,sdests);
      }
      sdests.add(JMSUtils.getName(sdest.getDestination()));
      xaUsed.add(sessionID);
    }
  }

  /**
   *  Binds the destination at its location.
   *
   * @param d 
   */
  private void bindDestination(DorbevelDestination d) throws InstantiationException
  {
    try{ bindThrough(d.getLocation(),d); }catch(Throwable ex){ JMSUtils.toInstantiationException("bindDestination",ex); }
  }

  /**
   *  Unbinds (forgets) this queue.
   *
   * @param d Queue to forget
   */
  private void unbindDestination(DorbevelDestination d)
  {
    try{ unbind(d.getLocation()); } catch(NamingException nex) { s_traceLogger.fine("unbindDestination",nex); }
  }

  /**
   *  Unbinds a queue from the server. Assumes parameter is unique based on
   *  equals and hashCode.
   *
   * @param d Queue to remove
   */
  private void unloadDestination(DorbevelDestination d, boolean force, boolean removePFile) throws Exception
  {
    // The exception queue can never be unloaded; saveExpired depends on it.
    if ( d.equals(m_eQueue) )
      throw new IllegalArgumentException(JMSServerMessages.getMessage("J2EE JMS-02513"));

    Map destMap = m_provider.getDestinationMap();
    if ( destMap.containsKey(d.getName()) )
    {
      ServerDestination sdest = (ServerDestination)destMap.get(d.getName());
      // Locked so the activity check and the close see the same state. Without force, a
      // destination in use is refused.
      synchronized(sdest)
      {
        if ( !force && sdest.isActive() )
         throw new IllegalStateException(JMSServerMessages.getMessage("J2EE JMS-02515",this,d.getName()));

        try{unbindDestination(d);}catch(Throwable tr){}
        try{ConsumerInfo.unloadConsumers(sdest.listDurableConsumers());}catch(Throwable tr){}
        try{sdest.close();}catch(Throwable tr){} // Close the queue, not drain
      }
      // For persistent destinations, the state file's destination list is updated too, so a
      // restart does not look for this one.
      destMap.remove(d.getName());
      String file = d.getPersistenceFile();
      if (!JMSUtils.isNull(file))
      {
        m_pFileMap.remove(file);
        m_pDestList.remove(d);
        m_stateM.put(CONFIGURATION,m_pDestList);
        if (removePFile && !new File(file).delete())
          JMSServerMessages.warningPersistenceFileRemoval(this, file, d.getName());
      }
    }
    else
      throw new IllegalArgumentException(JMSServerMessages.getMessage("J2EE JMS-03204",this,d.getName()));
  }

  /**
   *  Loads a queue onto the server. Assumes parameter is unique based on
   *  equals and hashCode.
   *
   * @param d Queue to load
   */
  private void loadDestination(DorbevelDestination d) throws Exception
  {
    Map dest = m_provider.getDestinationMap();
    String name = JMSUtils.getName(d);
    if ( dest.containsKey(name) )
      JMSUtils.toInstantiationException(JMSServerMessages.getMessage("J2EE JMS-02506",this,d));
    // The persistence URL is set on the destination before its file is read and checked for reuse.
    if (m_pURL != null)
      d.setPersistenceURL(m_pURL);
    String file = d.getPersistenceFile();
    // Two destinations may not share a persistence file; duplicate names are rejected above.
    if ( m_pFileMap.containsKey(file) )
      JMSUtils.toInstantiationException(JMSServerMessages.getMessage("J2EE JMS-02507",this,file,m_pFileMap.get(file)));

    ServerDestination sdest = ServerDestination.createDestination(this,d);
    // The destination is in the map before durable consumers are restored, as consumers need it to
    // be live.
    dest.put(name,sdest);

    // After we add, the "destination is alive". Recovers the consumers.
    ConsumerInfo.loadConsumers(sdest.listDurableConsumers());

    if (!JMSUtils.isNull(file))
    {
      m_pFileMap.put(file,d);
      m_pDestList.add(d);
    }

    // If now instantiated
    if ( name.equals("jms/Oc4jJmsExceptionQueue") )
    {
      m_eQueue = (DorbevelQueue)d;
      m_eDest = sdest;
    }

    bindDestination(d);
  }

  /**
   *  Loads the configured queues onto the server.
   */
  private void loadDestinations(boolean hasXA, Set xaDest, Map xaState) throws InstantiationException
  {
    m_pDestList.clear(); m_pFileMap.clear();
    HashMap destMap = new HashMap();
    // The built-in exception queue goes in first, so a queue mapping under the same name from the
    // configuration replaces it in the putAll calls below. HashMap iteration makes the load order
    // arbitrary.
    destMap.put("jms/Oc4jJmsExceptionQueue",
                new DorbevelQueue("jms/Oc4jJmsExceptionQueue","jms/Oc4jJmsExceptionQueue",
                            USE_PERSISTENCE ? m_pDir + (m_pDir.endsWith("/") ? "" : "/") + "Oc4jJmsExceptionQueue" : null));
    destMap.putAll(m_config.getQueueMappings());
    destMap.putAll(m_config.getTopicMappings());

    List exList = new ArrayList();
    for (Iterator iter = destMap.entrySet().iterator(); iter.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) iter.next();
      DorbevelDestination dest = (DorbevelDestination) entry.getValue();
      try{
        loadDestination(dest);
      }catch(Throwable ex){ exList.add(ex); }
    }
    // Every destination is attempted before any failure is raised, so one bad entry does not keep
    // the others from loading.
    if ( exList.size() != 0 )
      JMSUtils.toInstantiationException(exList);
    if ( m_pDestList.size() != 0 && !USE_PERSISTENCE && !IN_OPMN
      ) JMSServerMessages.warningPersistenceDisabled(this, m_pDestList.size());
    // Must run before CONFIGURATION is overwritten on the next line, because checkChanges reads
    // the previous run's destination list from it.
    if ( hasXA ) checkChanges(xaDest);
    m_stateM.put(CONFIGURATION,m_pDestList);
    // Runs after every destination is loaded, because the provider's XA state is filled with live
    // ServerDestinations looked up by name.
    updateXaState(xaState);
    return;
  }

  /**
   *  Bind destinations to the available name service.
   */
  private void bindDestinations() throws InstantiationException
  {
    List exList = new ArrayList();
    Iterator iter = null;
    try{
      // Bind the queues
      for( iter = m_config.getQueueMappings().entrySet().iterator(); iter.hasNext(); )
      {
        Map.Entry entry = (Map.Entry) iter.next();
        DorbevelQueue q = (DorbevelQueue) entry.getValue();
        bindDestination(q);
      }
      // bind topics
      for(iter = m_config.getTopicMappings().entrySet().iterator(); iter.hasNext();)
      {
        Map.Entry entry = (Map.Entry) iter.next();
        DorbevelTopic t = (DorbevelTopic) entry.getValue();
        bindDestination(t);
      }
    }catch(Throwable ex) { exList.add(ex); }
    if ( exList.size() != 0 )
      JMSUtils.toInstantiationException("bindDestinations",exList);
  }

  private boolean isAnyDestinationPersistent()
  {
    Iterator iter = null;
    // Check the queues
    for(iter = m_config.getQueueMappings().entrySet().iterator(); iter.hasNext();)
    {
      Map.Entry entry = (Map.Entry) iter.next();
      DorbevelQueue q = (DorbevelQueue) entry.getValue();
      if (!JMSUtils.isNull(q.getPersistenceFile()))
        return true;
    }
    // Check the topics
    for(iter = m_config.getTopicMappings().entrySet().iterator(); iter.hasNext();)
    {
      Map.Entry entry = (Map.Entry) iter.next();
      DorbevelTopic t = (DorbevelTopic) entry.getValue();
      if (!JMSUtils.isNull(t.getPersistenceFile()))
        return true;
    }
    return false;
  }

  // If the config of persisted destinations changes an xa tx got lost
  private void checkChanges(Set xaDest) throws InstantiationException
  {
    List oList = (List)m_stateM.get(CONFIGURATION);
    if ( oList == null || oList.size() == 0
      ) return;
    Set oSet = new HashSet(oList);
    Set pSet = new HashSet(m_pDestList);
    for(Iterator iter = oSet.iterator(); iter.hasNext();)
    {
      DorbevelDestination d = (DorbevelDestination)iter.next();
      if ( !d.getName().equals("jms/Oc4jJmsExceptionQueue")
        && !JMSUtils.isNull(d.getPersistenceFile())
        && xaDest.contains(d) // only state files associated with XA tx's count
        && !pSet.contains(d)
      )
        JMSUtils.toInstantiationException(JMSServerMessages.getMessage("J2EE JMS-02511",
                                                              this,ppConfig(oList),ppConfig(m_pDestList)));
    }
  }

  private static String ppConfig(List l)
  {
    String ret = "";
    for(Iterator iter = l.iterator(); iter.hasNext();)
    {
      DorbevelDestination d = (DorbevelDestination)iter.next();
      if ( d.getName().equals("jms/Oc4jJmsExceptionQueue")
        ) continue;
      ret += ServerDestination.toXML(d);
    }
    return ret;
  }

  /**
   *  @param  oldState Old Xa State.
   */
  private void updateXaState(Map oldState)
  {
    Map dest = m_provider.getDestinationMap();
    Map xaState = m_provider.getXaState(); // Xa Map in JMSProvider
    xaState.clear();
    for(Iterator iter = oldState.keySet().iterator(); iter.hasNext();)
    {
      SessionID sessionID = (SessionID)iter.next();
      Set oldDests = (Set)oldState.get(sessionID);
      TxDestinations newDests = (TxDestinations)xaState.get(sessionID);
      if ( newDests == null )
      {
        newDests = new TxDestinations();
        xaState.put(sessionID,newDests);
      }
      for(Iterator niter = oldDests.iterator(); niter.hasNext();)
      {
        newDests.add((ServerDestination)dest.get(niter.next()));
      }
    }
  }

  private void initStats()
  {
    try {
      JMXSupport.forceAdd(new JMSAdministrator(this));
    }catch(Throwable ex) { s_traceLogger.fine("initStats",ex); }

    m_jstats = JMSStats.create("", "JMS", "JMS");
    JMS m_jmsResource = new JMS(this);
    m_jstats.setMBean(m_jmsResource);
    m_stats = (JMSStatsImpl)m_jmsResource.getstats();

    m_jstats.initPhase("activeConnections");
    m_jstats.initPhase("activeHandlers");
    m_jstats.state("stats", m_stats, true);
    Knobs.state(m_jstats);
  }

  // Binds locally, unless the name is already taken
  private void weakBind(String name, Object val) throws InstantiationException
  {
    if ( !m_ctx.containsKey(name) )
      m_ctx.put(name,val);
  }

  // Binds locally; the name must not be taken
  private void bind(String name, Object val) throws InstantiationException
  {
    if ( m_ctx.containsKey(name) )
      JMSUtils.toInstantiationException(JMSServerMessages.getMessage("J2EE JMS-02509",this,name,
                                                                     m_ctx.get(name),val));
    m_ctx.put(name,val);
  }

  // Binds locally and in the server context, undoing the local bind on failure
  private void bindThrough(String name, Object val) throws InstantiationException, NamingException
  {
    bind(name,val);
    if ( m_serverContext != null )
    {
      boolean success = false;
      try
      {
        m_serverContext.rebind(name,val);
        success = true;
      }
      finally
      {
        if ( !success )
          m_ctx.remove(name);
      }
    }
  }

  //
  //  PRIVATE DATA
  //

  private ApplicationContext m_serverContext = null;
  private String          m_name                      = "";
  private JMSStats        m_jstats                    = null;
  private JMSStatsImpl    m_stats                     = null;
  private final JMSProvider     m_provider                  = new JMSProvider(this);
  private final ApplicationServer m_appServer;
  private ServerSocket    m_serverSock                = null;
  private oracle.j2ee.jms.oc4j.JMSServerConfig m_config = null;
  private String          m_pDir                      = "../persistence";
  private URL             m_pURL                      = null;
  private long            m_start                     = -1;
  private User            m_admin                     = null;
  private final Tset            m_enabled                   = new Tset(true);
  private Runnable        m_task                      = null;
  private int             m_id                        = 0;
  private final Object          threadControlLock           = new Object();
  private boolean         isAlive;
  private final NList           tcpHandlers                 = new NList();
  final Map               m_handlers                  = new HashMap();
  private final Map             m_ctx                       = new HashMap();
  private String          m_stateF                    = null;
  private Map             m_stateM                    = null;
  private final Map             m_tx                        = new HashMap();
  private final Map             m_xt                        = new HashMap();
  private int             m_txid                      = 1;
  private DorbevelQueue   m_eQueue                    = null;
  private ServerDestination m_eDest                   = null;
  private final List            m_pDestList                 = new ArrayList();
  private final Map             m_pFileMap                  = new HashMap();
  private final XMLConfigBroadcaster m_broadcaster          = XMLConfigBroadcaster.getBroadcaster();

  final Map       httpHandlers = new HashMap();
  // Singletons
  private static JMSServer                       s_jmsServer      = null;
  private static final String CONFIGURATION = "OC4J JMS Destinations";

  /**
   * A transaction record kept as a value in m_stateM, keyed by session. A negative txid marks an
   * XA transaction, as assigned by addTx. The state byte is 11 when open, 13 when committed and 7
   * when rolled back, matching what prepare and preTx write.
   */
  private static final class MyTrans implements Serializable {
    private final int  m_txid;
    private final byte m_state;

    MyTrans(int txid, byte state) { m_txid = txid; m_state = state; }
    public String toString() {
      return "MyTrans[txid="  + m_txid
           + ",state=" + ServerFile.pp(m_state)
           + "]"
           ;
    }
    public int getTxid() { return m_txid; }

    public boolean  isXA() { return m_txid < 0; }

    public boolean isCommitted() { return m_state == 13; }
    public boolean isRolledback() { return m_state == 7; }
    public boolean isOpen() { return m_state == 11; }
  }

  //
  // Constants
  //

  private static final boolean BASIC_PERSISTENCE =
    ((Boolean)JMSServerProxy.getProxy().getPropertiesController().getConfigProperty("oc4j.jms.usePersistence")).booleanValue();
  private static final boolean FORCE_PERSISTENCE =
    ((Boolean)JMSServerProxy.getProxy().getPropertiesController().getConfigProperty("oc4j.jms.forcePersistence")).booleanValue();
  /**
   *  Default pending connection queue size.
   */
  public static final int          DEFAULT_BACKLOG                  = 256;

  /*
   *  Port value to use to signal JMS port should not be listened to.
   */
  public static final int          PORT_DONTLISTEN                  = -1;

  /**
   *  This is the port under opmn - as passed on by opmn.
   */
  public static final String OPMN_JMS_PORT = "port.jms";  // OPMN

  public static final boolean INTRA_SESSION =
    ((Boolean)JMSServerProxy.getProxy().getPropertiesController().getConfigProperty("oc4j.jms.intraSession")).booleanValue();

  /**
   * Starts from the current property value; the listener keeps it up to date when the property
   * changes.
   */
  private static boolean s_printStackTrace =
        ((Boolean) KnobsController.getKnobsController().listenToConfigProperty(
        "oc4j.jms.printStackTrace", new ConfigPropertyListener() {
          public void onConfigPropertyChange(ConfigPropertyEvent event) {
            setPrintStackTrace(((Boolean) event.getPropertyValue()).booleanValue());
          }
        })).booleanValue();

  private static boolean s_debug =
        ((Boolean) KnobsController.getKnobsController().listenToConfigProperty(
        "oc4j.jms.debug", new ConfigPropertyListener() {
          public void onConfigPropertyChange(ConfigPropertyEvent event) {
            setDebug(((Boolean) event.getPropertyValue()).booleanValue());
          }
        })).booleanValue();

  private static boolean s_rememberAllXids =
        ((Boolean) KnobsController.getKnobsController().listenToConfigProperty(
        "oc4j.jms.rememberAllXids", new ConfigPropertyListener() {
          public void onConfigPropertyChange(ConfigPropertyEvent event) {
            setRememberAllXids(((Boolean) event.getPropertyValue()).booleanValue());
          }
        })).booleanValue();

  private static boolean s_checkPermissions =
        ((Boolean) KnobsController.getKnobsController().listenToConfigProperty(
        "oc4j.jms.checkPermissions", new ConfigPropertyListener() {
          public void onConfigPropertyChange(ConfigPropertyEvent event) {
            setCheckPermissions(((Boolean) event.getPropertyValue()).booleanValue());
          }
        })).booleanValue();

  public static final boolean IN_OPMN = System.getProperties().containsKey("OPMN"); //OPMN

  /**
   * Forced persistence always wins; basic persistence applies only outside OPMN. Example:
   * force=false, basic=true gives true normally and false when the "OPMN" system property is set.
   */
  public static boolean USE_PERSISTENCE =  FORCE_PERSISTENCE
                                          ||BASIC_PERSISTENCE && !IN_OPMN;

  public static final long EXPIRATION_INTERVAL =
    ((Long)JMSServerProxy.getProxy().getPropertiesController().getConfigProperty("oc4j.jms.expirationInterval")).longValue();

  private static final String STATE_FILE = "jms.state";

  // Row identifiers
  public static final String OBJECTNAME = "ObjectName";
  public static final String PERSISTENCE_OBJECTNAME = "PersistenceObjectName";
}
