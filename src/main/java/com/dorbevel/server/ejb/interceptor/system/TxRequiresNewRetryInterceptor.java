package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.EJBTransactionManager;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.logging.EJBTransactionMessages;

import javax.transaction.Transaction;

/**
 * Implements the RequiresNew transaction attribute behaviour by always 
 * starting a new transaction for every retry.
 */
public class TxRequiresNewRetryInterceptor extends AbstractTxRetryInterceptor
{
  /**
   * The instance of this class
   */
  private static Interceptor instance;

  static
  {
    instance = new TxRequiresNewRetryInterceptor();
  }

  protected TxRequiresNewRetryInterceptor()
  {
    // singleton
  }

  public static Interceptor getInstance()
  {
    return instance;
  }

  /**
   * Every EJB Method is executed within a transaction after the container made
   * sure that all other interceptors are executed before the transaction
   * started. It might be required/necessary that other interceptors are already
   * running in the transaction context (e.g. to acquire resources) but such an
   * interceptor won't be created for the EJB instance but a singleton instance
   * of the {@link Interceptor} class will be used instead that can not store
   * any resources during transaction context (e.g. the acquired resources) as
   * field attributes.
   * 
   * @see com.dorbevel.server.ejb.interceptor.Interceptor#invoke(InvocationContext)
   */
  public Object invoke(InvocationContext ctx) throws Exception
  {
    int txRetries = 0;
    // Example: a value of 2 allows checks after attempts 1 and 2, so at most 3 attempts run. A
    // value of 0 or less means exactly one attempt.
    int maxTxRetries = getMaxRetryCount(ctx);
    boolean local = ctx.getMethodState().isLocal();
    Object result = null;
    Exception methodException = null;
    Transaction suspendedTransaction;
        TxLifecycleCallback callback = ctx.getTxLifecycleCallback();

    // Suspended once for all attempts. It is resumed only after the loop ends.
    suspendedTransaction = suspend(local);

    try
    {
      boolean retryTx;
      do
      {
        retryTx = false;
        boolean reentrant = false;
        // The start and end callbacks are paired for each attempt, not once per invocation.
        if( callback != null )
        {
            reentrant = callback.OC4J_transactionStartCall(ctx) ;
        }
        try
        {
          // now begin and start new transaction
          EJBTransactionManager.getInstance().begin(
              ctx.getMethodState().getBeanDescriptor(),local);
          ctx.setNewTransactionStarted(true);

          // Stays false if end throws, which a subclass may treat as grounds to retry.
          boolean committed = false;
          try
          {
            // invoke interceptor chain
            if( callback != null )
            {
                callback.OC4J_transactionPreExecute( ctx ) ;
            }
            result = ctx.proceed();
          }
          catch (Throwable e)
          {
            // convert the exception thrown by the method
            methodException = convertAndHandleMethodException(e, ctx, false);

          }
          finally
          {
            try
            {
              // end the transaction
              committed = EJBTransactionManager.getInstance().end(local);
            }
            catch (Exception e)
            {
              if( methodException==null )
              {
                methodException = e;
              }
              else
              {
                EJBTransactionMessages.warningTxEndError(
                    ctx.getMethodState().getBeanDescriptor().getName(), e);
              }
            }
            // Short-circuit: with no retries configured, the counter never advances and
            // checkTxRetry is never called.
            if(maxTxRetries > 0 && ++txRetries <=  maxTxRetries)
            {
              retryTx = checkTxRetry(ctx, methodException, committed);
              if(retryTx)
              {
                // The wait happens before the next attempt begins a fresh transaction.
                retryWait(ctx);
                EJBTransactionMessages.fineMethodRetry(
                    ctx.getMethodState().getBeanDescriptor(), ctx.getMethod(),
                    maxTxRetries, txRetries);
                // Cleared so that a failure from an abandoned attempt is not thrown after a later
                // attempt succeeds.
                methodException = null;
              }
            }
          }
        }
        finally
        {
              if( callback != null)
              {
                  callback.OC4J_transactionEndCall( ctx,  reentrant ) ;
              }
        }
      } while (retryTx);
    }
    finally
    {
      try
      {
        // finally make sure that the transaction gets resumed
        resume(suspendedTransaction, ctx.getMethodState().isLocal());
      }
      catch (Exception e)
      {
        if (methodException == null)
        {
          methodException = e;
        }
        else
        {
          EJBTransactionMessages.warningTxResumeError(ctx.getMethodState()
              .getBeanDescriptor().getName(), e);
        }
      }
    }
    if( methodException != null )
    {
      throw methodException;
    }

    return result;
  }

}
