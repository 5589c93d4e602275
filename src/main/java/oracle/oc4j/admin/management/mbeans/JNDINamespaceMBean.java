package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.JNDINamespaceMBeanProxy;

/**
 * Managed Bean version of {@linkplain JNDINamespace}.
 *
 */
public interface JNDINamespaceMBean extends JNDINamespaceMBeanProxy, J2EEResource
{
    /**
     * Returns the JNDI bindings of every application in one XML document, or null on failure.
     */
    public String getAllBindingsAsXMLString();
}
