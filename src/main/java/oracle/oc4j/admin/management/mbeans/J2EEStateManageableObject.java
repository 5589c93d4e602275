package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.J2EEStateManageableObjectProxy;

/**
 * The interface for all the J2EE objects that can be managed
 * based on state. Also see the StateManageable interface.
*/
public interface J2EEStateManageableObject 
    extends J2EEStateManageableObjectProxy, 
            J2EEServerDependentObject, 
            StateManageable
{
}
