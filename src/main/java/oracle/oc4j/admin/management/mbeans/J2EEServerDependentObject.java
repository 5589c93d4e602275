package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.J2EEServerDependentObjectProxy;

/**
 * The interface for J2EE ManagedObjects that depend on a J2EE server instance.
 * This could be used to ensure that a managed object does not start/operate
 * when the J2EE server is not started.
*/
public interface J2EEServerDependentObject 
    extends J2EEServerDependentObjectProxy
{
}
