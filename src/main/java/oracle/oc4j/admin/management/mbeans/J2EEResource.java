package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.J2EEResourceProxy;

/**
 * The interface for the J2EE Resource Managed Objects.
 * Resources represent any entity to which J2EE components 
 * may write either directly or indirectly
 * (i.e. resources include JDBC drivers, connection pool and resource factories, 
 *  etc, but not java/j2ee or application packages)
*/
public interface J2EEResource 
    extends J2EEResourceProxy, 
            J2EEServerDependentObject
{
}
