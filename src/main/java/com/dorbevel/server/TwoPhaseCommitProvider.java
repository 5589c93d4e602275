package com.dorbevel.server;

import javax.transaction.SystemException;

/**
 * Completes a global transaction for the transaction manager.
 */
public interface TwoPhaseCommitProvider
{
  /** Drives the transaction to its outcome; true if it committed, false if it rolled back. */
  public boolean commit() throws SystemException;

  public void rollback() throws SystemException;
}
