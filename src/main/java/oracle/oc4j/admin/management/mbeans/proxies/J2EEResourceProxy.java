package oracle.oc4j.admin.management.mbeans.proxies;

/**
 * Client-side view of the {@code J2EEResource} management interface, which extends it.
 */
public interface J2EEResourceProxy
{
}
