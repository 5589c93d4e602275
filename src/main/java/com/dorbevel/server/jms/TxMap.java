package com.dorbevel.server.jms;

/**
 * The transaction ids of the sessions and the recorded state of each transaction.
 */
interface TxMap
{
  /** The id of the session's transaction, 0 when it has none. */
  int getTx(Object sessionID);

  /** The session of a transaction id. */
  Object getTxid(int tx);

  boolean isCommitted(int tx);
  boolean isRolledback(int tx);
  boolean isOpen(int tx);
}
