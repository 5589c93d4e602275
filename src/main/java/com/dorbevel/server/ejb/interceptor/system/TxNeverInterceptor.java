/*
 * Rejects calls made inside a transaction and otherwise runs the bean with no change to the
 * transaction context. Local callers get an EJB exception and remote callers a remote exception,
 * and the callback's end hook runs in every case.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.EJBUtils;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

import oracle.oc4j.rmi.OracleRemoteException;

public class TxNeverInterceptor extends AbstractTxInterceptor {
    
    private TxNeverInterceptor() {
    }

    private static Interceptor instance;
    public static Interceptor getInstance() {
        if (instance==null) {
            instance = new
                       TxNeverInterceptor();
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
            // The rejection happens before pre-execute and outside the inner catch, so only the
            // start and end hooks see a rejected call and the rejection is not converted.
            if (getTransaction()!=null) {
                if (ctx.getMethodState().isLocal())
                    throw EJBUtils.createEJBException("Bean method with attribute 'Never' set as TransactionLevel invoked in a global transaction-context");
                else
                    throw new OracleRemoteException("Bean method with attribute 'Never' set as TransactionLevel invoked in a global transaction-context");
            }
            try {
                // -- preExecute notification
                if (callback!=null)
                    callback.OC4J_transactionPreExecute(ctx);

                return ctx.proceed();
            } catch (Throwable e) {
                // False is passed because at this point no transaction is present.
                throw convertAndHandleMethodException(e, ctx, false);
            }
        } finally {
            // -- end call notification
            if (callback!=null)
                callback.OC4J_transactionEndCall(ctx, reentrant);
        }
    }

}
