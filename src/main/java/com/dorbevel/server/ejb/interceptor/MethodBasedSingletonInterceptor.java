package com.dorbevel.server.ejb.interceptor;

import java.lang.reflect.Method;

/**
 * method based interceptor implementation that uses a singleton instance of the interceptor class
 *
 */
public class MethodBasedSingletonInterceptor extends MethodBasedInterceptor
{
  /**
   * the singleton instance of the interceptor,
   * if null then we use ctx.getTarget()
   */
  private Object interceptor;

  /**
   * One instance serves every invocation, so any state it keeps is shared across concurrent calls.
   */
  public MethodBasedSingletonInterceptor(Method method, Object interceptor)
  {
    super(method);
    this.interceptor = interceptor;
  }

  /**
   * @see com.dorbevel.server.ejb.interceptor.MethodBasedInterceptor#getInterceptorInstance(InvocationContext)
   */
  @Override
  public Object getInterceptorInstance(InvocationContext ctx)
  {
    // With no instance given, the method is invoked on the current target, so it must be callable
    // on that object.
    if (this.interceptor != null)
    {
      return this.interceptor;
    }
    else
    {
      return ctx.getTarget();
    }
  }

}
