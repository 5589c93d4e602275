/*
 * Marker interface that joins the compiler proxy and server-dependent object contracts and adds no
 * methods.
 */
package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.CompilerMBeanProxy;

public abstract interface CompilerMBean
  extends CompilerMBeanProxy, J2EEServerDependentObject
{
}
