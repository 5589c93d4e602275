/*
 * Runs the creation of a container-managed entity at the end of its call chain. First ejbCreate
 * runs on the pooled instance. Then, inside a persistence-manager CREATE call, the manager inserts
 * the entity and returns its primary key. That key goes to the invocation and to the entity
 * context, and the context also receives the bean object cached for that key. Last, the matching
 * ejbPostCreate runs when the bean class has one. The persistence call is always closed in
 * finally, and any failure inside it is handed to the close.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.interceptor.InvocationContext;
import com.dorbevel.server.ejb.interceptor.InvocationContextImpl;
import com.dorbevel.server.ejb.interceptor.MethodState;
import com.dorbevel.server.ejb.interceptor.joinpoint.AbstractEJBJoinPointImpl;
import com.oracle.server.ejb.persistence.pm.PersistenceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The end of a container-managed entity's create chain: ejbCreate on the pooled instance, the
 * insert of its fields by the persistence manager, ejbPostCreate; the result is the new
 * entity's bean object.
 */
public class EntityCreateJoinPoint extends AbstractEJBJoinPointImpl {
    private final Method ejbCreate;
    private final Method ejbPostCreate;
    private final boolean local;

    public EntityCreateJoinPoint(MethodState state) {
        ejbCreate = state.getBeanMethod();
        local = state.isLocal();
        Method post = null;
        if (ejbCreate != null)
            try {
                // The suffix after "ejbCreate" names the post-create method, so ejbCreateWithName
                // looks up ejbPostCreateWithName with the same parameter types; getMethod finds
                // public methods only.
                post = ejbCreate.getDeclaringClass().getMethod("ejbPostCreate" + ejbCreate.getName().substring("ejbCreate".length()),
                                                               ejbCreate.getParameterTypes());
            } catch (NoSuchMethodException e) {
                // ejbPostCreate is optional here
            }
        ejbPostCreate = post;
    }

    public Object invoke(InvocationContext ctx) throws Exception {
        if (ejbCreate == null)
            throw EJBUtils.createEJBException("The bean class has no ejbCreate method for " + ctx.getMethodState().getInterfaceMethod());
        InvocationContextImpl ic = (InvocationContextImpl) ctx;
        Object bean = ctx.getTarget();
        // ejbCreate runs before startCall, so an exception here leaves the persistence manager
        // untouched.
        call(ejbCreate, bean, ctx.getParametersOrNull());
        PersistenceManager pm = ic.getPm();
        // Stays null on success; it tells endCall whether the CREATE call failed.
        Exception failure = null;
        pm.startCall(PersistenceManager.CREATE, ic);
        try {
            Object primaryKey = pm.createBean(ic);
            // The key is set on the invocation and the context before the bean object is looked up
            // and before ejbPostCreate runs.
            ic.setPrimaryKey(primaryKey);
            OracleEntityContext entity = (OracleEntityContext) ctx.getEJBContext();
            entity.setPrimaryKey(primaryKey);
            EntityEJBObject wrapper = ((EntityEJBHome) ctx.getHome()).getWrapper(primaryKey, local);
            entity.setWrapper(wrapper);
            if (ejbPostCreate != null)
                call(ejbPostCreate, bean, ctx.getParametersOrNull());
            return wrapper;
        } catch (Exception e) {
            failure = e;
            throw e;
        } finally {
            pm.endCall(PersistenceManager.CREATE, ic, failure);
        }
    }

    private static void call(Method method, Object bean, Object[] args) throws Exception {
        try {
            method.invoke(bean, args);
        } catch (InvocationTargetException e) {
            // The bean method's own exception is rethrown unwrapped, so callers see it as the bean
            // threw it.
            if (e.getCause() instanceof Exception)
                throw (Exception) e.getCause();
            throw (Error) e.getCause();
        }
    }

    public Method getMethod() {
        return ejbCreate;
    }
}
