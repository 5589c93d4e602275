/*
 * Runs one reflected bean method against the invocation's target and unwraps reflection failures,
 * so callers see the bean's own exception. The Method is fixed at construction, and each invoke
 * passes the context's target and its parameter array, which may be null for a call with no
 * arguments.
 */
package com.dorbevel.server.ejb.interceptor.joinpoint;

import com.dorbevel.server.ejb.EJBUtils;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.logging.EJBTraceLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Calls a method on a bean. That can be ejbCreate, ejbFind,
 * business methods etc.
 * 
 */
public class EJBJoinPointImpl extends AbstractEJBJoinPointImpl {

    /**
     * Shared by all instances; the FINEST checks keep string building off the normal path.
     */
    private static Logger m_logger = EJBTraceLogger.getLogger(EJBJoinPointImpl.class);    
    
    private Method method;
    
    public EJBJoinPointImpl(Method method) {
        setMethod(method);
    }
    
    public Object invoke(InvocationContext ctx) 
            throws Exception {
        
        try {
            if (m_logger.isLoggable(Level.FINEST)) {
                m_logger.finest("Invoking method " + getMethod());
            }
            
            // Reflection returns the boxed result, or null for a void method.
            return method.invoke(ctx.getTarget(), ctx
                    .getParametersOrNull());
        } 
        catch (InvocationTargetException ex) {
            // The cause is what the bean threw; rethrowing it instead of the reflection wrapper
            // keeps checked application exceptions visible to the interceptors above.
            Throwable cause = ex.getCause();

            if (m_logger.isLoggable(Level.FINEST)) {
                m_logger.log(Level.FINEST, "Error invoking " + getMethod(), cause);
            }
                        
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }

            if (cause instanceof Error) {
                throw (Error) cause;
            }

            // Reached only when the cause is neither an Exception nor an Error, including a null
            // cause.
            throw EJBUtils.createEJBException(new Exception(cause));
        }
    }

    public Method getMethod() {
        return method;
    }

    private void setMethod(Method method) {
        this.method = method;
    }
}
