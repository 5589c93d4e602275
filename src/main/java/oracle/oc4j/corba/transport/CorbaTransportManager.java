/*
 * Single shared entry point that forwards EJB home and object deployment to a
 * CorbaReferenceGeneratorImpl. The generator is built lazily on the first deploy call: the code
 * resolves the ORB's root POA, activates its manager and wraps it with the server's POA policy
 * strategy. The generator is then reused until reinit clears it. Setup failures are logged and
 * rethrown as the unchecked ORBSystemException.
 */
package oracle.oc4j.corba.transport;

import javax.ejb.EJBObject;

import oracle.j2ee.corba.iiop.IIOPMessages;
import oracle.oc4j.corba.ORBConfigurationException;
import oracle.oc4j.corba.ORBInitializationException;
import oracle.oc4j.corba.ServerOrbManager;

import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;

public class CorbaTransportManager {
	private static CorbaTransportManager s_manager = null;
	private CorbaReferenceGeneratorImpl m_referenceGenerator ;
	
    private CorbaTransportManager (){
    	
    }
    
    public static CorbaTransportManager getInstance (){
    	if (s_manager == null) {
    		s_manager = new CorbaTransportManager ();
    	}
    	
    	return s_manager;
    }

    public CorbaReferenceGenerator deployHome(CorbaEJBHome home) throws ORBInitializationException{
    	getReferenceGenerator().deployHome(home);
    	return getReferenceGenerator();
    }
	
    /**
     * ejbObject must be a CorbaEJBObject or the cast below throws; the new reference is stored on
     * it and also returned.
     */
    public EJBObject deployEjb(CorbaEJBHome home, EJBObject ejbObject) throws ORBInitializationException{
        EJBObject remoteReference = getReferenceGenerator().deployEjb(home, ejbObject);
        ((CorbaEJBObject)ejbObject).setCorbaReference(remoteReference);
        return remoteReference;
    }	
    
    public void undeployApplication(String appName) {
        // No generator means nothing was deployed since the last reinit, so no ORB setup is
        // started just to undeploy.
        if (m_referenceGenerator != null) {
            m_referenceGenerator.undeployApplication(appName);
        }
    }
    
	private CorbaReferenceGeneratorImpl getReferenceGenerator (){
		if (m_referenceGenerator == null) {
			try{
				POA rootPoa = 
					POAHelper.narrow(ServerOrbManager.getOrb().resolve_initial_references("RootPOA"));
				// Until activated, the POA manager holds incoming requests instead of dispatching
				// them.
				rootPoa.the_POAManager().activate();
				m_referenceGenerator = new CorbaReferenceGeneratorImpl(rootPoa,
                        ServerOrbManager.getPOAPolicyCreationStrategy());
			}catch (InvalidName e){
                IIOPMessages.severeUnableToGetRootPOA(e);
			    throw new ORBSystemException("Could not get reference to root POA");
			}catch (AdapterInactive e){
                IIOPMessages.severeUnableToActivatePOA(e);
			    throw new ORBSystemException("Could not activate POAManager for root POA");
			}catch (ORBConfigurationException e) {
				IIOPMessages.severeUnableToGetOrb(e);
				throw new ORBSystemException("Could not obtain orb reference: "+e);
			}
		}
		
		return m_referenceGenerator;
	}
	
	public void reinit(){
		// The next deploy call rebuilds the generator from a freshly resolved root POA.
		m_referenceGenerator = null;
	}
}
