package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.EJBUtils;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.logging.EJBTransactionMessages;

import javax.transaction.Status;
import javax.transaction.Transaction;

import oracle.oc4j.rmi.OracleRemoteException;

public class TxBeanManagedInterceptor extends AbstractTxInterceptor{
    private TxBeanManagedInterceptor() {
    }

    private static Interceptor instance;
    public static Interceptor getInstance() {
        if (instance==null) {
            instance = new TxBeanManagedInterceptor();
        }
        return instance;
    }

    public Object invoke (InvocationContext ctx) throws Exception {

        Exception methodException = null;
        Object result = null;
        boolean local = ctx.getMethodState().isLocal();
        // -- begin call notification       
        TxLifecycleCallback callback =
            ctx.getTxLifecycleCallback();
        // Whatever StartCall returns is handed back unchanged to EndCall.
        boolean reentrant = false;
        if (callback!=null)
            reentrant = callback.OC4J_transactionStartCall(ctx);       
        
        // The caller's transaction is suspended so the bean runs under its own.
        Transaction savedTxn = suspend(local);
        // -- postSuspend notification
        if (callback!=null)
            callback.OC4J_transactionPostSuspend(ctx);
        
        try {
            // -- preExecute notification
            if (callback!=null)
                callback.OC4J_transactionPreExecute(ctx);

            result = ctx.proceed();
        } catch (Throwable e) {
            // Passes true because the failure may have occurred inside the bean's own transaction.
            methodException = convertAndHandleMethodException(e, ctx, true);
        } finally {
            // -- preResume notification
             if (callback!=null)
                 callback.OC4J_transactionPreResume(ctx);
             
            Transaction tx = getTransaction();
            // A bean transaction still active at return is an error. Throwing from this finally
            // block replaces the method's result or exception.
            if ((tx!=null) && (tx.getStatus() == Status.STATUS_ACTIVE)) {
                if (local)
                    throw EJBUtils.createEJBException("Error open transaction is not closed: "+tx);
                else
                    throw new OracleRemoteException("Error open transaction is not closed: "+tx);
            }

            try {
                resume(savedTxn, local);
            } catch (Exception e) {
                // If the method already failed, a resume error is only logged, so the original
                // exception is the one thrown.
                if (methodException == null) {
                    methodException = e;
                } else {
                    EJBTransactionMessages.warningTxResumeError(ctx.getMethodState().getBeanDescriptor().getName(), e);
                }
            }
            // -- end call notification
            if (callback!=null)
                callback.OC4J_transactionEndCall(ctx, reentrant);
        }

        // A resume failure after a normal return is thrown as well.
        if (methodException != null)
            throw methodException;
        return result;
    }
}
