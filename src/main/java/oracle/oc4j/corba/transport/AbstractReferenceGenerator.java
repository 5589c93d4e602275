/*
 * Base for the generators that build CORBA references for EJB homes, made of final helpers that
 * subclasses combine. The helpers install a home as the thread's context container and later
 * restore the previous one, build POA policies by handing the server defaults to a strategy,
 * create a child of the root POA, install a servant locator on it, and wrap a Remote object in an
 * RMI-IIOP Tie bound to the server ORB. The thread-local slot carries the previous container from
 * setEjbContextContainerForThread to unsetEjbContextContainerForThread, so the two calls must be
 * paired on the same thread.
 */
package oracle.oc4j.corba.transport;

import com.dorbevel.server.ApplicationContextClassLoader;
import com.dorbevel.server.ApplicationServerThread;
import com.dorbevel.server.ContextContainer;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.logging.EJBIiopMessages;

import java.rmi.Remote;
import java.security.AccessController;

import javax.rmi.CORBA.Tie;

import oracle.j2ee.util.SetContextClassLoaderAction;
import oracle.oc4j.common.CommonThreadState;
import oracle.oc4j.corba.ORBConfigurationException;
import oracle.oc4j.corba.ORBInitializationException;
import oracle.oc4j.corba.POAPolicyCreationStrategy;
import oracle.oc4j.corba.ServerOrbManager;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

abstract class AbstractReferenceGenerator
{
    /**
     * Holds one saved container per thread, one level deep. Example: original O, then set(A) saves
     * O, then set(B) saves A; a later unset restores A, and O can no longer be reached.
     */
    private ThreadLocal m_contextContainer = new ThreadLocal();
    
    /**
     * Saves the previous ContextContainer and sets the context for the provided
     * ContextContainer
     */
    protected final void setEjbContextContainerForThread(
        CorbaEJBHome homeContainer
    )
    {
        ThreadState ts = getThreadState();
        // If the current thread state is not a ThreadState, nothing is saved or changed, and unset
        // likewise does nothing on such a thread.
        if(ts != null)
        {
            m_contextContainer.set(ts.contextContainer);
            ts.contextContainer = homeContainer;
        
            setContextClassLoader();
        }
    }
    
    private void setContextClassLoader()
    {
        Thread thread = Thread.currentThread();
        // A fresh ApplicationContextClassLoader is installed only on threads that are not
        // application server threads and do not already use one. It runs privileged so that the
        // permission check uses this code's protection domain. unset does not undo this.
        if ((!(thread instanceof ApplicationServerThread))
            && (!(thread.getContextClassLoader() instanceof ApplicationContextClassLoader))) {
            AccessController.doPrivileged(new SetContextClassLoaderAction(thread, new ApplicationContextClassLoader()));    
        }
    }
    
    private ThreadState getThreadState()
    {
        CommonThreadState currentThreadState = CommonThreadState.getCurrent();
        
        if (currentThreadState instanceof ThreadState)
            return (ThreadState)currentThreadState;
        else
            return null;
    }
    
    /**
     * Resets the ContextContainer to the previous set container
     */
    protected final void unsetEjbContextContainerForThread()
    {
        ThreadState ts = getThreadState();
        if(ts != null)
        {
            // Without an earlier set on this thread, the ThreadLocal returns null, and the
            // container becomes null.
            ts.contextContainer = 
                (ContextContainer)m_contextContainer.get();
        }
    }
    
    /**
     * Returns a CORBA equivalence check
     */
    protected final boolean equivalentCORBAObjects(
        Object lockedCORBAReference, Object actualCORBAReference
    )
    {
        // Both arguments must be CORBA objects, or a ClassCastException is thrown. Under CORBA
        // rules a true result means the references denote the same object, but false does not
        // prove that they differ.
        return ((org.omg.CORBA.Object)lockedCORBAReference).
            _is_equivalent((org.omg.CORBA.Object)actualCORBAReference);  
    }
    
    /**
     * Delegates to the POAPolicyCreationStrategy to create POA Policies
     */
    protected final Policy[] createPOAPolicies(
        CorbaEJBHome pm_corbaHome, POA m_rootPoa, 
        POAPolicyCreationStrategy pm_policyStrategy
    ) throws ORBConfigurationException
    {
        // The server's default policies come first, and the strategy receives them together with
        // the root POA and the ORB to produce the final array.
        Policy[] pm_poaPolicies 
            = ServerOrbManager.getDefaultPoaPolicies(m_rootPoa, pm_corbaHome);
        
        //delegate policy creation to the given strategy
        return pm_policyStrategy.createPoaPolicies(
            pm_poaPolicies,m_rootPoa, ServerOrbManager.getOrb());
    }
    
    /**
     * Creates a POA with the supplied policies
     */
    protected final POA createPOA(
        String pm_poaName, POA m_rootPoa, Policy[] m_poaPolicies
    ) throws ORBInitializationException
    {
        try
        {
            // The child shares the root's POA manager, so its request processing is activated and
            // held together with the root's.
            return m_rootPoa.create_POA(
                pm_poaName, m_rootPoa.the_POAManager(), m_poaPolicies);
        }
        catch (org.omg.PortableServer.POAPackage.InvalidPolicy e)
        {
            // Both checked failures are logged and rethrown as ORBInitializationException carrying
            // only the original message.
            EJBIiopMessages.severeUnableToCreatePoa(e);
            throw new ORBInitializationException(e.getMessage());
        }
        catch (org.omg.PortableServer.POAPackage.AdapterAlreadyExists e)
        {
            EJBIiopMessages.severeUnableToCreatePoa(e);
            throw new ORBInitializationException(e.getMessage());
        }
    }
    
    /**
     * Sets the ServantLocator on the POA
     */
    protected final void setServantLocator(
        POA pm_poa, BaseServantLocator locator
    ) throws ORBInitializationException
    {
        try
        {
            // Under CORBA rules, set_servant_manager raises WrongPolicy unless the POA was created
            // with the USE_SERVANT_MANAGER policy.
            pm_poa.set_servant_manager(locator);
        }
        catch (org.omg.PortableServer.POAPackage.WrongPolicy e)
        {
            EJBIiopMessages.severeUnableToSetServantLocator(e);
            throw new ORBInitializationException(
                "Could not set servant locator on POA");
        }
    }
    
    /**
     * Gets the repository id for the servant
     */
    protected final String getRepositoryID(Servant servant)
    {
        // Uses the first entry, which by CORBA convention is the most-derived interface's
        // repository id. The POA and object ID arguments are passed as null.
        return servant._all_interfaces(null, null)[0];
    }
    
    /**
     * Creates the servant object for the wrapper
     */
    protected final Servant createServantForWrapper(
        Object wrapper
    ) throws ORBInitializationException
    {
        Servant servant;
        
        if(wrapper instanceof java.rmi.Remote)
        {
            try
            {
                // Any exception while fetching or binding the Tie is logged and wrapped, with the
                // exception's text appended to the message.
                Tie tie = ServerOrbManager.getTieForWrapper(wrapper);
                tie.setTarget((Remote) wrapper);
                tie.orb(
                    ServerOrbManager.getOrb());
                servant = (Servant) tie;
            }
            catch (Exception e)
            {
                EJBIiopMessages.severeUnableToCreateServant(e);
                throw new ORBInitializationException("Could not create "
                    + "Servant: "+e);
            }
        }
        else
        {
            // Only java.rmi.Remote wrappers can be set as a Tie's target.
            throw new ORBInitializationException(
                "Wrapper object does not implement Remote");
        }
        
        return servant;
    }    
}
