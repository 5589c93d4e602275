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
        // in the caller's transaction the call runs as a Mandatory one
        return TxMandatoryInterceptor.getInstance().invoke(ctx);
    }
}
