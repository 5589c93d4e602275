/*
 * The MBean attribute calls resolve to the home and its descriptor. Instance counts come from the
 * pool for a stateless home and from the active sessions of a stateful one. Setters change only
 * the in-memory descriptor, or the stateful home's replication policy, until persistChanges saves
 * them.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.SessionBeanDescriptor;
import com.oracle.bricks.j2ee.ReplicationPolicy;

import java.io.File;
import java.io.IOException;

import javax.management.MBeanException;

import oracle.oc4j.admin.management.callbackinterfaces.StatefulSessionBeanCallBackIf;
import oracle.oc4j.admin.management.callbackinterfaces.StatelessSessionBeanCallBackIf;

/**
 * What the session bean MBeans read and change of a deployed bean: its live instance counts
 * and its pool settings; persistChanges writes them to the module's orion-ejb-jar.xml.
 */
public class SessionBeanCallBack implements StatelessSessionBeanCallBackIf, StatefulSessionBeanCallBackIf {
    private final AbstractEJBHome home;

    public SessionBeanCallBack(AbstractEJBHome home) {
        this.home = home;
    }

    private BeanDescriptor descriptor() {
        return home.getDescriptor();
    }

    /**
     * Any home that is not stateless is cast to StatefulSessionEJBHome, so the home must be one of
     * the two.
     */
    public int getActiveInstances() {
        return home instanceof StatelessSessionEJBHome ? ((StatelessSessionEJBHome) home).getPool().getActiveInstances()
                                                       : ((StatefulSessionEJBHome) home).getActiveSessions();
    }

    public int getActiveInstancesHighWaterMark() {
        return home instanceof StatelessSessionEJBHome ? ((StatelessSessionEJBHome) home).getPool().getActiveInstancesHighWaterMark()
                                                       : ((StatefulSessionEJBHome) home).getActiveSessionsHighWaterMark();
    }

    public int getMaxInstances() { return descriptor().getMaxInstances(); }
    public void setMaxInstances(int max) { descriptor().setMaxInstances(max); }
    public int getMinInstances() { return descriptor().getMinInstances(); }
    public void setMinInstances(int min) { descriptor().setMinInstances(min); }
    public int getTransactionTimeout() { return descriptor().getTransactionTimeout(); }
    public void setTransactionTimeout(int timeout) { descriptor().setTransactionTimeout(timeout); }
    /**
     * The passivation idle timeout is stored as the descriptor's cache timeout.
     */
    public int getPassivationIdleTimeout() { return descriptor().getCacheTimeout(); }
    public void setPassivationIdleTimeout(int timeout) { descriptor().setCacheTimeout(timeout); }

    /**
     * Only valid for a stateful home; the stateful home returns the same policy object on every
     * call.
     */
    private ReplicationPolicy replication() {
        return ((StatefulSessionEJBHome) home).getReplicationPolicy();
    }

    public String getReplicationPolicyTrigger() { return replication().getReplicationTriggerName(); }
    /** A stateful session's whole instance is copied. */
    public String getReplicationPolicyScope() { return replication().isNone() ? "none" : "allAttributes"; }
    /** The bean's trigger, kept in orion-ejb-jar.xml as the session-deployment's replication attribute. */
    public void setReplicationPolicy(String trigger) {
        // The descriptor stores the name read back from the policy after conversion, not the raw
        // argument.
        replication().setReplicationTrigger(ReplicationPolicy.convertReplicationTrigger(trigger));
        ((SessionBeanDescriptor) descriptor()).setReplication(replication().getReplicationTriggerName());
    }

    public void persistChanges() throws MBeanException {
        try {
            // Writes the whole package's descriptor, not just this bean's, into the module's work
            // directory; an IOException becomes an MBeanException.
            descriptor().getEJBPackage().writeOracleEJBJarXML(new File(home.getModule().getWorkDirectory(), "orion-ejb-jar.xml"));
        } catch (IOException e) {
            throw new MBeanException(e, "Unable to write orion-ejb-jar.xml");
        }
    }
}
