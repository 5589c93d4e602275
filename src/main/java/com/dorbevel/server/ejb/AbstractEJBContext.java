/*
 * Keeps per-instance container state (the bean object, its interceptor instances, its client
 * wrapper, a last-used time and whether the current call reached the bean) and answers the bean's
 * EJBContext calls. Most answers come from the home and its BeanDescriptor: environment entries,
 * security role references, transaction type and the naming context. The caller's identity comes
 * from the current thread's state. Transaction queries are allowed only for container-managed
 * beans that are inside a transaction, and subclasses can supply an entity's primary key.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.server.RuntimeSecurityRole;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.SecurityRoleReference;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.logging.EJBRuntimeMessages;

import java.security.Identity;
import java.security.Principal;
import java.util.Iterator;
import java.util.Properties;

import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.TimerService;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.UserTransaction;

/**
 * The container's side of one bean instance: the instance, its interceptor instances, its home
 * and the wrapper it serves, and the EJBContext the bean sees.
 */
public abstract class AbstractEJBContext implements EJBContext {
    private final AbstractEJBHome home;
    private Object bean;
    /**
     * Starts empty rather than null; the home's createInstance replaces it with instances whose
     * order matches its interceptor dependency managers, index i going to manager i + 1.
     */
    private Object[] userInterceptorInstances = new Object[0];
    private AbstractEJBObject wrapper;
    private long lastUsed = System.currentTimeMillis();
    /** whether the current call reached the bean's own method (a refused call does not) */
    private boolean beanCalled;

    protected AbstractEJBContext(AbstractEJBHome home) {
        this.home = home;
    }

    public AbstractEJBHome getHome() { return home; }
    public BeanDescriptor getBeanDescriptor() { return home.getDescriptor(); }
    public Object getBean() { return bean; }
    public void setBean(Object bean) { this.bean = bean; }
    public Object[] getUserInterceptorInstances() { return userInterceptorInstances; }
    public void setUserInterceptorInstances(Object[] instances) { userInterceptorInstances = instances; }
    public AbstractEJBObject getWrapper() { return wrapper; }
    public void setWrapper(AbstractEJBObject wrapper) { this.wrapper = wrapper; }
    public long getLastUsed() { return lastUsed; }
    public void setLastUsed(long time) { lastUsed = time; }
    public boolean isBeanCalled() { return beanCalled; }
    public void setBeanCalled(boolean called) { beanCalled = called; }

    /** The primary key of the entity the instance stands for; null for sessions. */
    public Object getPrimaryKeyOrNull() {
        // With no key, getTimerService asks the home for a bean-wide timer service; a subclass
        // returning a key gets one per entity.
        return null;
    }

    public EJBHome getEJBHome() {
        return (EJBHome) home.getHomeView(false);
    }

    public EJBLocalHome getEJBLocalHome() {
        return (EJBLocalHome) home.getHomeView(true);
    }

    /** The bean's environment entries as properties (EJB 1.0 style). */
    public Properties getEnvironment() {
        Properties p = new Properties();
        for (Iterator i = getBeanDescriptor().getEnvironmentEntries().iterator(); i.hasNext();) {
            EnvironmentEntry entry = (EnvironmentEntry) i.next();
            // Entries with neither a descriptor nor a deployer value are left out, and the others
            // become strings, so Integer 42 is stored as "42"; internalGetValue converts anew on
            // each of its two calls.
            if (entry.internalGetValue() != null)
                p.setProperty(entry.getName(), String.valueOf(entry.internalGetValue()));
        }
        return p;
    }

    public Identity getCallerIdentity() {
        throw new UnsupportedOperationException("getCallerIdentity is deprecated; use getCallerPrincipal");
    }

    public boolean isCallerInRole(Identity role) {
        throw new UnsupportedOperationException("isCallerInRole(Identity) is deprecated; use isCallerInRole(String)");
    }

    public Principal getCallerPrincipal() {
        return EJBPrivileged.getUser(ThreadState.getCurrentState());
    }

    /**
     * Whether the caller is in the role that the code's role name (a security-role-ref) links to.
     */
    public boolean isCallerInRole(String roleName) {
        // A name with no matching reference is checked as given; if several references share the
        // name, the last one's link is used, and a reference without role-link keeps the name
        // unchanged.
        String role = roleName;
        for (Iterator i = getBeanDescriptor().getSecurityRoleReferences().iterator(); i.hasNext();) {
            SecurityRoleReference ref = (SecurityRoleReference) i.next();
            if (roleName.equals(ref.getRoleName()))
                role = ref.getRoleLink();
        }
        return RuntimeSecurityRole.isUserInRole(EJBPrivileged.getUser(ThreadState.getCurrentState()), role,
                                                getBeanDescriptor().getEJBPackage().getSecurityRoleMappings());
    }

    /**
     * The transaction demarcation of a bean-managed bean; a container-managed bean that asks for
     * it is warned that this is deprecated.
     */
    public UserTransaction getUserTransaction() {
        // A type other than 1, which checkContainerTransaction reports as bean-managed, only logs
        // a warning; a new UserTransaction is still returned on each call.
        if (getBeanDescriptor().getTransactionType() != 1)
            EJBRuntimeMessages.warningCMTUserTransaction(this);
        return new com.dorbevel.server.UserTransactionImpl(com.dorbevel.server.ApplicationServer.getInstance().getTransactionManager());
    }

    public void setRollbackOnly() {
        // Called for its checks: it throws IllegalStateException for a bean-managed bean or when
        // no transaction is active, before any rollback mark is set.
        checkContainerTransaction();
        EJBTransactionManager.getInstance().setContainerRollbackOnly();
    }

    public boolean getRollbackOnly() {
        Transaction tx = checkContainerTransaction();
        try {
            // Only STATUS_MARKED_ROLLBACK counts, so a transaction that has already rolled back
            // reports false.
            return tx.getStatus() == Status.STATUS_MARKED_ROLLBACK;
        } catch (SystemException e) {
            throw new EJBException(e);
        }
    }

    /**
     * The shared precondition of setRollbackOnly and getRollbackOnly; it returns the current
     * transaction so that getRollbackOnly can read its status.
     */
    private Transaction checkContainerTransaction() {
        if (getBeanDescriptor().getTransactionType() == 1)
            throw new IllegalStateException(getBeanDescriptor().getName() + " has bean-managed transactions");
        Transaction tx = EJBTransactionManager.getTransaction();
        if (tx == null)
            throw new IllegalStateException("The method runs in no transaction");
        return tx;
    }

    public TimerService getTimerService() {
        return home.getTimerService(getPrimaryKeyOrNull());
    }

    /**
     * A name of the bean's naming environment (relative to java:comp/env).
     */
    public Object lookup(String name) {
        try {
            // A name like "java:comp/env/jdbc/db" loses its 14-character prefix and becomes
            // "jdbc/db"; any other name, including other java: names, is passed to the environment
            // context unchanged.
            return home.getEnvironmentContext().lookup(name.startsWith("java:comp/env/") ? name.substring(14) : name);
        } catch (NamingException e) {
            // Naming failures become an unchecked IllegalArgumentException that keeps the
            // NamingException as its cause.
            throw new IllegalArgumentException("No " + name + " in the environment of " + getBeanDescriptor().getName(), e);
        }
    }
}
