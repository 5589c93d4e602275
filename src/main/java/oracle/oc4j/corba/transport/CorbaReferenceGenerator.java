package oracle.oc4j.corba.transport;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

import oracle.oc4j.corba.ORBInitializationException;

/**
 * Interface used to generate EJB and Home references according to the naming
 * convention of this particular ORB layer.
 */
 
public interface CorbaReferenceGenerator
{
    /**
     * @return the CORBA Home reference for the bean
     */
    public EJBHome getHomeReference(CorbaEJBHome home)
        throws ORBInitializationException;
    
    /**
     * @return whether the clientHomeRef is identical to the given descriptor
     */
    public boolean isIdentical(
        EJBHome clientHomeRef, CorbaEJBHome descriptor)
        throws ORBInitializationException;
    
    /**
     * @return whether the clientEjbRef is identical to the given descriptor
     */
    public boolean isIdentical(
        EJBObject clientEjbRef, CorbaEJBObject descriptor);
}
