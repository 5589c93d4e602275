package com.dorbevel.server.ejb.interceptor;

import com.dorbevel.server.ejb.AbstractEJBContext;
import com.dorbevel.server.ejb.EntityCreateJoinPoint;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.ContainerTransaction;
import com.dorbevel.server.ejb.deployment.EntityBeanDescriptor;
import com.dorbevel.server.ejb.deployment.InterceptorDescriptor;
import com.dorbevel.server.ejb.deployment.SessionBeanDescriptor;
import com.dorbevel.server.ejb.interceptor.joinpoint.AbstractEJBJoinPointImpl;
import com.dorbevel.server.ejb.interceptor.joinpoint.EJBJoinPoint;
import com.dorbevel.server.ejb.interceptor.joinpoint.EJBJoinPointImpl;
import com.dorbevel.server.ejb.interceptor.joinpoint.EJBTimeoutJoinPoint;
import com.dorbevel.server.ejb.interceptor.joinpoint.EmptyLifecycleJoinPoint;
import com.dorbevel.server.ejb.interceptor.joinpoint.EntityLifecycle;
import com.dorbevel.server.ejb.interceptor.joinpoint.SessionLifecycle;
import com.dorbevel.server.ejb.interceptor.joinpoint.StatelessCreateJoinPointImpl;
import com.dorbevel.server.ejb.interceptor.joinpoint.TopLinkRemoveJoinPoint;
import com.dorbevel.server.ejb.interceptor.joinpoint.ToplinkCollectionFinderJoinPointImpl;
import com.dorbevel.server.ejb.interceptor.joinpoint.ToplinkEnumerationFinderJoinPointImpl;
import com.dorbevel.server.ejb.interceptor.joinpoint.ToplinkSingleFinderJoinPointImpl;
import com.dorbevel.server.ejb.interceptor.system.DMSInterceptor;
import com.dorbevel.server.ejb.interceptor.system.ExcludeInterceptor;
import com.dorbevel.server.ejb.interceptor.system.JAASInterceptor;
import com.dorbevel.server.ejb.interceptor.system.JACCInterceptor;
import com.dorbevel.server.ejb.interceptor.system.OrionTimeoutMethodInterceptor;
import com.dorbevel.server.ejb.interceptor.system.RunAsInterceptor;
import com.dorbevel.server.ejb.interceptor.system.RunningStateInterceptor;
import com.dorbevel.server.ejb.interceptor.system.SecurityRoleInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxBeanManagedInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxMandatoryInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxNeverInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxNotSupportedInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxRequiredInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxRequiresNewInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxRequiresNewRetryInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxSupportsInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxTimeoutRequiresNewInterceptor;
import com.dorbevel.server.ejb.interceptor.system.XPCPropagationInterceptor;
import com.dorbevel.server.ThreadState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBContext;
import javax.ejb.EntityBean;
import javax.ejb.SessionBean;
import javax.ejb.TimedObject;

import oracle.oc4j.security.acc.JaccWrapper;

/**
 * Builds the call chain of each method of a bean: the system interceptors the method needs
 * (running state, timing, exclude list, security, run-as, JAAS, transaction attribute, extended
 * persistence context, timeout entity), then the user interceptors and lifecycle callbacks,
 * then the join point that reaches the bean. Also runs the bean's lifecycle callbacks.
 */
public class InterceptorManager {
    private static final byte[] CALLBACK_TYPES = { MethodState.EJB_CREATE, MethodState.EJB_REMOVE,
                                                   MethodState.EJB_ACTIVATE, MethodState.EJB_PASSIVATE };

    private final BeanDescriptor descriptor;
    private final List userInterceptors = new ArrayList();
    private final Map lifecycleStates = new HashMap();

    public InterceptorManager(BeanDescriptor descriptor, ClassLoader loader) throws InstantiationException {
        this.descriptor = descriptor;
        for (Iterator i = descriptor.getInterceptorClassNames().iterator(); i.hasNext();) {
            String name = (String) i.next();
            InterceptorDescriptor desc = descriptor.getEJBPackage().getInterceptor(name);
            try {
                Class cls = loader.loadClass(name);
                desc.readAnnotations(cls);
                userInterceptors.add(new UserInterceptor(desc, cls, userInterceptors.size()));
            } catch (ClassNotFoundException e) {
                throw new InstantiationException("Unable to load the interceptor class " + name + " of " + descriptor);
            }
        }
    }

    /** The interceptor classes bound to the bean (UserInterceptor), in order. */
    public List getUserInterceptorsList() {
        return userInterceptors;
    }

    /**
     * New instances of the bean's interceptor classes, for a new bean instance.
     */
    public Object[] newUserInterceptorInstances() throws Exception {
        Object[] instances = new Object[userInterceptors.size()];
        for (int i = 0; i < instances.length; i++)
            instances[i] = ((UserInterceptor) userInterceptors.get(i)).newInstance();
        return instances;
    }

