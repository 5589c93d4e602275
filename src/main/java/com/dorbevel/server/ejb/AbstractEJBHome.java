package com.dorbevel.server.ejb;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.ComponentContext;
import com.dorbevel.server.ContextContainer;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.ResourceEnvironmentReference;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.EJBJ2EEContextDescriptor;
import com.dorbevel.server.ejb.deployment.EJBReference;
import com.dorbevel.server.ejb.interceptor.InterceptorManager;
import com.dorbevel.server.ejb.interceptor.InvocationContextImpl;
import com.dorbevel.server.ejb.interceptor.MethodState;
import com.dorbevel.server.ejb.interceptor.UserInterceptor;
import com.dorbevel.server.ejb.interceptor.system.TxLifecycleCallback;
import com.dorbevel.server.ejb.logging.DiagnosticContext;
import com.dorbevel.server.ejb.logging.EJBDeploymentMessages;
import com.dorbevel.server.ejb.logging.EJBRuntimeMessages;
import com.dorbevel.server.ejb.logging.EJBTraceLogger;
import com.oracle.server.ejb.persistence.pm.PersistenceManager;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.Context;
import javax.naming.NamingException;

import oracle.oc4j.corba.ServerOrbManager;
import oracle.oc4j.corba.transport.CorbaEJBHome;
import oracle.oc4j.corba.transport.CorbaReferenceGenerator;
import oracle.oc4j.corba.transport.CorbaTransportManager;
import oracle.oc4j.corba.transport.EJBObjectID;

import org.omg.PortableServer.Servant;

/**
 * The container of one bean: its client views bound in the application's naming context, its
 * instances, the call chains of its methods (one MethodState each), its naming environment and
 * its timers. Subclasses manage the instances of each bean kind.
 */
public abstract class AbstractEJBHome implements DiagnosticContext, CorbaEJBHome, Remote {
    protected final BeanDescriptor descriptor;
    protected final EJBPackageDeployment module;
    private volatile boolean running;
    private final Map states = new ConcurrentHashMap();
    private final Map homeViews = new ConcurrentHashMap();
    private final ApplicationContext environment = new ApplicationContext();
    private final List boundNames = new ArrayList();
    private final Map timers = new ConcurrentHashMap();
    private final List dependencyManagers = new ArrayList();

    protected AbstractEJBHome(BeanDescriptor descriptor, EJBPackageDeployment module) {
        this.descriptor = descriptor;
        this.module = module;
    }

    public BeanDescriptor getDescriptor() {
        return descriptor;
    }

    public EJBPackageDeployment getModule() {
        return module;
    }

    public Application getApplication() {
        return descriptor.getEJBPackage().getApplication();
    }

    public ClassLoader getClassLoader() {
        return module.getClassLoader();
    }

    public String getContextId() {
        return descriptor.getEJBPackage().getApplicationName() + ":" + descriptor.getEJBPackage().getName() + ":" + descriptor.getName();
    }

    /** The persistence manager of a container-managed entity; null for other beans. */
    public PersistenceManager getPM() {
        return null;
    }

    /**
     * Rejects calls while the bean is not started.
     */
    public void checkRunningState() {
        if (!running)
            throw new EJBException(descriptor.getName() + " is not running (its module is stopped or being undeployed)");
    }

    public boolean isRunning() {
        return running;
    }

    // --- start and stop ------------------------------------------------------------------------

    /**
     * Fills the naming environment, prepares the injection of the bean and interceptor classes
     * and starts the instances.
     */
    public void start() throws Exception {
        EJBJ2EEContextDescriptor context = new EJBJ2EEContextDescriptor(descriptor);
        bindEnvironment(context);
        dependencyManagers.add(new EJBDependencyManager(context, getInstanceClass()));
        for (Iterator i = descriptor.getInterceptorManager().getUserInterceptorsList().iterator(); i.hasNext();)
            dependencyManagers.add(new EJBDependencyManager(context, ((UserInterceptor) i.next()).getInterceptorClass()));
        for (Iterator i = dependencyManagers.iterator(); i.hasNext();)
            ((EJBDependencyManager) i.next()).resolveDependencies();
        startInstances();
        running = true;
        if (descriptor.getHomeClass() != null && ServerOrbManager.isStarted())
            setCorbaReferenceGenerator(CorbaTransportManager.getInstance().deployHome(this));
    }

