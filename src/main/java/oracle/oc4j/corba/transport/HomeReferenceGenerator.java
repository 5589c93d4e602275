/*
 * Publishes one application's EJB homes over CORBA. The constructor builds a POA named after the
 * application, activates it and installs a locator that answers requests with the home's stored
 * servant. deploy makes a servant, stores it on the home, creates a reference keyed by application
 * and location, binds it in the naming service under application/location and narrows it to the
 * home interface. undeploy unbinds the application's naming entry and destroys the POA.
 */
package oracle.oc4j.corba.transport;

import com.dorbevel.server.ejb.logging.EJBIiopMessages;

import javax.ejb.EJBHome;
import javax.rmi.PortableRemoteObject;

import oracle.oc4j.corba.ORBConfigurationException;
import oracle.oc4j.corba.ORBInitializationException;
import oracle.oc4j.corba.POAPolicyCreationStrategy;
import oracle.oc4j.corba.ServerOrbManager;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.UserException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.Servant;

/**
 * Creates a CORBA reference for an EJB Home
 */
class HomeReferenceGenerator extends AbstractReferenceGenerator {

    private POA m_homePoa = null;
    /**
     * Set in the constructor; names both the POA and the naming context used for binding and
     * unbinding.
     */
    private String m_applicationName;

    HomeReferenceGenerator(final POA rootPoa, POAPolicyCreationStrategy policyStrategy, final CorbaEJBHome home) throws ORBInitializationException {
        m_homePoa = null;
        try {
            Policy policies[] = createPOAPolicies(home, rootPoa,policyStrategy);
            m_applicationName = home.getApplicationName();
            m_homePoa = createPOA(new StringBuffer().append("oc4j.ejb.home.").append(m_applicationName).toString(), rootPoa, policies);
            // Activated here so requests on home references are dispatched rather than held.
            m_homePoa.the_POAManager().activate();
        } catch (ORBConfigurationException e) {
            throw new ORBInitializationException(e);
        } catch (AdapterInactive adapterInactive) {
            throw new ORBInitializationException(adapterInactive);
        }
        setServantLocator(m_homePoa, new HomeServantLocator());
    }

    EJBHome getHomeReference(final CorbaEJBHome homeSupport) {
        return homeSupport.getHomeReference();
    }

    boolean isIdentical(final EJBHome clientReference, final CorbaEJBHome ejbHome) {
        // Client references that are not CORBA objects are never identical; others are compared
        // with the reference stored by deploy.
        if (!(clientReference instanceof org.omg.CORBA.Object))
            return false;
        else
            return equivalentCORBAObjects(ejbHome.getHomeReference(), clientReference);
    }

    void deploy(final CorbaEJBHome home) throws ORBInitializationException {
        // The servant is stored on the home before the reference is created and bound, so the
        // locator can return it once clients can reach the name.
        final Servant servant = createServantForHomeWrapper(home);
        home.setHomeServant(servant);
        home.setHomeReference(createHomeObjectReference(home, servant));
    }

    private EJBHome createHomeObjectReference(final CorbaEJBHome home, final Servant servant) throws ORBInitializationException {
        try {
            // The framed serialized bytes of this application-and-location id become the POA
            // object id.
            final EJBObjectID objectID = new EJBObjectID(home.getApplicationName(), home.getLocation());
            final org.omg.CORBA.Object obj = m_homePoa.create_reference_with_id(objectID.toByteArray(), getRepositoryID(servant));
            bindHomeReference(home, obj);
            return narrowToEjbHome(obj, home);
        } catch (Exception e) {
            EJBIiopMessages.severeUnableToCreateHomeReference(home,e);
            throw new ORBInitializationException(e.getMessage());
        }
    }

    private void bindHomeReference(final CorbaEJBHome home, final org.omg.CORBA.Object obj) throws InvalidName, ORBConfigurationException, NotFound,
            CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName {
        try {
            final NamingContext rootContext = NamingContextHelper.narrow(ServerOrbManager.getOrb().resolve_initial_references("NameService"));
            final org.omg.CosNaming.NameComponent name[] = { new NameComponent(home.getLocation(), "") };
            // rebind replaces an existing binding for the same location, so redeploying does not
            // fail with AlreadyBound.
            getCorbaApplicationContext(rootContext).rebind(name, obj);
        } catch (OBJECT_NOT_EXIST e) {
            EJBIiopMessages.severeUnableToRegisterHome(home,e);
        }
    }

    private void unbindApplication() throws InvalidName, ORBConfigurationException, NotFound, CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName {
        try {
            final NamingContext rootContext = NamingContextHelper.narrow(ServerOrbManager.getOrb().resolve_initial_references("NameService"));
            final org.omg.CosNaming.NameComponent name[] = { new NameComponent(m_applicationName, "") };
            // Unbinding the application's name removes the entry under which every home of the
            // application was bound.
            rootContext.unbind(name);
        } catch (OBJECT_NOT_EXIST e) {
            EJBIiopMessages.severeUnableToUnregisterHomes(m_applicationName,e);
        }
    }

    private NamingContext getCorbaApplicationContext(final NamingContext rootContext) throws CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, NotFound {
        final org.omg.CosNaming.NameComponent name[] = { new NameComponent(m_applicationName, "") };
        NamingContext appContext;
        try {
            appContext = NamingContextHelper.narrow(rootContext.resolve(name));
        } catch (NotFound notFound) {
            // First home of the application: create its context and bind it under the application
            // name.
            appContext = rootContext.new_context();
            try {
                rootContext.bind_context(name, appContext);
            } catch (AlreadyBound alreadyBound) {
                // AlreadyBound here means the name became bound after resolve failed; it is turned
                // into an unchecked exception.
                throw new ORBSystemException(alreadyBound);
            }
        }
        return appContext;
    }

    private Servant createServantForHomeWrapper(final CorbaEJBHome home) throws ORBInitializationException {
        return createServantForWrapper(home);
    }

    private EJBHome narrowToEjbHome(final Object obj, final CorbaEJBHome home) throws ClassNotFoundException {
        final Class clazz = Class.forName(home.getHomeClassName(), true, home.getClassLoader());
        // The home is the thread's EJB context container only while narrowing; finally clears it
        // even when narrow throws.
        setEjbContextContainerForThread(home);
        try {
            return (EJBHome) PortableRemoteObject.narrow(obj, clazz);
        } finally {
            unsetEjbContextContainerForThread();
        }
    }

    public void undeploy() {
        try {
            unbindApplication();
        } catch (UserException e) {
            EJBIiopMessages.warningErrorUndeployingApplication(m_applicationName,e);
        } finally {
            // The POA is destroyed even when unbinding fails; the arguments skip etherealizing
            // servants and make destroy wait for in-progress requests.
            m_homePoa.destroy(false, true);
        }
    }

    class HomeServantLocator extends BaseServantLocator {
        /**
         * The object id is not used here; every request on this POA gets the home's one servant.
         */
        protected Servant getSelectedServant(final CorbaEJBHome home, final EJBObjectID objectID) {
            return home.getHomeServant();
        }
    }

}
