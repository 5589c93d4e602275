package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.system.TxLifecycleCallback;

import javax.ejb.EJBException;
import javax.transaction.Synchronization;

/**
 * Ties a container-managed entity's state to the calls on it: when the call's transaction
 * context is set up, the instance is loaded from the entity's row; when the call ends without
 * a system exception and the entity was loaded and not removed, it is stored back (before a
 * transaction that the call began commits, since that ends before the call does).
 */
class EntityTxLifecycleCallback implements TxLifecycleCallback {
    private static final String FAILED = EntityTxLifecycleCallback.class.getName() + ".failed";
    private static final String LOADED = EntityTxLifecycleCallback.class.getName() + ".loaded";

    private final DBEntityEJBHome home;

    EntityTxLifecycleCallback(DBEntityEJBHome home) {
        this.home = home;
    }

    public boolean OC4J_transactionStartCall(InvocationContext ctx) {
        return false;
    }

    public void OC4J_transactionPreExecute(InvocationContext ctx) throws Exception {
        home.load((OracleEntityContext) ctx.getEJBContext());
        ctx.getContextData().put(LOADED, Boolean.TRUE);
        if (ctx.wasNewTransactionStarted())
            EJBTransactionManager.getTransaction().registerSynchronization(new Synchronization() {
                public void beforeCompletion() {
                    try {
                        store(ctx);
                    } catch (Exception e) {
                        throw new EJBException(e);
                    }
                }

                public void afterCompletion(int status) {
                }
            });
    }

    public void OC4J_transactionEndCall(InvocationContext ctx, boolean reentrant) throws Exception {
        if (!ctx.wasNewTransactionStarted())
            store(ctx);
    }

    private void store(InvocationContext ctx) throws Exception {
        OracleEntityContext entity = (OracleEntityContext) ctx.getEJBContext();
        // a call that failed before its instance was loaded (no transaction for Mandatory) stores nothing
        if (ctx.getContextData().get(LOADED) != null && ctx.getContextData().get(FAILED) == null && !entity.isDeleted())
            home.store(entity);
    }

    public void OC4J_transactionPostSuspend(InvocationContext ctx) {
    }

    public void OC4J_transactionPreResume(InvocationContext ctx) {
    }

    public void OC4J_transactionSystemException(InvocationContext ctx, Throwable exception) {
        ctx.getContextData().put(FAILED, exception);
    }

    public boolean OC4J_transactionRetry(InvocationContext ctx, Throwable exception) {
        return true;
    }
}
