/*
 * Runs a fixed list of callback methods on the invocation's target bean, in list order, and then
 * continues the interceptor chain.
 */
package com.dorbevel.server.ejb.interceptor;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class BeanLifecycleCallbackInterceptor implements Interceptor
{
  private List methods;
  
  public BeanLifecycleCallbackInterceptor(List methods)
  {
    this.methods = methods;
  }
  
  public Object invoke(InvocationContext ctx) throws Exception
  {
    for (Iterator iter = this.methods.iterator(); iter.hasNext(); )
    {
      Method cbMethod = (Method)iter.next();
      Object bean = ctx.getTarget();
      
      // A null argument array means a no-argument call.
      cbMethod.invoke(bean,null);
    }
    return ctx.proceed();
    
  }

}
