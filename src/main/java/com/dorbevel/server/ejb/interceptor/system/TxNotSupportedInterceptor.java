/*
 * Runs the bean with no transaction by suspending the caller's transaction for the call and
 * resuming it afterwards. Method and resume failures are collected into one pending exception, so
 * the resume and the end hook run before anything is thrown, and a method failure is kept over a
 * resume failure.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.logging.EJBTransactionMessages;

import javax.transaction.Transaction;

public class TxNotSupportedInterceptor
    extends AbstractTxInterceptor {
    private TxNotSupportedInterceptor() {
    }

    private static Interceptor instance;

    public static Interceptor getInstance() {
        if (instance == null) {
            instance = new
                       TxNotSupportedInterceptor();
        }
        return instance;
    }

    public Object invoke(InvocationContext ctx) throws Exception {
        
        Exception methodException = null;
        Object result = null;
        // -- begin call notification
        TxLifecycleCallback callback = ctx.getTxLifecycleCallback();
        boolean reentrant = false;
        if (callback != null)
            reentrant = callback.OC4J_transactionStartCall(ctx);

        try {
            // Suspend is inside the outer try, so if it fails the end hook still runs, but no
            // resume is tried.
            Transaction suspendedTransaction =
                    suspend(ctx.getMethodState().isLocal());
            try {
                // -- preExecute notification
                if (callback != null)
                    callback.OC4J_transactionPreExecute(ctx);

                result = ctx.proceed();

            } catch (Throwable e) {
                // Converted with false because the bean ran with the caller's transaction
                // suspended.
                methodException = convertAndHandleMethodException(e, ctx, false);
            } finally {
                // Resume runs in finally so the caller gets its transaction back even after the
                // bean throws; a resume failure is kept only if the method succeeded, and is
                // logged otherwise.
                try {
                    resume(suspendedTransaction,
                           ctx.getMethodState().isLocal());
                } catch (Exception e) {
                    if (methodException == null) {
                        methodException = e;
                    } else {
                        EJBTransactionMessages.warningTxResumeError(ctx.getMethodState().getBeanDescriptor().getName(), e);
                    }
                }
               
            }
        } finally {
            // -- end call notification
            if (callback != null)
                callback.OC4J_transactionEndCall(ctx, reentrant);
        }

        // A resume failure after a normal return is thrown as well.
        if (methodException != null)
            throw methodException;
        return result;
    }
}
