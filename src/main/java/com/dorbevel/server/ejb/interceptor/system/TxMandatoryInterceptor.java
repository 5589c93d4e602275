/*
 * Requires that a call run inside an existing transaction: with none, it throws the local or
 * remote transaction-required exception before the bean runs, and otherwise it proceeds in the
 * caller's transaction. The callback's start and end hooks bracket the whole call.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

import javax.ejb.TransactionRequiredLocalException;
import javax.transaction.TransactionRequiredException;

public class TxMandatoryInterceptor extends AbstractTxInterceptor {

    private TxMandatoryInterceptor() {
    }
    private static Interceptor instance;
    public static Interceptor getInstance() {
        if (instance==null) {
            instance = new
                       TxMandatoryInterceptor();
        }
        return instance;
    }

    public Object invoke(InvocationContext ctx) throws Exception {
        // -- begin call notification
        TxLifecycleCallback callback =
            ctx.getTxLifecycleCallback();
        boolean reentrant = false;
        if (callback!=null)
            reentrant = callback.OC4J_transactionStartCall(ctx);       
        
        try {
            // The check sits inside the outer try, so the end hook still runs with start's
            // reentrant flag when the call is rejected, while the pre-execute hook is skipped.
            if (getTransaction()==null) {
                if (ctx.getMethodState().isLocal())
                    throw new TransactionRequiredLocalException();
                else
                    throw new TransactionRequiredException();
            }
            try {
                // -- preExecute notification
                if (callback!=null)
                    callback.OC4J_transactionPreExecute(ctx);

                return ctx.proceed();
            }   catch (Throwable e) {
                // The inner catch covers only pre-execute and proceed, so the transaction-required
                // exception is thrown as is, not converted.
                throw convertAndHandleMethodException(e, ctx, true);
            }
        } finally {
            // -- end call notification
            if (callback!=null)
                callback.OC4J_transactionEndCall(ctx, reentrant);
        }

    }
}