    /**
     * Binds the bean's client views in the application's naming context.
     */
    public void bindViews(ApplicationContext context) throws NamingException {
        BeanDescriptor bd = descriptor;
        if (bd.getLocalHomeClass() != null || bd.getHomeClass() != null) {
            if (bd.getLocalHomeClass() != null)
                bind(context, bd.getLocalLocation(), getHomeView(true), true);
            if (bd.getHomeClass() != null)
                bind(context, bd.getLocation(), getHomeView(false), false);
        } else {
            if (!bd.getBusinessLocals().isEmpty())
                bind(context, bd.getLocalLocation(), getBusinessView(true), true);
            if (!bd.getBusinessRemotes().isEmpty())
                bind(context, bd.getLocation(), getBusinessView(false), false);
        }
    }

    private void bind(ApplicationContext context, String name, Object view, boolean local) throws NamingException {
        if (view == null)
            return;
        EJBDeploymentMessages.fineBindingHome(descriptor, local, name);
        context.rebindLocally(name, view);
        boundNames.add(name);
    }

    /**
     * The view a client of an EJB 3 bean looks up in place of a home; null when the bean kind
     * has none.
     */
    protected Object getBusinessView(boolean local) {
        return null;
    }

    /**
     * Stops taking calls, waits for those in progress, unbinds the views and ends the instances
     * and timers.
     */
    public void stop(ApplicationContext context) {
        running = false;
        try {
            int left = descriptor.getCallManager().waitForCalls(descriptor.getCallTimeout());
            if (left > 0)
                EJBRuntimeMessages.warningTimeoutWaitingForActiveCalls(descriptor.getName(), left);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Iterator i = boundNames.iterator(); i.hasNext();) {
            String name = (String) i.next();
            EJBDeploymentMessages.fineUnbinding(descriptor, name);
            try {
                context.unbindLocally(name);
            } catch (NamingException e) {
                EJBRuntimeMessages.fineNamingException(descriptor, name, e);
            }
        }
        boundNames.clear();
        for (Iterator i = new ArrayList(timers.values()).iterator(); i.hasNext();)
            ((EJBTimerImpl) i.next()).cancelQuietly();
        stopInstances();
    }

    protected abstract void startInstances() throws Exception;

    /** The pool of the bean's interchangeable instances; null when its kind has none. */
    public BeanPool getPool() {
        return null;
    }

    protected abstract void stopInstances();

    // --- naming environment ------------------------------------------------------------------

    public Context getEnvironmentContext() {
        return environment;
    }

    /**
     * Binds the env entries, the EJB references (to the linked bean's view, in this module or
     * another of the application) and the resource references (to what their locations name at
     * each lookup) of the bean and its interceptors.
     */
    private void bindEnvironment(EJBJ2EEContextDescriptor context) throws NamingException {
        for (Iterator i = context.getEnvironmentEntries().iterator(); i.hasNext();) {
            EnvironmentEntry entry = (EnvironmentEntry) i.next();
            if (entry.internalGetValue() != null)
                environment.rebind(entry.getName(), entry.internalGetValue());
        }
        for (Iterator i = context.getEJBReferences().iterator(); i.hasNext();) {
            EJBReference ref = (EJBReference) i.next();
            Object target = module.resolveReference(ref, descriptor.getEJBPackage().getName());
            if (target == null)
                target = module.link(ref);
            if (target != null)
                environment.rebind(ref.getName(), target);
        }
        List resources = new ArrayList(context.getResourceReferences());
        resources.addAll(context.getResourceEnvironmentReferences());
        resources.addAll(context.getDestinationReferences());
        for (Iterator i = resources.iterator(); i.hasNext();) {
            ResourceEnvironmentReference ref = (ResourceEnvironmentReference) i.next();
            environment.rebind(ref.getName(), ComponentContext.link(module.getNamingContext(), ref.getLocation()));
        }
    }

    // --- instances -----------------------------------------------------------------------------

    /** The class the container instantiates for the bean. */
    protected Class getInstanceClass() {
        return descriptor.getEJBClass();
    }

    protected abstract AbstractEJBContext newContext();

