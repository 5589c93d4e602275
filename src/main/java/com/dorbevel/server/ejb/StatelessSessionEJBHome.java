package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.interceptor.MethodState;

import java.lang.reflect.Method;

/**
 * The container of a stateless session bean: a pool of interchangeable instances behind one
 * bean object that every client shares.
 */
public class StatelessSessionEJBHome extends AbstractEJBHome {
    private final BeanPool pool = new BeanPool(this);
    private final StatelessSessionEJBObject singleton = new StatelessSessionEJBObject(this);

    public StatelessSessionEJBHome(BeanDescriptor descriptor, EJBPackageDeployment module) {
        super(descriptor, module);
    }

    public BeanPool getPool() {
        return pool;
    }

    /** The one bean object of the bean. */
    public Object getSingletonInstance() {
        return singleton;
    }

    protected AbstractEJBContext newContext() {
        SessionContextImpl ctx = new SessionContextImpl(this);
        ctx.setWrapper(singleton);
        return ctx;
    }

    /**
     * A new instance is created at once: ejbCreate() and the @PostConstruct callbacks.
     */
    protected void initializeInstance(AbstractEJBContext ctx) throws Exception {
        descriptor.getInterceptorManager().runLifecycle(MethodState.EJB_CREATE, getBeanMethod("ejbCreate", new Class[0]),
                                                        ctx.getBean(), ctx, null);
    }

    protected void startInstances() throws Exception {
        pool.initialize();
    }

    protected void stopInstances() {
        pool.shutdown();
    }

    protected Object getBusinessView(boolean local) {
        return (local ? descriptor.getBusinessLocals() : descriptor.getBusinessRemotes()).isEmpty() ? null : singleton.getComponentView(local);
    }

    /**
     * create() gives the shared bean object.
     */
    protected Object invokeHome(Method method, Object[] args, boolean local) throws Exception {
        if (!method.getName().startsWith("create"))
            throw new javax.ejb.EJBException("Unknown home method of a stateless bean: " + method.getName());
        MethodState state = getMethodState(MethodState.WRAPPER_CREATE, method, null, local, true);
        return toViews(invoke(state, null, null, args, null, null, null), local);
    }

    /**
     * A business call on a pooled instance; an instance whose own method threw a system
     * exception is discarded, not one whose call the container refused before the bean ran.
     */
    Object call(MethodState state, Object[] args) throws Exception {
        AbstractEJBContext ctx = pool.allocate();
        boolean discard = false;
        ctx.setBeanCalled(false);
        try {
            return invoke(state, ctx.getBean(), ctx, args, singleton, null, null);
        } catch (Exception e) {
            discard = ctx.isBeanCalled() && !descriptor.isApplicationException(e);
            throw e;
        } finally {
            pool.release(ctx, discard);
        }
    }

    protected void timeout(EJBTimerImpl timer) throws Exception {
        call(getTimeoutState(), new Object[] { timer });
    }
}
