package com.dorbevel.server.ejb;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.logging.EJBTransactionMessages;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.TransactionRolledbackException;

/**
 * The container's view of the server's transaction manager: suspends, resumes, begins and
 * ends the transactions of container-managed demarcation, reporting failures in the form the
 * local or remote client expects.
 */
public class EJBTransactionManager {
    private static final EJBTransactionManager instance = new EJBTransactionManager();

    public static EJBTransactionManager getInstance() {
        return instance;
    }

    private static TransactionManager getTransactionManager() {
        ApplicationServer server = ApplicationServer.getInstance();
        TransactionManager tm = server == null ? null : server.getTransactionManager();
        if (tm == null)
            throw new EJBException("The server's transaction manager is not running");
        return tm;
    }

    /**
     * The thread's transaction, or null.
     */
    public static Transaction getTransaction() {
        try {
            return getTransactionManager().getTransaction();
        } catch (SystemException e) {
            throw new EJBException(e);
        }
    }

    public Transaction suspendLocal() throws EJBException {
        try {
            return getTransactionManager().suspend();
        } catch (SystemException e) {
            throw new EJBException(e);
        }
    }

    public Transaction suspendRemote() throws RemoteException {
        try {
            return getTransactionManager().suspend();
        } catch (SystemException e) {
            throw new RemoteException("Unable to suspend the transaction", e);
        }
    }

    public void resumeLocal(Transaction tx) throws EJBException {
        if (tx == null)
            return;
        try {
            getTransactionManager().resume(tx);
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    public void resumeRemote(Transaction tx) throws RemoteException {
        if (tx == null)
            return;
        try {
            getTransactionManager().resume(tx);
        } catch (Exception e) {
            throw new RemoteException("Unable to resume the transaction", e);
        }
    }

    /**
     * Marks the thread's transaction for rollback after a system exception.
     */
    public void setContainerRollbackOnly() {
        try {
            getTransactionManager().setRollbackOnly();
        } catch (Exception e) {
            EJBTransactionMessages.warningTransactionForRollback(e);
        }
    }

    /**
     * Begins a container transaction for a call of the bean.
     */
    public void begin(BeanDescriptor descriptor, boolean local) throws Exception {
        TransactionManager tm = getTransactionManager();
        tm.setTransactionTimeout(descriptor.getTransactionTimeout());
        tm.begin();
    }

    /**
     * Ends the container transaction that begin() started: rolls it back when it was marked
     * for rollback, commits it otherwise. True when it committed.
     */
    public boolean end(boolean local) throws Exception {
        TransactionManager tm = getTransactionManager();
        if (tm.getStatus() == Status.STATUS_MARKED_ROLLBACK) {
            tm.rollback();
            return false;
        }
        try {
            tm.commit();
            return true;
        } catch (RollbackException e) {
            if (local)
                throw new TransactionRolledbackLocalException("The transaction was rolled back: " + e.getMessage(), e);
            TransactionRolledbackException rolledBack = new TransactionRolledbackException("The transaction was rolled back: " + e.getMessage());
            rolledBack.detail = e;
            throw rolledBack;
        }
    }
}
