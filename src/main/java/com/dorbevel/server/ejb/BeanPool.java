package com.dorbevel.server.ejb;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.interceptor.system.DMSInterceptor;
import com.dorbevel.server.ejb.logging.EJBPoolingMessages;
import com.dorbevel.util.TaskManager;

import java.util.Iterator;
import java.util.LinkedList;

import oracle.dms.instrument.StateIntf;
import oracle.j2ee.ejb.TimeoutExpiredException;

/**
 * The pool of a bean's interchangeable instances (stateless sessions, entities without
 * identity): at most max-instances in use at once, at least min-instances kept, idle ones above
 * the minimum expired after the cache timeout.
 */
public class BeanPool implements BeanPoolConfig {
    private final AbstractEJBHome home;
    private final LinkedList free = new LinkedList();
    private int active;
    private int highWaterMark;
    private final Runnable expiry = this::expire;
    /** The monitoring count of the instances in use; null while the statistics gate is off. */
    private StateIntf activeState;

    public BeanPool(AbstractEJBHome home) {
        this.home = home;
    }

    private BeanDescriptor getDescriptor() {
        return home.getDescriptor();
    }

    public String getContextId() { return home.getContextId(); }
    public int getMinInstances() { return getDescriptor().getMinInstances(); }
    public int getMaxInstances() { return getDescriptor().getMaxInstances(); }
    public long getCallTimeout() { return getDescriptor().getCallTimeout(); }
    public int getCacheTimeout() { return getDescriptor().getCacheTimeout(); }

    public synchronized int getActiveInstances() { return active; }
    public synchronized int getActiveInstancesHighWaterMark() { return highWaterMark; }

    /**
     * Starts the pool: the server's task manager expires idle instances; {@link #fill} creates the
     * minimum of them.
     */
    public synchronized void initialize() throws Exception {
        EJBPoolingMessages.fineInitializingBeanPooling(this);
        if (ApplicationServer.DMS_GATE)
            activeState = DMSInterceptor.createCountState(getDescriptor().getBeanNoun(), "active-instances", "instances in use");
        TaskManager tasks = getTaskManager();
        if (tasks != null)
            tasks.addTask(expiry, 1000);
    }

    /**
     * Creates the minimum of instances.
     */
    public synchronized void fill() throws Exception {
        while (free.size() < getMinInstances())
            free.add(newInstance());
    }

    private static TaskManager getTaskManager() {
        ApplicationServer server = ApplicationServer.getInstance();
        return server == null ? null : server.getTaskManager();
    }

    private AbstractEJBContext newInstance() throws Exception {
        EJBPoolingMessages.finerCreateInstance(this);
        return home.createInstance();
    }

    /**
     * An instance for one call, waiting up to the call timeout while max-instances are in use.
     */
    public synchronized AbstractEJBContext allocate() throws Exception {
        long end = System.currentTimeMillis() + getCallTimeout();
        while (getMaxInstances() > 0 && active >= getMaxInstances()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                EJBPoolingMessages.warningTimeoutReached(this);
                throw new TimeoutExpiredException("Timed out waiting for a free instance of " + getDescriptor().getName()
                                                  + " (" + active + " of max-instances " + getMaxInstances() + " in use)");
            }
            wait(left);
        }
        AbstractEJBContext ctx = free.isEmpty() ? newInstance() : (AbstractEJBContext) free.removeFirst();
        active++;
        highWaterMark = Math.max(highWaterMark, active);
        if (activeState != null)
            activeState.update(active);
        EJBPoolingMessages.finestAllocateInstance(this, ctx);
        return ctx;
    }

    /**
     * Gives the instance back; a discarded one (after a system exception) is destroyed.
     */
    public void release(AbstractEJBContext ctx, boolean discard) {
        synchronized (this) {
            active--;
            notifyAll();
            if (activeState != null)
                activeState.update(active);
            EJBPoolingMessages.finestReleaseInstance(this, ctx);
            if (!discard) {
                ctx.setLastUsed(System.currentTimeMillis());
                free.addFirst(ctx);
                return;
            }
        }
        destroy(ctx, true);
    }

    private void destroy(AbstractEJBContext ctx, boolean discard) {
        EJBPoolingMessages.finerDestroyInstance(this, ctx, discard);
        home.destroyInstance(ctx, discard);
    }

    /**
     * Destroys the idle instances above the minimum that waited longer than the cache timeout.
     */
    public void expire() {
        if (getCacheTimeout() < 0)
            return;
        LinkedList expired = new LinkedList();
        synchronized (this) {
            EJBPoolingMessages.fineExpiringBeanPoolInstances(this);
            long limit = System.currentTimeMillis() - getCacheTimeout() * 1000L;
            for (Iterator i = free.descendingIterator(); i.hasNext() && free.size() - expired.size() > getMinInstances();) {
                AbstractEJBContext ctx = (AbstractEJBContext) i.next();
                if (ctx.getLastUsed() < limit)
                    expired.add(ctx);
            }
            free.removeAll(expired);
        }
        for (Object ctx : expired)
            destroy((AbstractEJBContext) ctx, false);
    }

    /**
     * Destroys every pooled instance.
     */
    public void shutdown() {
        TaskManager tasks = getTaskManager();
        if (tasks != null)
            tasks.removeTask(expiry);
        LinkedList all;
        synchronized (this) {
            EJBPoolingMessages.fineShutdownBeanPool(this);
            all = new LinkedList(free);
            free.clear();
        }
        for (Object ctx : all)
            destroy((AbstractEJBContext) ctx, false);
    }
}