    /**
     * A new bean instance with its context, interceptor instances and injected references,
     * given its context (setSessionContext/setEntityContext) and created (ejbCreate of a
     * stateless bean, @PostConstruct), with the bean's home as the thread's context container.
     */
    public AbstractEJBContext createInstance() throws Exception {
        ThreadState thread = ThreadState.getCurrentState();
        ContextContainer caller = thread.contextContainer;
        thread.contextContainer = this;
        try {
            AbstractEJBContext ctx = newContext();
            java.lang.reflect.Constructor c = getInstanceClass().getDeclaredConstructor();
            c.setAccessible(true);
            Object bean = c.newInstance();
            ctx.setBean(bean);
            InterceptorManager im = descriptor.getInterceptorManager();
            ctx.setUserInterceptorInstances(im.newUserInterceptorInstances());
            ((EJBDependencyManager) dependencyManagers.get(0)).inject(bean, environment);
            ((EJBDependencyManager) dependencyManagers.get(0)).injectContext(bean, ctx);
            for (int i = 0; i < ctx.getUserInterceptorInstances().length; i++)
                ((EJBDependencyManager) dependencyManagers.get(i + 1)).inject(ctx.getUserInterceptorInstances()[i], environment);
            im.runLifecycle(MethodState.SET_CONTEXT, getLifecycleMethod(MethodState.SET_CONTEXT), bean, ctx, new Object[] { ctx });
            initializeInstance(ctx);
            return ctx;
        } finally {
            thread.contextContainer = caller;
        }
    }

    /**
     * What a new instance goes through after its context is set.
     */
    protected void initializeInstance(AbstractEJBContext ctx) throws Exception {
    }

    /**
     * Ends an instance: its pre-destroy callbacks run unless it is discarded after a system
     * exception.
     */
    public void destroyInstance(AbstractEJBContext ctx, boolean discard) {
        if (discard)
            return;
        try {
            descriptor.getInterceptorManager().runLifecycle(descriptorRemoveType(), getLifecycleMethod(descriptorRemoveType()), ctx.getBean(), ctx, null);
        } catch (Exception e) {
            EJBTraceLogger.getLogger(getClass()).log(Level.WARNING, "Error destroying an instance of " + descriptor.getName(), e);
        }
    }

    /**
     * The bean method a lifecycle callback of this kind of bean calls when the bean's kind has no
     * join point of its own for it; none by default.
     */
    protected Method getLifecycleMethod(byte type) {
        return null;
    }

    /** The lifecycle type that ends an instance: EJB_REMOVE for sessions. */
    protected byte descriptorRemoveType() {
        return MethodState.EJB_REMOVE;
    }

    // --- calls ---------------------------------------------------------------------------------

    /**
     * The state (and so the call chain) of a client-view method, made once.
     */
    public MethodState getMethodState(byte type, Method interfaceMethod, Method beanMethod, boolean local, boolean home) {
        List key = List.of(type, local, interfaceMethod);
        return ((MethodState) states.computeIfAbsent(key, k -> new MethodState(descriptor, type, interfaceMethod, beanMethod, local, home))).initialize();
    }

