/*
 * Retry helpers for transactional interceptors. Retry limits and wait times come from the bean
 * descriptor of the called method, and a failure is retryable only when it is not an application
 * exception and any transaction callback agrees.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.EJBUtils;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

public abstract class AbstractTxRetryInterceptor extends AbstractTxInterceptor {
    protected int getMaxRetryCount(InvocationContext ctx) {
        return ctx.getMethodState().
               getBeanDescriptor().getMaxTxRetries();
    }

    protected boolean checkTxRetry(InvocationContext ctx, Exception e,
                                   boolean committed) throws Exception {
        boolean retry = false;
        // A null exception or an application exception never retries; a system exception retries
        // unless a registered callback vetoes it. The committed flag is not consulted.
        if (e!=null && !EJBUtils.isApplicationException(e)) {
            retry = true;
            TxLifecycleCallback callback = ctx.getTxLifecycleCallback();
            if (callback!=null) {
                retry = callback.OC4J_transactionRetry(ctx, e);
            }
        }
        return retry;
    }

    protected void retryWait(InvocationContext ctx) throws Exception {
        long waitTime = ctx.getMethodState().
                        getBeanDescriptor().getTxRetryWait();
        // A wait of zero or less means the retry happens at once.
        if (waitTime>0) {
            Thread.sleep(waitTime);
        }
    }
}
