package oracle.oc4j.admin.management.callbackinterfaces;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;

/**
 * Runtime side of a stateless session-bean MBean.
 */
public interface StatelessSessionBeanCallBackIf extends SessionBeanCallBackIf
{
  /** Writes the changed settings to the bean's deployment configuration. */
  public void persistChanges()
    throws MBeanException, RuntimeOperationsException, InstanceNotFoundException;
}
