/*
 * Runs a timeout on an entity. It looks up the entity wrapper for the invocation's primary key in
 * the current transaction, binds it as the context's bean wrapper, checks that it is alive,
 * targets its entity bean and proceeds. The previous wrapper is restored in finally, even when the
 * liveness check or the call fails, so later interceptors see the looked-up wrapper only during
 * this call.
 */
package com.dorbevel.server.ejb.interceptor.system;

import com.dorbevel.server.ApplicationServerTransaction;
import com.dorbevel.server.ejb.AbstractEJBObject;
import com.dorbevel.server.ejb.EJBTransactionManager;
import com.dorbevel.server.ejb.EntityEJBHome;
import com.dorbevel.server.ejb.EntityEJBObject;
import com.dorbevel.server.ejb.interceptor.Interceptor;
import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.InvocationContextImpl;

/**
 * Timeout interceptor that binds the entity bean wrapper for the
 * invocation's primary key while the timeout runs.
 * 
 */
public class OrionTimeoutMethodInterceptor implements Interceptor {

    private static OrionTimeoutMethodInterceptor instance
        = new OrionTimeoutMethodInterceptor();

    public static Interceptor getInstance() {
        return instance;
    }
    
    public Object invoke(InvocationContext ctx)
            throws Exception {

        // Requires the concrete context, which carries the primary key and the bean wrapper.
        InvocationContextImpl ic = (InvocationContextImpl) ctx;
        Object primaryKey = ic.getPrimaryKey();

        AbstractEJBObject oldWrapper = ic.getBeanWrapper();
        // The lookup runs outside the try, so a failed lookup has bound nothing and needs no
        // restore.
        EntityEJBObject wrapper = (EntityEJBObject) 
                ((EntityEJBHome) ctx.getHome()).getWrapperByPK(
                (ApplicationServerTransaction) EJBTransactionManager.getTransaction(),
                primaryKey);
                
        try {
            ic.setBeanWrapper(wrapper);
            // Fails before the bean is targeted if the entity no longer exists.
            wrapper.__confirmAlive();
            ctx.setTarget(wrapper.getEntityBean());
            
            return ctx.proceed();        
        } finally {
            ic.setBeanWrapper(oldWrapper);
        }    
    }        
}
