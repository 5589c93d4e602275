package oracle.oc4j.corba.transport;

import javax.ejb.EJBObject;

/**
 * An interface collecting all the EJBObject methods 
 * that are necessary for the ORB
 */

public interface CorbaEJBObject
{
    public javax.ejb.EJBObject getCorbaReference();
    
    public void setCorbaReference(javax.ejb.EJBObject reference);
    
    public String getAppName();
    
    /**
     * The reference generator uses this home's application name to pick the generator for identity
     * checks.
     */
    public CorbaEJBHome getCorbaHome();
}
