package com.dorbevel.server.ejb.interceptor;

/**
 * A link of a bean method's call chain: does its part and calls ctx.proceed() for the rest.
 */
public interface Interceptor {
    public Object invoke(InvocationContext ctx) throws Exception;
}
