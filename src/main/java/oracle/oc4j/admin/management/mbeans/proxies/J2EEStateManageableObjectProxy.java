package oracle.oc4j.admin.management.mbeans.proxies;

/**
 * Client-side view of the {@code J2EEStateManageableObject} management interface, which extends it.
 */
public interface J2EEStateManageableObjectProxy
{
}
