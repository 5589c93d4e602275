/*
 * Fetches the running server's transaction manager on every call, with no caching, and throws when
 * there is none.
 */
package com.dorbevel.server;

import javax.transaction.TransactionManager;

/**
 * Gives the running server's transaction manager.
 */
public class TransactionManagerAccess
{
  public TransactionManager getTransactionManager()
  {
    ApplicationServer server = ApplicationServer.getInstance();
    TransactionManager tm = server == null ? null : server.getTransactionManager();
    if (tm == null)
      throw new IllegalStateException("No transaction manager is running");
    return tm;
  }
}
