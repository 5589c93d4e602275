package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.EJBTransactionManager;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.logging.EJBTransactionMessages;

import javax.transaction.Transaction;

/**
 * Implements the RequiresNew transaction attribute behaviour
 */
public class TxRequiresNewInterceptor extends AbstractTxInterceptor
{
  /**
   * The instance of this class
   */
  private static Interceptor instance;

  /**
   * Created once during class initialization, so getInstance always returns this same object and
   * needs no locking.
   */
  static
  {
    instance = new TxRequiresNewInterceptor();
  }

  protected TxRequiresNewInterceptor()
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
    // Read once so that suspend, begin and end all use the same local or remote transaction
    // setting.
    boolean local = ctx.getMethodState().isLocal();
    Object result = null;
    Exception methodException = null;
    Transaction suspendedTransaction;
        TxLifecycleCallback callback = ctx.getTxLifecycleCallback();

    // The caller's transaction is suspended before anything else, so the new transaction does not
    // depend on it. If suspend throws, nothing below runs, including resume.
    suspendedTransaction = suspend(local);

    try
    {
      boolean reentrant = false;
      if( callback != null )
      {
            // The returned flag is kept so that it can be passed back to OC4J_transactionEndCall,
            // which pairs every start call with an end call.
            reentrant = callback.OC4J_transactionStartCall(ctx) ;
      }

      try
      {
        // now begin and start new transaction
        EJBTransactionManager.getInstance().begin(ctx.getMethodState().getBeanDescriptor(),local);
        // This is only reached if begin returned without throwing.
        ctx.setNewTransactionStarted(true);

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
          // The end step runs whether the method returned or threw. Its own failure becomes the
          // reported exception only when the method succeeded. Otherwise it is logged as a
          // warning, so the method's exception wins.
          try
          {
            // end the transaction
            EJBTransactionManager.getInstance().end(local);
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
        }
      }
      finally
      {
            // Runs even when begin threw, so the start callback is always balanced by an end
            // callback.
            if( callback != null )
            {
                callback.OC4J_transactionEndCall( ctx, reentrant ) ;
            }
      }
    }
    finally
    {
      // Resume runs on every path, so the caller's transaction is restored. The same
      // first-failure-wins rule applies.
      try
      {
        // finally make sure that the transaction gets resumed
        resume(suspendedTransaction,ctx.getMethodState().isLocal());
      }
      catch(Exception e)
      {
        if( methodException==null )
        {
          methodException = e;
        }
        else
        {
          EJBTransactionMessages.warningTxResumeError(
            ctx.getMethodState().getBeanDescriptor().getName(), e);
        }
      }
    }
    // Failures are held back instead of thrown at once, so that end, the callback and resume all
    // complete before the first recorded failure is raised.
    if( methodException != null )
    {
      throw methodException;
    }

    return result;
  }

}
