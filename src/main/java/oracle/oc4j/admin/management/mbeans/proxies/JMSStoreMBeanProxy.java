package oracle.oc4j.admin.management.mbeans.proxies;

/**
 * Client-side view of the {@code JMSStoreMBean} management interface, which extends it.
 */
public interface JMSStoreMBeanProxy
{
}
