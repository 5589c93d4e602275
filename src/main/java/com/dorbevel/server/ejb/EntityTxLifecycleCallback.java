package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.system.TxLifecycleCallback;

/**
 * Ties a container-managed entity's state to the calls on it: when the call's transaction
 * context is set up, the instance is loaded from the entity's row; when the call ends without
 * a system exception and the entity was not removed, it is stored back.
 */
class EntityTxLifecycleCallback implements TxLifecycleCallback {
    private static final String FAILED = EntityTxLifecycleCallback.class.getName() + ".failed";

    private final DBEntityEJBHome home;

    EntityTxLifecycleCallback(DBEntityEJBHome home) {
        this.home = home;
    }

    public boolean OC4J_transactionStartCall(InvocationContext ctx) {
        return false;
    }

    public void OC4J_transactionPreExecute(InvocationContext ctx) throws Exception {
        home.load((OracleEntityContext) ctx.getEJBContext());
    }

    public void OC4J_transactionEndCall(InvocationContext ctx, boolean reentrant) throws Exception {
        OracleEntityContext entity = (OracleEntityContext) ctx.getEJBContext();
        if (ctx.getContextData().get(FAILED) == null && !entity.isDeleted())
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
