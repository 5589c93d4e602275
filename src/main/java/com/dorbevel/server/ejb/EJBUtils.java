package com.dorbevel.server.ejb;

import com.dorbevel.server.ContextContainer;
import com.dorbevel.server.ThreadState;

import java.rmi.RemoteException;

import javax.ejb.AccessLocalException;
import javax.ejb.ApplicationException;
import javax.ejb.EJBException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.TransactionRequiredLocalException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.transaction.TransactionRolledbackException;

/**
 * The container's exception rules: which exceptions are application exceptions, and what a
 * system exception becomes for a local or remote client.
 */
public class EJBUtils {
    private EJBUtils() {
    }

    public static EJBException createEJBException(Exception e) {
        return new EJBException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
    }

    public static EJBException createEJBException(String message) {
        return new EJBException(message);
    }

    /**
     * The innermost EJBException that wraps the failure.
     */
    public static EJBException unwrapSystemException(EJBException e) {
        while (e.getCausedByException() instanceof EJBException)
            e = (EJBException) e.getCausedByException();
        return e;
    }

    /**
     * Whether the exception is one the container raised to tell the local client of a
     * condition it can handle (access denied, a transaction required or rolled back, no such
     * object); those reach the client as they are.
     */
    public static boolean isRecoverableSystemException(EJBException e) {
        return e instanceof AccessLocalException || e instanceof TransactionRequiredLocalException
               || e instanceof TransactionRolledbackLocalException || e instanceof NoSuchObjectLocalException;
    }

    /**
     * A system exception as a local client sees it: TransactionRolledbackLocalException when
     * the method ran in the client's transaction, else EJBException.
     */
    public static Exception getLocalUserException(Throwable t, boolean userTx) {
        Exception cause = t instanceof Exception ? (Exception) t : new Exception(t);
        if (userTx && EJBTransactionManager.getTransaction() != null)
            return new TransactionRolledbackLocalException(String.valueOf(t.getMessage()), cause);
        return t instanceof EJBException ? (EJBException) t : createEJBException(cause);
    }

    /**
     * A system exception as a remote client sees it: TransactionRolledbackException when the
     * method ran in the client's transaction, else RemoteException.
     */
    public static Exception getUserException(Throwable t, boolean userTx) {
        if (t instanceof RemoteException)
            return (RemoteException) t;
        if (userTx && EJBTransactionManager.getTransaction() != null) {
            TransactionRolledbackException rolledBack = new TransactionRolledbackException(String.valueOf(t.getMessage()));
            rolledBack.detail = t;
            return rolledBack;
        }
        return new RemoteException(String.valueOf(t.getMessage()), t);
    }

    /**
     * An application exception: one that the called bean's module names in
     * &lt;application-exception&gt; or that is annotated @ApplicationException, or a checked exception
     * that is not a RemoteException.
     */
    public static boolean isApplicationException(Exception e) {
        ContextContainer called = ThreadState.getCurrentState().contextContainer;
        if (called instanceof AbstractEJBHome
            && ((AbstractEJBHome) called).getDescriptor().getEJBPackage().getApplicationExceptions().contains(e.getClass().getName()))
            return true;
        if (e.getClass().isAnnotationPresent(ApplicationException.class))
            return true;
        return !(e instanceof RuntimeException) && !(e instanceof RemoteException);
    }
}
