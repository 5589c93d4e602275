/*
 * Declares the two operations that return an application's naming bindings as indented text or as
 * XML.
 */
package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.JNDIResourceMBeanProxy;

public interface JNDIResourceMBean extends J2EEResource, JNDIResourceMBeanProxy
{
        public String getBindingsAsString();
        public String getBindingsAsXMLString();        
}
