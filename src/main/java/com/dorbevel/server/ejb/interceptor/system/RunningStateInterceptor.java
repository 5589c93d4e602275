/*
 * Guards each call with the home's running-state check and counts it in the bean's call manager
 * for as long as the call runs.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.CallManager;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

public class RunningStateInterceptor implements Interceptor {
    private CallManager cm;

    private RunningStateInterceptor(BeanDescriptor descriptor) {
        this.cm = descriptor.getCallManager();
    }

    public static Interceptor getInstance(BeanDescriptor descriptor) {
        return new RunningStateInterceptor(descriptor);
    }

    public Object invoke(InvocationContext ctx) throws Exception {
        // The check runs before beginMethodCall, so a rejected call is never counted and needs no
        // matching end.
        ctx.getHome().checkRunningState();
        cm.beginMethodCall();
        try {
            return ctx.proceed();
        } finally {
            cm.endMethodCall();
        }
    }
}
