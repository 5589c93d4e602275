package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.JMSSessionMBeanProxy;

/**
 * Provide statistics and configuration information on a JMS Session. This 
 * interface defines the methods that can be called either remotely (Managed Bean)
 * or locally (Base Managed Object)
 *
 */
public interface JMSSessionMBean extends JMSSessionMBeanProxy,
                                         J2EEManagedObject,
                                         StatisticsProvider
{
  /** Name of the domain => PTP or PUBSUB */
  public String getdomain();
  /** Client's acknowledgement mode */
  public String getacknowledgeMode();
  /** Is this XA connection? */
  public boolean getisXA();
  /** Is a user transaction in progress? */
  public boolean istransacted();
  /** The ID assigned to the transaction that a user has started */
  public String gettxid();
  /** The ID assigned by the coordinator for a coordinated transaction */
  public String getxid();
  /** Name of the session listener if any */
  public String getsessionListener();
}
