package oracle.oc4j.admin.management.callbackinterfaces;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;

/**
 * Runtime side of a stateful session-bean MBean.
 */
public interface StatefulSessionBeanCallBackIf extends SessionBeanCallBackIf
{
  /** Writes the changed settings to the bean's deployment configuration. */
  public void persistChanges()
    throws MBeanException, RuntimeOperationsException, InstanceNotFoundException;
  public int getPassivationIdleTimeout();
  public void setPassivationIdleTimeout(int timeout) throws JMXException;
  public String getReplicationPolicyTrigger();
  public String getReplicationPolicyScope();
  public void setReplicationPolicy(String trigger);
}
