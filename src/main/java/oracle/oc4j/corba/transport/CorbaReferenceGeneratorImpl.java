package oracle.oc4j.corba.transport;

import com.dorbevel.server.ejb.EntityEJBHome;
import com.dorbevel.server.ejb.StatefulSessionEJBHome;
import com.dorbevel.server.ejb.StatelessSessionEJBHome;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

import oracle.oc4j.corba.ORBInitializationException;
import oracle.oc4j.corba.POAPolicyCreationStrategy;

import org.omg.PortableServer.POA;

class CorbaReferenceGeneratorImpl
    implements CorbaReferenceGenerator
{
    /**
     * Shared by all instances, this maps each application name to a map of location to home. put
     * locks on this map.
     */
    private static Map s_appLocators = new HashMap();
    
    /**
     * There is one generator of each kind per application name, created on first use and dropped
     * by undeployApplication.
     */
    private HashMap m_homeRefGenerators = new HashMap();
    private HashMap m_ejbRefGenerators = new HashMap();
    
    /** The root POA */
    protected POA m_rootPoa = null;
    
    /** The POA Policy creation delegate strategy */
    private POAPolicyCreationStrategy m_policyStrategy = null;

    CorbaReferenceGeneratorImpl(
        POA rootPoa, POAPolicyCreationStrategy strategy)
    {
        m_rootPoa = rootPoa;
        m_policyStrategy = strategy;
    }
    
    
        
    /**
     * @return the CORBA Home reference for the bean
     */
    public EJBHome getHomeReference(CorbaEJBHome descriptor)
        throws ORBInitializationException
    {
        return getHomeReferenceGenerator(descriptor).
            getHomeReference(descriptor);
    }
    
    /**
     * @return whether the clientHomeRef is identical to the given descriptor
     */
    public boolean isIdentical(
        EJBHome clientHomeRef, CorbaEJBHome descriptor)
        throws ORBInitializationException
    {
        return getHomeReferenceGenerator(descriptor).
            isIdentical(clientHomeRef, descriptor);
    }
    
    /**
     * @return whether the clientEjbRef is identical to the given descriptor
     */
    public boolean isIdentical(
        EJBObject clientEjbRef, CorbaEJBObject descriptor)
    {
        try
        {
            // Unlike the home check, a failure to obtain the generator is logged and reported as
            // not identical.
            return getEjbReferenceGenerator(descriptor.getCorbaHome()).
                isIdentical(clientEjbRef, descriptor);
        }
        catch(ORBInitializationException e)
        {
            com.dorbevel.server.ejb.logging.EJBIiopMessages.
                warningUnableToPerformIdentityCheck(e);

            return false;
        }
    }
    
    /**
     * Registers the home in its application's locator and deploys it with
     * the application's HomeReferenceGenerator
     */
    synchronized void deployHome(
        CorbaEJBHome descriptor
    )
        throws ORBInitializationException
    {
        // Registers the home before the generator deploys it. A home with the same application and
        // location replaces the earlier entry.
        CorbaReferenceGeneratorImpl.put(descriptor.getApplicationName(),
        descriptor.getLocation(), descriptor);
        getHomeReferenceGenerator(descriptor).deploy(descriptor);    
    }
    
    /**
     * Creates a CORBA reference for an EJB of the given home.
     */
    synchronized EJBObject deployEjb(
        CorbaEJBHome descriptor, EJBObject impl)
        throws ORBInitializationException
    {
        // The casts pick the matching getReference overload at compile time, so the specific home
        // types are tested before the general CorbaEJBHome branch. A null descriptor fails every
        // test and yields null.
        if(descriptor instanceof StatefulSessionEJBHome)
        {
            return (getEjbReferenceGenerator(descriptor).getReference(
                (StatefulSessionEJBHome)descriptor, impl));
        }
        
        else if(descriptor instanceof StatelessSessionEJBHome)
        {
            return (getEjbReferenceGenerator(descriptor).getReference(
                (StatelessSessionEJBHome)descriptor, impl));
        }
        
        else if(descriptor instanceof EntityEJBHome)
        {
            return (getEjbReferenceGenerator(descriptor).getReference(
                (EntityEJBHome)descriptor, impl));
        }
        
        else if(descriptor instanceof CorbaEJBHome)
        {
            return (getEjbReferenceGenerator(descriptor).getReference(
                descriptor, impl));
        }
        
        else
            return null;
    }

    /**
     * Gets the HomeReferenceGenerator for the home
     */
    private synchronized HomeReferenceGenerator getHomeReferenceGenerator(
        CorbaEJBHome descriptor
    )
        throws ORBInitializationException
    {
        // The first descriptor seen for an application is the one the shared generator is built
        // with. Later homes of that application reuse it.
        String key = descriptor.getApplicationName();
        HomeReferenceGenerator result =
                (HomeReferenceGenerator)m_homeRefGenerators.get(key);

        if(result == null)
        {
            result = new HomeReferenceGenerator(
                m_rootPoa, m_policyStrategy, descriptor);
                
            m_homeRefGenerators.put(key, result);
        }
        return result;
    }
    
    /**
     * Gets the EJBObjectReferenceGenerator for the home
     */
    private synchronized EJBObjectReferenceGenerator getEjbReferenceGenerator(
        CorbaEJBHome descriptor
    )
        throws ORBInitializationException
    {
        EJBObjectReferenceGenerator result =
            (EJBObjectReferenceGenerator)m_ejbRefGenerators.get(
                descriptor.getApplicationName());

        if(result == null)
        {
            result = new EJBObjectReferenceGenerator(
                m_rootPoa, m_policyStrategy, descriptor);

            m_ejbRefGenerators.put(descriptor.getApplicationName(),
                result);
        }
        return result;
    }

     /**
     * This method is used to let the CorbaReferenceGeneratorImpl know to cleanup it's resources.
     */

    public void undeployApplication(String applicationName) {

        // Each removal is checked, so undeploying an unknown application does nothing. The
        // removals hold the generators' lock, the undeploys not: the POA's destruction waits for
        // the calls in progress, which may look up a generator.
        HomeReferenceGenerator hrg;
        synchronized (this)
        {
            hrg = (HomeReferenceGenerator) m_homeRefGenerators.remove(applicationName);
        }

        if(hrg != null)
            hrg.undeploy();

        EJBObjectReferenceGenerator eorg;
        synchronized (this)
        {
            eorg = (EJBObjectReferenceGenerator) m_ejbRefGenerators.remove(applicationName);
        }

        if(eorg != null)
            eorg.undeploy();

        synchronized (s_appLocators)
        {
            s_appLocators.remove(applicationName);
        }

    }

    /**
     * Put the descriptor for the location in the application
     */
    private static void put(
        String application,
        String location,
        CorbaEJBHome descriptor)
    {
        // Locks so the lookup-or-create and the put happen as one step.
        synchronized (s_appLocators)
        {
            Map appMap = getApplicationLocator(application);
            appMap.put(location, descriptor);
        }
    }
    
    /**
     * Get the locator map for the application
     */
    static Map getApplicationLocator(
        String application)
    {
        // This never returns null, because an unknown application gets an empty map stored for it.
        synchronized (s_appLocators)
        {
            Map appMap = (Map)s_appLocators.get(application);
            if (appMap == null)
            {
                appMap = new HashMap();
                s_appLocators.put(application, appMap);
            }

            return appMap;
        }
    }
    
            
}
