package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.oc4j.admin.management.mbeans.proxies.StatefulSessionBeanMBeanProxy;

/**
 * MBean interface for representing a StatefulSessionBean.
 *
 */
public interface StatefulSessionBeanMBean
extends
        StatefulSessionBeanMBeanProxy,
        SessionBean
{

    /**
     * Get the time-out after which an idle instance
     * is passivated.
     *
     * Configuration properties related to this method:
<PRE>
    &lt;passivation-idle-timeout&gt;&lt;/passivation-idle-timeout&gt;
</PRE>
     */
    public int getpassivationIdleTimeout()
    throws JMXException;

    /**
     * Set the time-out after which an idle instance
     * is passivated.
     *
     * Configuration properties related to this method:
<PRE>
    &lt;passivation-idle-timeout&gt;&lt;/passivation-idle-timeout&gt;
</PRE>
     */
    public void setpassivationIdleTimeout(int timeout)
    throws JMXException;


    /**
     *
     * Set the replication policy based on the trigger name
     */

    public void setReplicationPolicy(String triggerName);

    /**
     * Get the replication policy trigger.
     */
    public String getReplicationPolicyTrigger();

    /**
     * Get the replication policy scope.
     */
    public String getReplicationPolicyScope();

    /**
     * Get the number of active instances.
     */
    public int getactiveInstances();

}
