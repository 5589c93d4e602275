package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.StatelessSessionBeanMBeanProxy;

/**
 * MBean interface for representing a StatelessSessionBean.
 */
public interface StatelessSessionBeanMBean
extends
        StatelessSessionBeanMBeanProxy,
        SessionBean
{

  /**
   * Get the number of active instances.
   */
  public int getactiveInstances();


}
