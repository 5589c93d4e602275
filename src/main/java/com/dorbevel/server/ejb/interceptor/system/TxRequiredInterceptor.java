package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

/**
 * Required: the method runs in the caller's transaction; without one, the container begins a
 * transaction for the call as RequiresNew does (retried up to max-tx-retries times when set).
 */
public class TxRequiredInterceptor extends AbstractTxInterceptor {
    private static final Interceptor instance = new TxRequiredInterceptor();

    private TxRequiredInterceptor() {
    }

    public static Interceptor getInstance() {
        return instance;
    }

    public Object invoke(InvocationContext ctx) throws Exception {
        if (getTransaction() == null) {
            Interceptor newTx = ctx.getMethodState().getBeanDescriptor().getMaxTxRetries() > 0
                                ? TxRequiresNewRetryInterceptor.getInstance() : TxRequiresNewInterceptor.getInstance();
            return newTx.invoke(ctx);
        }
        TxLifecycleCallback callback = ctx.getTxLifecycleCallback();
        boolean reentrant = false;
        if (callback != null)
            reentrant = callback.OC4J_transactionStartCall(ctx);
        try {
            if (callback != null)
                callback.OC4J_transactionPreExecute(ctx);
            return ctx.proceed();
        } catch (Throwable e) {
            throw convertAndHandleMethodException(e, ctx, true);
        } finally {
            if (callback != null)
                callback.OC4J_transactionEndCall(ctx, reentrant);
        }
    }
}
