/*
 * Declares both views of a module's beans, ObjectNames and their string forms. Either lookup may
 * throw JMXException.
 */
package oracle.oc4j.admin.management.mbeans;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.oc4j.admin.management.mbeans.proxies.EJBModuleMBeanProxy;

public abstract interface EJBModuleMBean
  extends EJBModuleMBeanProxy, J2EEModule
{
  public abstract String[] getejbs()
    throws JMXException;

  public abstract ObjectName[] getEjbs()
    throws JMXException;
}
