/*
 * Runs a container-managed entity bean whose instances are of the class generated at deployment,
 * with their field values held in the bean's table by a persistence manager. startInstances
 * creates and initializes that manager before the superclass starts, and stopInstances destroys it
 * after the superclass stops. load and store bracket each database access with startCall/endCall
 * and run ejbLoad after a read or ejbStore before a write. invokeHome sends finders to the
 * persistence manager through their MethodState without an instance, and runs create and other
 * home methods on a pooled instance that is released afterwards.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.deployment.EntityBeanDescriptor;
import com.dorbevel.server.ejb.interceptor.InvocationContextImpl;
import com.dorbevel.server.ejb.interceptor.MethodState;
import com.dorbevel.server.ejb.interceptor.system.TxLifecycleCallback;
import com.oracle.server.ejb.persistence.container.WrapperFactory;
import com.oracle.server.ejb.persistence.pm.PersistenceManager;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.ejb.NoSuchObjectLocalException;
import java.rmi.NoSuchObjectException;

/**
 * The container of a container-managed (CMP) entity bean: instances of the concrete class
 * generated at deployment, whose fields the persistence manager keeps in the bean's table;
 * create, the finders and remove go through their join points to the persistence manager.
 */
public class DBEntityEJBHome extends EntityEJBHome implements WrapperFactory {
    /** The persistence manager (object-relational engine) that the container uses. */
    public static final String PERSISTENCE_MANAGER = "com.oracle.server.ejb.persistence.engine.JdbcPersistenceManager";

    /**
     * The generated concrete class, returned as the instance class in place of the descriptor's
     * bean class.
     */
    private final Class cmpClass;
    /**
     * Null until startInstances has created it.
     */
    private PersistenceManager pm;
    private final TxLifecycleCallback txCallback = new EntityTxLifecycleCallback(this);

    public DBEntityEJBHome(EntityBeanDescriptor descriptor, EJBPackageDeployment module, Class cmpClass) {
        super(descriptor, module);
        this.cmpClass = cmpClass;
    }

    protected Class getInstanceClass() {
        return cmpClass;
    }

    public PersistenceManager getPM() {
        return pm;
    }

    TxLifecycleCallback getTxCallback() {
        return txCallback;
    }

    protected void startInstances() throws Exception {
        // Loaded by name and checked against the interface before the cast, so a wrong class gives
        // an InstantiationException, not a ClassCastException.
        Object engine = Class.forName(PERSISTENCE_MANAGER).getDeclaredConstructor().newInstance();
        if (!(engine instanceof PersistenceManager))
            throw new InstantiationException("The persistence manager class does not implement the PersistenceManager interface: " + PERSISTENCE_MANAGER);
        pm = (PersistenceManager) engine;
        // The home passes itself, as the WrapperFactory, so the persistence manager can ask for
        // response objects.
        pm.initialize((EntityBeanDescriptor) descriptor, module.getNamingContext(), this);
        super.startInstances();
    }

    protected void stopInstances() {
        super.stopInstances();
        // The null check covers a start that failed before the manager was set.
        if (pm != null)
            pm.destroy();
    }

    protected EntityEJBObject newWrapper(Object primaryKey, boolean local) {
        return new DBEntityEJBObject(this, primaryKey, local);
    }

    /**
     * A pooled instance given the entity's identity.
     */
    OracleEntityContext allocate(EntityEJBObject wrapper) throws Exception {
        // Pooled instances have no identity; the wrapper's key and the wrapper itself are attached
        // before use.
        OracleEntityContext ctx = (OracleEntityContext) pool.allocate();
        ctx.setPrimaryKey(wrapper.getPrimaryKey());
        ctx.setWrapper(wrapper);
        return ctx;
    }

