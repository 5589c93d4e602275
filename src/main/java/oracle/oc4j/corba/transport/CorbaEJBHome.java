/*
 * Contract the ORB layer needs from an EJB home. It extends ContextContainer so that the reference
 * generators can install a home as the thread's context container. It exposes the home's CORBA
 * reference and servant, a servant registry keyed by EJBObjectID, the home's reference generator,
 * and identifying names, class names and its class loader.
 */
package oracle.oc4j.corba.transport;

import com.dorbevel.server.ContextContainer;

import java.util.Set;

import javax.ejb.EJBHome;

import org.omg.PortableServer.Servant;

/**
 * An interface collecting all the EJBHome methods 
 * that are necessary for the ORB
 */

public interface CorbaEJBHome
    extends ContextContainer
{
    public javax.ejb.EJBHome getHomeReference();
    
    public void setHomeReference(javax.ejb.EJBHome reference);

    public Servant getHomeServant();
    
    public void setHomeServant(
        Servant servant
    );

    public String getBeanName();
    
    public void registerEjbServant(
        EJBObjectID ejbObjectID,
        Servant servant
    );

    public Servant getEjbServant(
        EJBObjectID ejbObjectID);
    
    public void setCorbaReferenceGenerator(
        CorbaReferenceGenerator refGenerator);
        
    public CorbaReferenceGenerator getCorbaReferenceGenerator();

    public String getLocation();

    public String getHomeClassName();
    
    public String getApplicationName();
    
    public ClassLoader getClassLoader();
    
    public String getRemoteClassName();

    public Set getEjbIORDescriptorSet();
}
