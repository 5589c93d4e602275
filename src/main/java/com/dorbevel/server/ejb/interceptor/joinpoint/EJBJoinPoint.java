/*
 * Contract for the final element of an interceptor chain: it exposes the whole call chain and its
 * target method, and it performs the invocation itself.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;

import java.lang.reflect.Method;

public interface EJBJoinPoint extends Interceptor {
    public Interceptor[] getCallChain();

    public Method getMethod();

    public Object invoke(InvocationContext ctx) throws Exception;
}