    /**
     * Reads the entity's row into the instance, then runs ejbLoad.
     */
    void load(OracleEntityContext ctx) throws Exception {
        InvocationContextImpl ic = persistenceContext(ctx);
        pm.startCall(PersistenceManager.LOAD, ic);
        // Whatever exception occurs is both rethrown and given to endCall, so the manager learns
        // how the load ended.
        Exception failure = null;
        try {
            if (!pm.loadBean(ic)) {
                // A wrapper that is not an EntityEJBObject is treated as local; only remote
                // wrappers get the RMI NoSuchObjectException.
                boolean local = !(ctx.getWrapper() instanceof EntityEJBObject) || ((EntityEJBObject) ctx.getWrapper()).isLocal();
                String message = "No " + descriptor.getName() + " with primary key " + ctx.getPrimaryKeyOrNull();
                throw local ? (Exception) new NoSuchObjectLocalException(message) : new NoSuchObjectException(message);
            }
        } catch (Exception e) {
            failure = e;
            throw e;
        } finally {
            pm.endCall(PersistenceManager.LOAD, ic, failure);
        }
        // Runs only after a successful read, because any failure has already left the method.
        descriptor.getInterceptorManager().runLifecycle(MethodState.EJB_LOAD, null, ctx.getBean(), ctx, null);
    }

    /**
     * Runs ejbStore, then writes the instance's fields to the entity's row.
     */
    void store(OracleEntityContext ctx) throws Exception {
        // ejbStore runs before the write, so fields the bean sets in it are stored.
        descriptor.getInterceptorManager().runLifecycle(MethodState.EJB_STORE, null, ctx.getBean(), ctx, null);
        InvocationContextImpl ic = persistenceContext(ctx);
        pm.startCall(PersistenceManager.STORE, ic);
        Exception failure = null;
        try {
            pm.storeBean(ic);
        } catch (Exception e) {
            failure = e;
            throw e;
        } finally {
            pm.endCall(PersistenceManager.STORE, ic, failure);
        }
    }

    private static InvocationContextImpl persistenceContext(OracleEntityContext ctx) {
        // Bound to the calling thread's state, so it serves only the current call.
        InvocationContextImpl ic = new InvocationContextImpl(ThreadState.getCurrentState());
        ic.setBean(ctx.getBean());
        ic.setEJBContext(ctx);
        ic.setPrimaryKey(ctx.getPrimaryKeyOrNull());
        return ic;
    }

    /**
     * create&lt;Method&gt;(..) inserts a new entity; find&lt;Method&gt;(..) runs its query; any other
     * home method runs the bean's ejbHome&lt;Method&gt; on a pooled instance.
     */
    protected Object invokeHome(Method method, Object[] args, boolean local) throws Exception {
        String name = method.getName();
        // Finders run with no bean and no context.
        if (name.startsWith("find"))
            return invoke(getMethodState(MethodState.EJB_FINDER, method, null, local, true), null, null, args, null, null, null);
        AbstractEJBContext ctx = pool.allocate();
        try {
            MethodState state = name.startsWith("create")
                ? getMethodState(MethodState.WRAPPER_CREATE, method, getCreateMethod(method), local, true)
                : getMethodState(MethodState.EJB_HOME, method,
                                 getBeanMethod("ejbHome" + Character.toUpperCase(name.charAt(0)) + name.substring(1), method.getParameterTypes()), local, true);
            return toViews(invoke(state, ctx.getBean(), ctx, args, null, null, null), local);
        } finally {
            ((OracleEntityContext) ctx).setPrimaryKey(null);
            pool.release(ctx, false);
        }
    }

    protected Object removeByKey(Method method, Object key, boolean local) throws Exception {
        // Goes through the key's wrapper, so removal takes the same path as remove on a view.
        getWrapper(key, local).remove(getMethodState(MethodState.WRAPPER_REMOVE, method, null, local, true));
        return null;
    }

    /** A finder's result as the client's views. */
    public Object getProtocolResponseObject(Collection wrappers) {
        // Each element must be a DBEntityEJBObject; any other type raises ClassCastException.
        Vector views = new Vector();
        for (Object w : wrappers)
            views.add(getProtocolResponseObject((DBEntityEJBObject) w));
        return views;
    }

    public Object getProtocolResponseObject(Enumeration wrappers) {
        Vector views = new Vector();
        while (wrappers.hasMoreElements())
            views.add(getProtocolResponseObject((DBEntityEJBObject) wrappers.nextElement()));
        // Unlike the Collection variant, the result is an Enumeration over the collected views.
        return views.elements();
    }

    public Object getProtocolResponseObject(DBEntityEJBObject wrapper) {
        // The view's side follows the wrapper's own local flag.
        return wrapper.getComponentView(wrapper.isLocal());
    }
}
