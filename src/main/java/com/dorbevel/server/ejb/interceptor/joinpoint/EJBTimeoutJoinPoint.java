/*
 * Delivers a timer callback by casting the target to TimedObject and passing the first invocation
 * parameter as the Timer. The Method taken from the method state is only returned by getMethod;
 * invoke does not use it and always returns null.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.MethodState;

import java.lang.reflect.Method;

import javax.ejb.TimedObject;
import javax.ejb.Timer;

/**
 * ejbTimeout method call.
 * 
 */
public class EJBTimeoutJoinPoint extends AbstractEJBJoinPointImpl {

    private Method method;
    
    public EJBTimeoutJoinPoint(MethodState methodState) {
        method = methodState.getBeanMethod();
    }

    /**
     * Requires a non-null parameter array with a Timer at index zero, or the index or cast fails.
     */
    public Object invoke(InvocationContext ctx) 
            throws Exception {
        
        ((TimedObject) ctx.getTarget()).ejbTimeout((Timer) ctx.getParametersOrNull()[0]);
        return null;
    }
    
    public Method getMethod() {
        return method;
    }    
}
