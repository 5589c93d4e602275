package oracle.oc4j.corba.transport;

import com.dorbevel.server.ejb.EntityEJBHome;
import com.dorbevel.server.ejb.StatefulSessionEJBHome;
import com.dorbevel.server.ejb.StatefulSessionEJBObject;
import com.dorbevel.server.ejb.StatelessSessionEJBHome;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.rmi.PortableRemoteObject;

import oracle.oc4j.corba.ORBConfigurationException;
import oracle.oc4j.corba.ORBInitializationException;
import oracle.oc4j.corba.POAPolicyCreationStrategy;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Creates a CORBA reference for an EJB Object
 */
class EJBObjectReferenceGenerator extends AbstractReferenceGenerator {
    protected POA m_ejbObjectPoa;

    EJBObjectReferenceGenerator(final POA rootPoa, POAPolicyCreationStrategy strategy, final CorbaEJBHome home) throws ORBInitializationException {
        m_ejbObjectPoa = null;
        Policy policies[];
        try {
            policies = createPOAPolicies(home, rootPoa,strategy);
        } catch (ORBConfigurationException e) {
            throw new ORBInitializationException(e);
        }
        m_ejbObjectPoa = createPOA(new StringBuffer().append("oc4j.ejb.object.").append(home.getApplicationName()).toString(), rootPoa, policies);
        setServantLocator(m_ejbObjectPoa, new EjbServantLocator(home.getClassLoader()));
    }

    boolean isIdentical(final EJBObject clientReference, final CorbaEJBObject ejbObject) {
        if (!(clientReference instanceof org.omg.CORBA.Object))
            return false;
        else
            return equivalentCORBAObjects(ejbObject.getCorbaReference(), clientReference);
    }

    private EJBObject configureEjbReference(final EJBObject object, final CorbaEJBHome home, final EJBObjectID objectID)
            throws ORBInitializationException {
        final Servant servant = createServantForWrapper(object);
        home.registerEjbServant(objectID, servant);
        return createRemoteObjectReference(home, servant, objectID);
    }

    /**
     * Connects the given Stateful Session Ejb to an oid and a reference
     * @param home the home
     * @param object the ejb
     * @return the connected ejb
     * @throws ORBInitializationException
     */
    EJBObject getReference(final StatefulSessionEJBHome home, final EJBObject object) throws ORBInitializationException {
        final EJBObjectID objectID = new StatefulObjectID(home.getApplicationName(), home.getLocation(),
                ((StatefulSessionEJBObject) object).OC4J_getId());
        return configureEjbReference(object, home, objectID);
    }

    /**
     * Connects the given Stateless Session Ejb to an oid and a reference
     * @param home the home
     * @param object the ejb
     * @return the connected ejb
     * @throws ORBInitializationException
     */
    EJBObject getReference(final StatelessSessionEJBHome home, final EJBObject object) throws ORBInitializationException {
        final EJBObjectID objectID = new EJBObjectID(home.getApplicationName(), home.getLocation());
        return configureEjbReference(object, home, objectID);
    }

    /**
     * Connects the given Entity Ejb to an oid and a reference
     * @param home the home
     * @param object the ejb
     * @return the connected ejb
     * @throws ORBInitializationException
     */
    EJBObject getReference(final EntityEJBHome home, final EJBObject object) throws ORBInitializationException {
        try {
            return configureEjbReference(object, home, new EntityObjectID(home.getApplicationName(), home.getLocation(),
                    object.getPrimaryKey()));
        } catch (RemoteException e) {
            throw new ORBInitializationException(e);
        }
    }

    /**
     * Connects the given dummy ejb home to an oid and a reference
     * @param home the home
     * @param object the ejb
     * @return the connected ejb
     * @throws ORBInitializationException
     */
    EJBObject getReference(final CorbaEJBHome home, final EJBObject object) throws ORBInitializationException {
        final EJBObjectID objectID = new EJBObjectID(home.getApplicationName(), home.getLocation());
        return configureEjbReference(object, home, objectID);
    }

    private EJBObject createRemoteObjectReference(final CorbaEJBHome home, final Servant servant, final EJBObjectID objectId)
            throws ORBInitializationException {
        try {
            final Object obj = m_ejbObjectPoa.create_reference_with_id(objectId.toByteArray(), getRepositoryID(servant));
            return narrowToEJBObject(obj, home.getRemoteClassName(), home);
        } catch (IOException e) {
            throw new ORBInitializationException(e);
        } catch (ClassNotFoundException e) {
            throw new ORBInitializationException(e);
        }
    }

    private final EJBObject narrowToEJBObject(final Object obj, final String remoteInterfaceName,
            final CorbaEJBHome contextContainer) throws ClassNotFoundException {
        final Class clazz = Class.forName(remoteInterfaceName, true, contextContainer.getClassLoader());
        setEjbContextContainerForThread(contextContainer);
        try {            
            return (EJBObject) PortableRemoteObject.narrow(obj, clazz);
        } finally {
            unsetEjbContextContainerForThread();
        }
    }
    
    public void undeploy() {
        m_ejbObjectPoa.destroy(false, true);
    }

    class EjbServantLocator extends BaseServantLocator {
        EjbServantLocator(final ClassLoader ejbClassLoader) {
            super(ejbClassLoader);
        }

        protected Servant getSelectedServant(final CorbaEJBHome home, final EJBObjectID objectID) {
            return home.getEjbServant(objectID);
        }
    }
}
