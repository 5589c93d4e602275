package oracle.oc4j.corba;

import com.dorbevel.server.rmi.RMIServerConfig;

import java.util.Properties;

import javax.rmi.CORBA.Tie;

import oracle.oc4j.corba.orb.OrbManager;
import oracle.oc4j.corba.security.IIOPSSLUtils;
import oracle.oc4j.corba.transport.CorbaEJBHome;
import oracle.oc4j.corba.transport.CorbaTransportManager;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;
import com.sun.corba.ee.spi.misc.ORBConstants;
import com.sun.corba.ee.spi.transport.Acceptor;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.ServantRetentionPolicyValue;

/**
 * The server's ORB: started with the IIOP settings of the remote-access configuration, it
 * listens on the configured host and port (and on the SSL port when one is set) and serves a
 * name service, in which the EJB homes are bound.
 */
public class ServerOrbManager
{
  private static ORB orb;

  /** Leaves the default policies as they are. */
  private static final POAPolicyCreationStrategy DEFAULT_STRATEGY = (defaults, rootPoa, orb) -> defaults;

  private ServerOrbManager()
  {
  }

  /**
   * Starts the ORB and its name service when the configuration enables IIOP; with an SSL port the
   * key and trust stores are read first and the ORB listens on that port over SSL too.
   */
  public static synchronized void start(RMIServerConfig config)
    throws Exception
  {
    if (config == null || !config.isIIOPEnabled() || orb != null)
      return;
    Properties props = new Properties();
    props.setProperty(ORBConstants.SERVER_HOST_PROPERTY, config.getHost());
    props.setProperty(ORBConstants.SERVER_PORT_PROPERTY, String.valueOf(config.getIIOPPort()));
    props.setProperty(ORBConstants.INITIAL_HOST_PROPERTY, config.getHost());
    props.setProperty(ORBConstants.INITIAL_PORT_PROPERTY, String.valueOf(config.getIIOPPort()));
    if (config.getIIOPSSLPort() >= 0)
    {
      IIOPSSLUtils.getInstance().initStores();
      props.setProperty(ORBConstants.LISTEN_SOCKET_PROPERTY, OrbManager.SSL + ":" + config.getIIOPSSLPort());
      props.setProperty(ORBConstants.SOCKET_FACTORY_CLASS_PROPERTY, OrbManager.SocketFactory.class.getName());
    }
    ORB started = ORB.init(new String[0], props);
    new TransientNameService((com.sun.corba.ee.spi.orb.ORB) started);
    // a reference of an undeployed application, whose POA is gone, gets OBJECT_NOT_EXIST
    org.omg.PortableServer.POAHelper.narrow(started.resolve_initial_references("RootPOA")).the_activator(new NoAdapter());
    orb = started;
  }

  /** Activates no POA that is not there. */
  private static class NoAdapter extends org.omg.CORBA.LocalObject implements org.omg.PortableServer.AdapterActivator
  {
    public boolean unknown_adapter(org.omg.PortableServer.POA parent, String name)
    {
      return false;
    }
  }

  /**
   * Stops the ORB; the transport builds its POAs anew on the next start.
   */
  public static synchronized void shutdown()
  {
    if (orb == null)
      return;
    CorbaTransportManager.getInstance().reinit();
    // destroy() leaves the listeners open
    for (Acceptor acceptor : ((com.sun.corba.ee.spi.orb.ORB) orb).getCorbaTransportManager().getAcceptors())
      acceptor.close();
    orb.shutdown(true);
    orb.destroy();
    orb = null;
  }

  public static synchronized boolean isStarted()
  {
    return orb != null;
  }

  public static synchronized ORB getOrb()
    throws ORBConfigurationException
  {
    if (orb == null)
      throw new ORBConfigurationException("IIOP is not enabled in the server's configuration");
    return orb;
  }

  public static POAPolicyCreationStrategy getPOAPolicyCreationStrategy()
  {
    return DEFAULT_STRATEGY;
  }

  /**
   * A home's POAs find their servants through a servant locator, one request at a time, by the
   * ids that the transport gives its references.
   */
  public static Policy[] getDefaultPoaPolicies(POA rootPoa, CorbaEJBHome home)
  {
    return new Policy[] {
      rootPoa.create_request_processing_policy(RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
      rootPoa.create_servant_retention_policy(ServantRetentionPolicyValue.NON_RETAIN),
      rootPoa.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)
    };
  }

  /**
   * The tie of an EJB home or bean object of the container.
   */
  public static Tie getTieForWrapper(Object wrapper)
  {
    return new EJBWrapperTie();
  }
}
