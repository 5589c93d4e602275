package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

/**
 * Implements the RequiresNew Timeout handling by retrying
 * up to 2 times in a new transaction; a retry is always attempted if the
 * previous transaction was not committed
 */
public class TxTimeoutRequiresNewInterceptor 
  extends TxRequiresNewRetryInterceptor
{
  /**
   * Combined with the retry loop, 2 means at most three attempts, each in its own new transaction.
   */
  private static int TIMEOUT_DEFAULT_RETRIES = 2;
  /**
   * The instance of this class
   */
  private static TxTimeoutRequiresNewInterceptor instance;

  static
  {
    instance = new TxTimeoutRequiresNewInterceptor();
  }

  /**
   * Returns the only instance of this class
   * @return the instance
   */
  public static Interceptor getInstance()
  {
    return instance;
  }

  /**
   * Returns the default retry count
   * @param ctx the invocation context
   * @return the max retry count
   */
  protected int getMaxRetryCount(InvocationContext ctx)
  {
    // Ignores the context, so every invocation gets the same limit.
    return TIMEOUT_DEFAULT_RETRIES ;
  }

  /**
   * Determines whether another tx retry must be attempted
   * @param ctx the invocation ctx
   * @param e the exception (null if none)
   * @param committed true if the previous tx was committed, false otherwise
   */
  protected boolean checkTxRetry(InvocationContext ctx, Exception e, 
    boolean committed) throws Exception
  {
    // An uncommitted transaction is retried whatever the exception, without asking the superclass.
    // Only committed outcomes defer to it.
    if(!committed)
    {
      // always retry, if tx was not committed
      return true;
    }
    return super.checkTxRetry(ctx, e, committed);
  }
}
