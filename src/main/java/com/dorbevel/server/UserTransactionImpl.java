/*
 * Exposes a transaction manager through the UserTransaction interface by forwarding each call
 * unchanged, exceptions included.
 */
package com.dorbevel.server;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

/**
 * The transaction demarcation that application code gets (java:comp/UserTransaction, a
 * bean-managed bean's EJBContext): the calling thread's transaction of a transaction manager.
 */
public class UserTransactionImpl
  implements UserTransaction
{
  private final TransactionManager tm;

  public UserTransactionImpl(TransactionManager tm)
  {
    this.tm = tm;
  }

  /**
   * JTA transaction managers act on the transaction bound to the calling thread, so begin() and
   * commit() must run on the same thread, and one instance can serve any number of threads.
   */
  public void begin() throws NotSupportedException, SystemException { tm.begin(); }
  public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException { tm.commit(); }
  public void rollback() throws SystemException { tm.rollback(); }
  public void setRollbackOnly() throws SystemException { tm.setRollbackOnly(); }
  public int getStatus() throws SystemException { return tm.getStatus(); }
  public void setTransactionTimeout(int seconds) throws SystemException { tm.setTransactionTimeout(seconds); }
}