    public EJBJoinPoint createJoinPoint(MethodState state) {
        List chain = new ArrayList();
        byte type = state.getMethodType();
        if (state.getInterfaceMethod() != null) {
            add(chain, RunningStateInterceptor.getInstance(descriptor));
            if (state.getWrapperPhaseEvent() != null)
                add(chain, DMSInterceptor.getInstance(state, false));
            add(chain, ExcludeInterceptor.getInstance(state));
            add(chain, JaccWrapper.isJaccEnabled() ? JACCInterceptor.getInstance() : SecurityRoleInterceptor.getInstance(state));
        }
        add(chain, RunAsInterceptor.getInstance(descriptor));
        add(chain, JAASInterceptor.getInstance(descriptor));
        add(chain, getTxInterceptor(state));
        if (descriptor instanceof SessionBeanDescriptor && ((SessionBeanDescriptor) descriptor).isStateful())
            add(chain, XPCPropagationInterceptor.getInstance(descriptor));
        if (type == MethodState.EJB_TIMEOUT && descriptor.isEntity())
            add(chain, OrionTimeoutMethodInterceptor.getInstance());
        if (state.getClientPhaseEvent() != null)
            add(chain, DMSInterceptor.getInstance(state, true));
        addUserInterceptors(chain, state);
        AbstractEJBJoinPointImpl joinPoint = getJoinPoint(state);
        joinPoint.setInterceptors(chain);
        return joinPoint;
    }

    private static void add(List chain, Interceptor interceptor) {
        if (interceptor != null)
            chain.add(interceptor);
    }

    private Interceptor getTxInterceptor(MethodState state) {
        if (state.getMethodType() == MethodState.EJB_TIMEOUT)
            return descriptor.getTransactionType() == 1 ? TxBeanManagedInterceptor.getInstance() : TxTimeoutRequiresNewInterceptor.getInstance();
        switch (state.getTransactionType()) {
            case ContainerTransaction.TX_NOT_SUPPORTED: return TxNotSupportedInterceptor.getInstance();
            case ContainerTransaction.TX_REQUIRED:      return TxRequiredInterceptor.getInstance();
            case ContainerTransaction.TX_SUPPORTS:      return TxSupportsInterceptor.getInstance();
            case ContainerTransaction.TX_REQUIRES_NEW:  return descriptor.getMaxTxRetries() > 0 ? TxRequiresNewRetryInterceptor.getInstance()
                                                                                              : TxRequiresNewInterceptor.getInstance();
            case ContainerTransaction.TX_MANDATORY:     return TxMandatoryInterceptor.getInstance();
            case ContainerTransaction.TX_NEVER:         return TxNeverInterceptor.getInstance();
            case ContainerTransaction.TX_BEAN_MANAGED:  return TxBeanManagedInterceptor.getInstance();
            default:                                    return null;
        }
    }

    /**
     * Business methods and onMessage get the @AroundInvoke methods of the interceptor classes, then the bean's
     * own; lifecycle callbacks get the callbacks of the interceptor classes, then the bean's.
     */
    private void addUserInterceptors(List chain, MethodState state) {
        byte type = state.getMethodType();
        Class beanClass = descriptor.getEJBClass();
        if (type == MethodState.BUSINESS_METHOD || type == MethodState.ON_MESSAGE) {
            for (Iterator i = userInterceptors.iterator(); i.hasNext();) {
                UserInterceptor ui = (UserInterceptor) i.next();
                for (Iterator m = ui.getInterceptorDescriptor().getAroundInvokeMethods(ui.getInterceptorClass()).iterator(); m.hasNext();)
                    chain.add(new MethodBasedDynamicInterceptor((Method) m.next(), ui.getIndex()));
            }
            for (Iterator m = descriptor.getBeanInterceptor().getAroundInvokeMethods(beanClass).iterator(); m.hasNext();)
                chain.add(new MethodBasedSingletonInterceptor((Method) m.next(), null));
            return;
        }
        String tag = getCallbackTag(type);
        if (tag == null)
            return;
        for (Iterator i = userInterceptors.iterator(); i.hasNext();) {
            UserInterceptor ui = (UserInterceptor) i.next();
            for (Iterator m = ui.getInterceptorDescriptor().getCallbackMethods(ui.getInterceptorClass(), tag, true).iterator(); m.hasNext();)
                chain.add(new MethodBasedDynamicInterceptor((Method) m.next(), ui.getIndex()));
        }
        List own = descriptor.getBeanInterceptor().getCallbackMethods(beanClass, tag, false);
        if (!own.isEmpty())
            chain.add(new BeanLifecycleCallbackInterceptor(own));
    }

    private static String getCallbackTag(byte type) {
        for (int i = 0; i < CALLBACK_TYPES.length; i++)
            if (CALLBACK_TYPES[i] == type)
                return InterceptorDescriptor.CALLBACK_TAGS[i];
        return null;
    }