    /**
     * The bean class's public method of that signature; null when there is none.
     */
    public Method getBeanMethod(String name, Class[] types) {
        try {
            return getInstanceClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Runs one call through the method's chain, with the bean's home as the thread's context
     * container.
     */
    public Object invoke(MethodState state, Object bean, EJBContext ctx, Object[] args, AbstractEJBObject wrapper,
                         Object primaryKey, TxLifecycleCallback callback) throws Exception {
        ThreadState thread = ThreadState.getCurrentState();
        InvocationContextImpl ic = new InvocationContextImpl(state.initialize(), bean, ctx, args, thread, wrapper, this);
        ic.setPrimaryKey(primaryKey);
        ic.setTxLifecycleCallback(callback);
        ContextContainer caller = thread.contextContainer;
        thread.contextContainer = this;
        try {
            return ic.proceed();
        } finally {
            thread.contextContainer = caller;
        }
    }

    /**
     * A call through a view of the home.
     */
    public Object invokeHomeView(Method method, Object[] args, boolean local) throws Exception {
        if (method.getDeclaringClass() == EJBHome.class || method.getDeclaringClass() == EJBLocalHome.class) {
            if (method.getName().equals("remove"))
                return removeByKey(method, args[0], local);
            throw new EJBException(method.getName() + " is not supported");
        }
        return invokeHome(method, args, local);
    }

    protected Object removeByKey(Method method, Object key, boolean local) throws Exception {
        throw new javax.ejb.RemoveException("A session bean is removed through its bean object, not by key");
    }

    protected abstract Object invokeHome(Method method, Object[] args, boolean local) throws Exception;

    /**
     * The view of the home (local or remote); null when the bean has no such home.
     */
    public synchronized Object getHomeView(boolean local) {
        Class intf = local ? descriptor.getLocalHomeClass() : descriptor.getHomeClass();
        if (intf == null)
            return null;
        Object view = homeViews.get(intf);
        if (view == null)
            homeViews.put(intf, view = EJBView.create(this, null, local, new Class[] { intf }));
        return view;
    }

    /**
     * The bean method a home's create method calls: ejbCreate with the create method's suffix
     * and parameters.
     */
    protected Method getCreateMethod(Method create) {
        String suffix = create.getName().substring("create".length());
        return getBeanMethod("ejbCreate" + suffix, create.getParameterTypes());
    }

    // --- timers --------------------------------------------------------------------------------

    /**
     * The timer service of the bean (of one entity when primaryKey is given).
     */
    public EJBTimerServiceImpl getTimerService(Object primaryKey) {
        if (descriptor.getTimeoutMethodName() == null && !javax.ejb.TimedObject.class.isAssignableFrom(descriptor.getEJBClass()))
            throw new IllegalStateException(descriptor.getName() + " has no timeout method");
        return new EJBTimerServiceImpl(this, primaryKey);
    }

    Map getTimers() {
        return timers;
    }

    /**
     * The timeout callback's state: ejbTimeout of a TimedObject, else the timeout method.
     */
    protected MethodState getTimeoutState() {
        Method m = javax.ejb.TimedObject.class.isAssignableFrom(descriptor.getEJBClass())
                   ? getBeanMethod("ejbTimeout", new Class[] { javax.ejb.Timer.class })
                   : getBeanMethod(descriptor.getTimeoutMethodName(), new Class[] { javax.ejb.Timer.class });
        if (m == null)
            m = getBeanMethod(descriptor.getTimeoutMethodName(), new Class[0]);
        return descriptor.getInterceptorManager().getLifecycleState(MethodState.EJB_TIMEOUT, m);
    }

    /**
     * Calls the bean's timeout method for an expired timer.
     */
    protected abstract void timeout(EJBTimerImpl timer) throws Exception;

    public String toString() {
        return "home of " + descriptor;
    }

    /**
     * The views of the wrappers in a finder's or a home method's result.
     */
    protected static Object toViews(Object result, boolean local) {
        if (result instanceof AbstractEJBObject)
            return ((AbstractEJBObject) result).getComponentView(local);
        if (result instanceof Collection) {
            List views = new ArrayList();
            for (Iterator i = ((Collection) result).iterator(); i.hasNext();)
                views.add(toViews(i.next(), local));
            return views;
        }
        return result;
    }

    // --- IIOP: the remote home as the ORB serves it ------------------------------------------

    private EJBHome homeReference;
    private Servant homeServant;
    private CorbaReferenceGenerator corbaReferenceGenerator;
    private final Map ejbServants = new ConcurrentHashMap();

    public EJBHome getHomeReference() { return homeReference; }
    public void setHomeReference(EJBHome reference) { homeReference = reference; }
    public Servant getHomeServant() { return homeServant; }
    public void setHomeServant(Servant servant) { homeServant = servant; }
    public String getBeanName() { return descriptor.getName(); }
    public void registerEjbServant(EJBObjectID id, Servant servant) { ejbServants.put(id, servant); }
    public Servant getEjbServant(EJBObjectID id) { return (Servant) ejbServants.get(id); }
    protected void unregisterEjbServant(EJBObjectID id) { ejbServants.remove(id); }
    public void setCorbaReferenceGenerator(CorbaReferenceGenerator generator) { corbaReferenceGenerator = generator; }
    public CorbaReferenceGenerator getCorbaReferenceGenerator() { return corbaReferenceGenerator; }
    public String getLocation() { return descriptor.getLocation(); }
    public String getHomeClassName() { return descriptor.getHomeClass().getName(); }
    public String getApplicationName() { return descriptor.getEJBPackage().getApplicationName(); }
    public String getRemoteClassName() { return descriptor.getRemoteClass().getName(); }
    public Set getEjbIORDescriptorSet() { return Collections.EMPTY_SET; }
}
