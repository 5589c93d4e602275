/*
 * Runs the rest of the interceptor chain inside the current thread state's runAs when the bean
 * descriptor enables JAAS. One shared instance serves every bean, since it keeps no per-call
 * state.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

import java.security.PrivilegedExceptionAction;

public class JAASInterceptor implements Interceptor {
    private static Interceptor instance =
            new JAASInterceptor();

    private JAASInterceptor() {
    }

    public static Interceptor getInstance(BeanDescriptor descriptor) {
        if (descriptor.isJAASEnabled())
            return instance;
        return null;
    }

    /**
     * The rest of the chain is wrapped in a privileged action so that proceed runs inside runAs.
     */
    public Object invoke(final InvocationContext ctx) throws Exception {
        PrivilegedExceptionAction block = new PrivilegedExceptionAction() {
            public Object run() throws Exception {
                return ctx.proceed();
            }
        };
        try {
            return ctx.getCurrentThreadState().runAs(block);
        } catch (Throwable t) {
            if(t instanceof Exception) {
                throw (Exception)t;
            } else if (t instanceof Error) {
                throw (Error)t;
            } else {
                throw new Exception(t);
            }
        }
    }

}
