package oracle.oc4j.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.POA;

/**
 * Decides the policies of the POAs that serve the EJB homes and objects of an application.
 */
public interface POAPolicyCreationStrategy
{
  /**
   * Returns the policies to create a POA with, starting from the server's defaults.
   */
  public Policy[] createPoaPolicies(Policy[] defaults, POA rootPoa, ORB orb)
    throws ORBConfigurationException;
}
