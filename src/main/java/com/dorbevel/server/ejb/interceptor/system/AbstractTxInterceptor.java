/*
 * Shared helpers for transaction interceptors. suspend and resume choose the local or remote path
 * of the singleton transaction manager, and convertAndHandleMethodException decides how a bean
 * failure affects the current transaction. Missing-object exceptions and recoverable system
 * exceptions come back without touching the transaction. Application exceptions come back
 * unchanged. Any other exception is converted to the caller's view, marks the transaction
 * rollback-only, notifies any lifecycle callback and is logged.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.EJBTransactionManager;
import com.dorbevel.server.ejb.EJBUtils;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.logging.EJBTransactionMessages;

import java.rmi.NoSuchObjectException;

import javax.ejb.EJBException;
import javax.ejb.NoSuchObjectLocalException;
import javax.transaction.Transaction;

/**
 * Abstract base class for transaction interceptors.
 * The base interceptor contains some code used by sub-interceptors 
 * and transaction handling.
 * 
 */
public abstract class AbstractTxInterceptor implements Interceptor {

    /**
     * Pair it with resume using the same flag, so the transaction goes back to the side it was
     * taken from.
     */
    protected Transaction suspend(boolean local) 
            throws Exception {

        if (local) {
            return EJBTransactionManager.getInstance().suspendLocal();
        } else {
            return EJBTransactionManager.getInstance().suspendRemote();
        }
    }

    protected void resume(Transaction tx, boolean local) 
            throws Exception {

        if (local) {
            EJBTransactionManager.getInstance().resumeLocal(tx);
        } else {
            EJBTransactionManager.getInstance().resumeRemote(tx);
        }
    }

    protected Exception convertAndHandleMethodException(Throwable e, InvocationContext ctx, boolean userTx) {

        if (e instanceof NoSuchObjectException || e instanceof NoSuchObjectLocalException) {
            // Do not mark NoSuchObject exceptions as transaction rollbacks
            return (Exception) e;
        } else if (e instanceof EJBException) {
            // Nested system exceptions are unwrapped to their root before recoverability is
            // tested, and a recoverable root is returned in place of the wrapper.
            EJBException rootCause = EJBUtils.unwrapSystemException((EJBException) e);

            if (EJBUtils.isRecoverableSystemException(rootCause)) {
                // Do no rollbacks on recoverable exceptions.
                return rootCause;
            }
        }

        // An EJBException whose root is not recoverable reaches this point as the original
        // wrapper, not the root. Application exceptions skip the whole block and leave the
        // transaction as it is.
        if (!ctx.getMethodState().getBeanDescriptor().isApplicationException(e)) {
            // Only non-application exceptions are wrapped
            if (ctx.getMethodState().isLocal()) {
                e = EJBUtils.getLocalUserException(e, userTx);
            } else {
                e = EJBUtils.getUserException(e, userTx);
            }

            // Rollback is marked only when there is a current transaction.
            if (getTransaction() != null) {
                EJBTransactionManager.getInstance().setContainerRollbackOnly();
            }
            
            // The callback is optional; when it is null the exception is only logged.
            TxLifecycleCallback callback = ctx.getTxLifecycleCallback();
            
            if (callback != null) {
                callback.OC4J_transactionSystemException(ctx, e);
            }
            
            EJBTransactionMessages.severeMethodException(ctx.getMethodState()
                    .getBeanDescriptor(), ctx.getMethod(), e);    
        }
        
        return (Exception) e;
    }
    
    protected Transaction getTransaction() {
        return EJBTransactionManager.getTransaction();    
    }
}
