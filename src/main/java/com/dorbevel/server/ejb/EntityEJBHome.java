package com.dorbevel.server.ejb;

import com.dorbevel.server.ApplicationServerTransaction;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.interceptor.MethodState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The container of an entity bean: a pool of instances without identity, given one for each
 * call on an entity's bean object, and one bean object per primary key and view.
 */
public abstract class EntityEJBHome extends AbstractEJBHome {
    protected final BeanPool pool = new BeanPool(this);
    private final Map wrappers = new HashMap();

    protected EntityEJBHome(BeanDescriptor descriptor, EJBPackageDeployment module) {
        super(descriptor, module);
    }

    public BeanPool getPool() {
        return pool;
    }

    protected AbstractEJBContext newContext() {
        return new OracleEntityContext(this);
    }

    protected byte descriptorRemoveType() {
        return MethodState.UNSET_CONTEXT;
    }

    protected void startInstances() throws Exception {
        pool.initialize();
    }

    protected void stopInstances() {
        pool.shutdown();
        synchronized (wrappers) {
            wrappers.clear();
        }
    }

    /**
     * The bean object of the entity, for local or remote clients.
     */
    public EntityEJBObject getWrapper(Object primaryKey, boolean local) {
        synchronized (wrappers) {
            Object key = Arrays.asList(local, primaryKey);
            EntityEJBObject wrapper = (EntityEJBObject) wrappers.get(key);
            if (wrapper == null)
                wrappers.put(key, wrapper = newWrapper(primaryKey, local));
            return wrapper;
        }
    }

    /** The bean object of the entity as its context gives it (the local one). */
    public EntityEJBObject getWrapper(Object primaryKey) {
        return getWrapper(primaryKey, descriptor.getLocalHomeClass() != null);
    }

    /**
     * The bean object of the entity within the transaction (a timer's callback).
     */
    public Object getWrapperByPK(ApplicationServerTransaction tx, Object primaryKey) {
        return getWrapper(primaryKey);
    }

    void forget(EntityEJBObject wrapper) {
        synchronized (wrappers) {
            wrappers.values().removeIf(w -> ((EntityEJBObject) w).getPrimaryKey().equals(wrapper.getPrimaryKey()));
        }
    }

    protected abstract EntityEJBObject newWrapper(Object primaryKey, boolean local);

    protected void timeout(EJBTimerImpl timer) throws Exception {
        invoke(getTimeoutState(), null, null, new Object[] { timer }, null, timer.getPrimaryKey(), null);
    }
}