    private AbstractEJBJoinPointImpl getJoinPoint(MethodState state) {
        Class beanClass = descriptor.getEJBClass();
        boolean session = SessionBean.class.isAssignableFrom(beanClass);
        boolean entity = EntityBean.class.isAssignableFrom(beanClass);
        switch (state.getMethodType()) {
            case MethodState.EJB_FINDER:
                Class result = state.getInterfaceMethod().getReturnType();
                if (Collection.class.isAssignableFrom(result))
                    return new ToplinkCollectionFinderJoinPointImpl();
                if (Enumeration.class.isAssignableFrom(result))
                    return new ToplinkEnumerationFinderJoinPointImpl();
                return new ToplinkSingleFinderJoinPointImpl();
            case MethodState.WRAPPER_CREATE:
                if (descriptor.isEntity())
                    return new EntityCreateJoinPoint(state);
                if (!((SessionBeanDescriptor) descriptor).isStateful())
                    return new StatelessCreateJoinPointImpl();
                break;
            case MethodState.WRAPPER_REMOVE:
                return descriptor.isEntity() ? (AbstractEJBJoinPointImpl) new TopLinkRemoveJoinPoint() : new EmptyLifecycleJoinPoint();
            case MethodState.EJB_TIMEOUT:
                if (TimedObject.class.isAssignableFrom(beanClass))
                    return new EJBTimeoutJoinPoint(state);
                break;
            case MethodState.SET_CONTEXT:
                if (entity || session)
                    return entity ? (AbstractEJBJoinPointImpl) new EntityLifecycle.SetEntityContextJoinPointImpl()
                                  : new SessionLifecycle.SetSessionContextJoinPointImpl();
                break;
            case MethodState.UNSET_CONTEXT:
                return entity ? (AbstractEJBJoinPointImpl) new EntityLifecycle.UnSetEntityContextJoinPointImpl() : new EmptyLifecycleJoinPoint();
            case MethodState.EJB_REMOVE:
                if (entity || session)
                    return entity ? (AbstractEJBJoinPointImpl) new EntityLifecycle.PreDestroyJoinPointImpl()
                                  : new SessionLifecycle.PreDestroyJoinPointImpl();
                break;
            case MethodState.EJB_ACTIVATE:
                return entity ? (AbstractEJBJoinPointImpl) new EntityLifecycle.PostActivateJoinPointImpl()
                              : session ? new SessionLifecycle.PostActivateJoinPointImpl() : new EmptyLifecycleJoinPoint();
            case MethodState.EJB_PASSIVATE:
                return entity ? (AbstractEJBJoinPointImpl) new EntityLifecycle.PrePassivateJoinPointImpl()
                              : session ? new SessionLifecycle.PrePassivateJoinPointImpl() : new EmptyLifecycleJoinPoint();
            case MethodState.EJB_LOAD:
                return new EntityLifecycle.PostLoadJoinPointImpl();
            case MethodState.EJB_STORE:
                return new EntityLifecycle.PreStoreJoinPointImpl();
            default:
                break;
        }
        return state.getBeanMethod() != null ? (AbstractEJBJoinPointImpl) new EJBJoinPointImpl(state.getBeanMethod())
                                             : new EmptyLifecycleJoinPoint();
    }

    /**
     * The state of one of the bean's lifecycle callbacks (SET_CONTEXT, EJB_CREATE, EJB_REMOVE,
     * EJB_ACTIVATE, EJB_PASSIVATE, EJB_LOAD, EJB_STORE, UNSET_CONTEXT), made once.
     */
    public synchronized MethodState getLifecycleState(byte type, Method beanMethod) {
        Object key = type + ":" + beanMethod;
        MethodState state = (MethodState) lifecycleStates.get(key);
        if (state == null) {
            state = new MethodState(type, descriptor, beanMethod).initialize();
            lifecycleStates.put(key, state);
        }
        return state;
    }

    /**
     * Runs a lifecycle callback of the bean instance through its chain.
     */
    public Object runLifecycle(byte type, Method beanMethod, Object bean, EJBContext context, Object[] args) throws Exception {
        AbstractEJBContext ctx = (AbstractEJBContext) context;
        InvocationContextImpl ic = new InvocationContextImpl(getLifecycleState(type, beanMethod), bean, context, args,
                                                             ThreadState.getCurrentState(), ctx == null ? null : ctx.getWrapper(), ctx == null ? null : ctx.getHome());
        if (ctx != null)
            ic.setPrimaryKey(ctx.getPrimaryKeyOrNull());
        return ic.proceed();
    }

    /**
     * Runs the bean's pre-destroy callbacks (ejbRemove, @PreDestroy) on the instance.
     */
    public void preDestroy(Object bean, EJBContext context) throws Exception {
        runLifecycle(MethodState.EJB_REMOVE, null, bean, context, null);
    }
}
