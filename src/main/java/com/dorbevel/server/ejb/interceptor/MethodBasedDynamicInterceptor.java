package com.dorbevel.server.ejb.interceptor;

import com.dorbevel.server.ejb.AbstractEJBContext;

import java.lang.reflect.Method;

public class MethodBasedDynamicInterceptor extends MethodBasedInterceptor
{
  /**
   * the index of the interceptor instance in the context's user interceptor instances
   */
  private int instanceIndex;
  
  public MethodBasedDynamicInterceptor(Method method, int index)
  {
    super(method);
    instanceIndex = index;
  }
  
  @Override
  public Object getInterceptorInstance(InvocationContext ctx)
  {
    // The EJB context must be an AbstractEJBContext, and instanceIndex must lie within its
    // interceptor instance array.
    return ((AbstractEJBContext)ctx.getEJBContext()).getUserInterceptorInstances()[instanceIndex]; 
  }
  
}
