/*
 * Runs the bean in whatever transaction the caller has, or in none, without starting or suspending
 * one. The callback's start, pre-execute and end hooks bracket the call, and only the conversion
 * of a failure depends on whether a transaction is present.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.EJBTransactionManager;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

public class TxSupportsInterceptor extends AbstractTxInterceptor {
    private TxSupportsInterceptor() {
    }

    private static Interceptor instance;

    public static Interceptor getInstance() {
        if (instance == null) {
            instance =
                    new TxSupportsInterceptor();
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
            if (callback!=null)
                callback.OC4J_transactionPreExecute(ctx);
            
            return ctx.proceed();
        } catch (Throwable e) {
            // Transaction presence is read when the failure is caught, so conversion matches the
            // context the bean ran in; a call made with no transaction converts with false.
            boolean inTx =  (EJBTransactionManager.getTransaction()!=null);
            throw convertAndHandleMethodException(e, ctx, inTx);
        } finally {
            // -- end call notification
            if (callback!=null)
                callback.OC4J_transactionEndCall(ctx, reentrant);
            
        }
    }

}
