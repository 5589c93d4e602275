package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.JMSStoreMBeanProxy;

/**
 * Provide statistics on a JMS Store . This interface defines the methods that
 * can be called either remotely (Managed Bean) or locally (Base Managed Object)
 *
 */
public interface JMSStoreMBean extends JMSStoreMBeanProxy,
                                       J2EEManagedObject,
                                       StatisticsProvider
{
  /**
   * Returns the dest value given to the JMSStore constructor, exposed as the read-only destination
   * attribute.
   */
  public String getdestination();
}
