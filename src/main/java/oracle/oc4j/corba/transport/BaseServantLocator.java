package oracle.oc4j.corba.transport;

import com.dorbevel.server.ApplicationContextClassLoader;
import com.dorbevel.server.ApplicationServerThread;
import com.dorbevel.server.ContextContainer;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.logging.EJBIiopMessages;

import java.security.AccessController;

import oracle.j2ee.util.SetContextClassLoaderAction;
import oracle.oc4j.common.CommonThreadState;

import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantLocatorPackage.CookieHolder;

/**
 * Resolves the home from each object ID and runs the request with that home as the thread's
 * context container, restoring the previous one afterwards.
 */
abstract class BaseServantLocator
    extends org.omg.CORBA.LocalObject
    implements org.omg.PortableServer.ServantLocator
{
    /** The class loader for the current EJB Container */
    private ClassLoader m_ejbClassLoader;
    
    /**
     * The saved container is per thread, so preinvoke and postinvoke must run on the same thread
     * for the restore to match.
     */
    private ThreadLocal m_contextContainer = new ThreadLocal();
 
    /**
     * Creates a locator with no class loader; object IDs are then extracted
     * without an EJB class loader.
     */
    protected BaseServantLocator()
    {
    }
    
    /**
     * Creates a locator that uses the passed in class loader when extracting
     * object IDs.
     *
     * @param ejbClassLoader the class loader for the EJB home that is handling
     * this servant manager.
     */
    protected BaseServantLocator(ClassLoader ejbClassLoader)
    {
        m_ejbClassLoader = ejbClassLoader;
    }
 
    /**
     * Called before the request is dispatched to the servant.
     *
     * @see {@link org.omg.PortableServer.ServantLocatorOperations#preinvoke }
     */
    public Servant preinvoke(
        byte[] oid,
        POA adapter,
        String operation,
        CookieHolder the_cookie
    ) throws ForwardRequest
    {
        // A bad object ID throws OBJ_ADAPTER before any container is switched, so there is nothing
        // to restore.
        EJBObjectID ejbObjectID = getObjectID(oid);
        CorbaEJBHome home = HomeLocator.getHome(ejbObjectID);
        // Switched before selecting the servant so getSelectedServant runs in the home's context.
        pushHomeContextContainer(home);
        Servant servant = getSelectedServant(home, ejbObjectID);
        if (servant == null)
        {
            // a removed session, or one of an earlier deployment: the client gets NoSuchObjectException
            popHomeContextContainer();
            throw new org.omg.CORBA.OBJECT_NOT_EXIST("No bean object for this reference");
        }
        return servant;
    }

    /**
     * Called after the request has been processed by the servant.
     *
     * @see {@link org.omg.PortableServer.ServantLocatorOperations#postinvoke}
     */
     
     public void postinvoke(
        byte[] oid,
        POA adapter,
        String operation,
        Object the_cookie,
        Servant the_servant
     )
     {
        // This is a no-op when the thread has no server ThreadState. The context class loader set
        // in preinvoke stays.
        popHomeContextContainer();
     }
     
     /**
      * Returns the servant to dispatch to for the given home and object ID
      */
      
     protected abstract Servant getSelectedServant(
        CorbaEJBHome home, EJBObjectID ejbObjectID);
 
     /**
      * Pushes the given ContextContainer onto the ThreadState and saves the
      * previous ContextContainer
      */
     private void pushHomeContextContainer(CorbaEJBHome homeContainer)
     {
        ThreadState ts = getThreadState();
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
        if ((!(thread instanceof ApplicationServerThread))
            && (!(thread.getContextClassLoader() instanceof ApplicationContextClassLoader))) {
            AccessController.doPrivileged(new SetContextClassLoaderAction(thread, new ApplicationContextClassLoader()));    
        }
    }
    
    /**
     * Resets the ContextContainer back to the previously saved ContextContainer
     */
    private void popHomeContextContainer()
    {
        ThreadState ts = getThreadState();
        if(ts != null)
        {
            ts.contextContainer = 
                (ContextContainer)m_contextContainer.get();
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
    
    private EJBObjectID getObjectID(byte[] oid)
    {
        try
        {
            // m_ejbClassLoader is null when the no-argument constructor was used. Any Throwable,
            // errors included, becomes OBJ_ADAPTER.
            return (EJBObjectID)EJBObjectID.extract(oid, m_ejbClassLoader);
        }
        catch(Throwable t)
        {
            EJBIiopMessages.severeUnableToReadEJBObjectID(t);
            throw new org.omg.CORBA.OBJ_ADAPTER(
                "EjbServantLocator could not read object ID");
        }
    }
}
