package oracle.j2ee.clustering;

import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.server.rmi.RMIServerConfig;
import com.dorbevel.util.TaskManager;
import com.oracle.bricks.Manager;
import com.oracle.bricks.j2ee.AckSessionManager;
import com.oracle.bricks.j2ee.JGroupConfig;
import com.oracle.jgroups.AbstractGroup;
import com.oracle.jgroups.ControlMessage;
import com.oracle.jgroups.ObjectMarshaller;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;

import oracle.j2ee.jndi.ContextValueUpdateMessage;
import oracle.j2ee.jndi.JndiMessage;
import oracle.j2ee.jndi.RenameMessage;
import oracle.j2ee.jndi.UnbindMessage;

import org.jgroups.ChannelException;

import org.w3c.dom.Element;

/**
 * The server's membership of its cluster, started from the &lt;cluster&gt; settings: the session
 * manager that replicates HTTP and stateful-bean sessions, the periodic reaping of expired
 * sessions and copies, the server's remote-access locations advertised to the peers, and the
 * replication of the clustered applications' JNDI changes, which travel as CustomMessages.
 */
public class ClusteringService
{
  private static final Logger logger = ClusteringTraceLogger.getTraceLogger(ClusteringService.class);

  /** How often expired sessions and copies are reaped, in milliseconds. */
  private static final long REAP_PERIOD = 10000;

  /** The service of each group, for the custom messages that arrive there. */
  private static final Map services = Collections.synchronizedMap(new IdentityHashMap());

  private final JGroupConfig config;
  private final AckSessionManager manager;
  private final TaskManager taskManager;
  private final Map contexts = Collections.synchronizedMap(new HashMap());
  private final ThreadLocal applying = new ThreadLocal();
  private final Runnable reaper = new Runnable()
  {
    public void run()
    {
      try
      {
        manager.reap();
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
      manager.getNonSecurePeers();
      manager.getSecurePeers();
    }

    public String toString()
    {
      return "cluster session reaper";
    }
  };

  private ClusteringService(JGroupConfig config, TaskManager taskManager) throws ChannelException
  {
    this.config = config;
    this.taskManager = taskManager;
    this.manager = config.createSessionManager();
  }

  /**
   * Joins the cluster that the &lt;cluster&gt; element describes, advertising the server's
   * remote-access (IIOP) locations to the peers; returns null when there is no such element or
   * it is not enabled.
   */
  public static ClusteringService start(Element cluster, RMIServerConfig rmi, TaskManager taskManager) throws ChannelException
  {
    if (cluster == null)
      return null;
    JGroupConfig config = JGroupConfig.read(cluster);
    if (!config.isEnabled())
      return null;
    ClusteringService service = new ClusteringService(config, taskManager);
    services.put(service.manager, service);
    try
    {
      service.manager.connect();
    }
    catch (ChannelException | RuntimeException e)
    {
      services.remove(service.manager);
      service.manager.close();
      throw e;
    }
    Hashtable rmiInfo = new Hashtable();
    if (rmi != null && rmi.isIIOPEnabled())
    {
      rmiInfo.put(Manager.NON_SECURE_LOCATION, new ServerIdentification(rmi.getHost(), rmi.getIIOPPort()));
      if (rmi.getIIOPSSLPort() > 0)
        rmiInfo.put(Manager.SECURE_LOCATION, new ServerIdentification(rmi.getHost(), rmi.getIIOPSSLPort()));
    }
    service.manager.setLocalRMIInfo(rmiInfo);
    taskManager.addTask(service.reaper, REAP_PERIOD);
    return service;
  }

  public void stop()
  {
    taskManager.removeTask(reaper);
    manager.close();
    services.remove(manager);
  }

  public JGroupConfig getConfig()
  {
    return config;
  }

  public AckSessionManager getSessionManager()
  {
    return manager;
  }

  /**
   * Sends the JNDI changes of an application's context to the peers and applies theirs to it.
   */
  public void replicate(String applicationName, ApplicationContext context)
  {
    contexts.put(applicationName, context);
    context.setReplicator(applicationName, this::send);
  }

  /**
   * Sends a message to every other member, unless it is the echo of a change being applied.
   */
  public void send(CustomMessage message)
  {
    if (applying.get() != null)
      return;
    if (message instanceof ContextValueUpdateMessage && manager.getAdapter().getMarshaller()
        .serializableToBytes(((JndiMessage) message).getBindingName(), ((ContextValueUpdateMessage) message).getBindingValue()) == null)
      return;
    try
    {
      manager.getAdapter().send(null, new Envelope(message));
    }
    catch (ChannelException e)
    {
      logger.log(Level.WARNING, "Cannot send " + message, e);
    }
  }

  void received(CustomMessage message) throws NamingException
  {
    if (!(message instanceof JndiMessage))
      return;
    JndiMessage m = (JndiMessage) message;
    ApplicationContext context = (ApplicationContext) contexts.get(m.getApplicationName());
    if (context == null)
      return;
    applying.set(Boolean.TRUE);
    try
    {
      if (m instanceof ContextValueUpdateMessage)
        context.rebind(m.getBindingName(), ((ContextValueUpdateMessage) m).getBindingValue());
      else if (m instanceof RenameMessage)
        context.rename(m.getBindingName(), ((RenameMessage) m).getNewBindingName());
      else if (m instanceof UnbindMessage)
        context.unbind(m.getBindingName());
    }
    finally
    {
      applying.remove();
    }
  }

  /**
   * Carries a custom message to the other members.
   */
  public static class Envelope implements ControlMessage
  {
    private CustomMessage message;

    public Envelope()
    {
      // Needed for reflection
    }

    Envelope(CustomMessage message)
    {
      this.message = message;
    }

    public String toString()
    {
      return "Envelope: " + message;
    }

    public void dispatch(AbstractGroup group)
    {
      ClusteringService service = (ClusteringService) services.get(group);
      if (service == null)
        return;
      try
      {
        service.received(message);
      }
      catch (NamingException e)
      {
        logger.log(Level.WARNING, "Cannot apply " + message, e);
      }
    }

    public void writeExternal(ObjectOutput out, ObjectMarshaller marshaller) throws IOException
    {
      out.writeObject(message);
    }

    public void readExternal(ObjectInput in, ObjectMarshaller marshaller) throws IOException, ClassNotFoundException
    {
      message = (CustomMessage) in.readObject();
    }
  }
}
