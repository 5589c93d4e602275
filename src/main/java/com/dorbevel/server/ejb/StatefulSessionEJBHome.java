package com.dorbevel.server.ejb;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.SessionBeanDescriptor;
import com.dorbevel.server.ejb.interceptor.MethodState;
import com.dorbevel.server.ejb.logging.EJBLifecycleMessages;
import com.dorbevel.server.ejb.logging.EJBRuntimeMessages;

import com.oracle.bricks.j2ee.AckSessionManager;
import com.oracle.bricks.j2ee.EJBSession;
import com.oracle.bricks.j2ee.ReplicationPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.ejb.Init;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.Remove;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import oracle.oc4j.corba.transport.StatefulObjectID;

/**
 * The container of a stateful session bean: one instance per client session. When the server
 * enables passivation (server.xml), the sessions beyond max-instances and those idle longer
 * than the cache timeout are passivated: ejbPassivate/@PrePassivate runs and the instance is
 * serialized to the module's work folder; the next call reads it back and runs
 * ejbActivate/@PostActivate. A session whose instance can't be written stays active and is not
 * tried again. When the server is clustered, each session's instance is copied to
 * a peer after each call, or at shutdown, as the bean's replication policy says;
 * {@link #getSession} takes over a session from its copy, which then activates as a passivated
 * one does.
 */
public class StatefulSessionEJBHome extends AbstractEJBHome {
    /** session id → bean object, least recently used first */
    private final Map sessions = new LinkedHashMap(16, 0.75f, true);
    /** the last session id given; ids start at a random value, so an old reference (of an earlier run, of another member) reaches no new session */
    private static final AtomicLong lastId = new AtomicLong(new SecureRandom().nextLong() >>> 16);
    private int highWaterMark;
    private final Runnable idleCheck = this::passivateIdle;
    /** the cluster's session manager, when the server is clustered */
    private AckSessionManager cluster;
    /** when a session's instance is copied: after each call (onCall), at shutdown (VMTermination) or never */
    private final ReplicationPolicy replication = new ReplicationPolicy();

    public StatefulSessionEJBHome(BeanDescriptor descriptor, EJBPackageDeployment module) {
        super(descriptor, module);
    }

    protected AbstractEJBContext newContext() {
        return new StatefulSessionContext(this);
    }

    protected void startInstances() {
        ApplicationServer server = ApplicationServer.getInstance();
        if (server != null && server.getTaskManager() != null)
            server.getTaskManager().addTask(idleCheck, 1000);
        if (server != null && server.getClusteringService() != null) {
            cluster = server.getClusteringService().getSessionManager();
            replication.setReplicationTrigger(ReplicationPolicy.convertReplicationTrigger(
                server.getClusteringService().getConfig().getReplicationPolicy().getReplicationTriggerName()));
        }
        // the trigger that the bean's MBean set, kept in orion-ejb-jar.xml
        String trigger = ((SessionBeanDescriptor) descriptor).getReplication();
        if (trigger != null)
            replication.setReplicationTrigger(ReplicationPolicy.convertReplicationTrigger(trigger));
    }

    protected void stopInstances() {
        ApplicationServer server = ApplicationServer.getInstance();
        if (server != null && server.getTaskManager() != null)
            server.getTaskManager().removeTask(idleCheck);
        List all;
        synchronized (sessions) {
            all = new ArrayList(sessions.values());
            sessions.clear();
        }
        for (Object o : all) {
            StatefulSessionEJBObject session = (StatefulSessionEJBObject) o;
            try {
                replicate(session, replication.isOnShutdown());
            } catch (Exception e) {
                EJBLifecycleMessages.warningSFSBSerializingSession(descriptor, e.toString());
            }
            if (session.context != null)
                destroyInstance(session.context, false);
            if (session.passivated != null)
                session.passivated.delete();
        }
    }

    public int getActiveSessions() {
        synchronized (sessions) {
            int active = 0;
            for (Object o : sessions.values())
                if (((StatefulSessionEJBObject) o).context != null)
                    active++;
            return active;
        }
    }

    public int getActiveSessionsHighWaterMark() {
        synchronized (sessions) {
            return highWaterMark;
        }
    }

    public EJBTimerServiceImpl getTimerService(Object primaryKey) {
        throw new IllegalStateException("A stateful session bean has no timer service");
    }

    protected void timeout(EJBTimerImpl timer) {
    }

    /**
     * create&lt;Method&gt;(..) makes a new session: a new instance on which ejbCreate&lt;Method&gt; (or
     * the @Init method) runs through the create method's chain.
     */
    protected Object invokeHome(Method method, Object[] args, boolean local) throws Exception {
        if (!method.getName().startsWith("create"))
            throw new javax.ejb.EJBException("Unknown home method of a stateful bean: " + method.getName());
        Method beanMethod = getCreateMethod(method);
        if (beanMethod == null)
            for (Method m : getInstanceClass().getMethods())
                if (m.isAnnotationPresent(Init.class) && java.util.Arrays.equals(m.getParameterTypes(), method.getParameterTypes()))
                    beanMethod = m;
        return newSession(getMethodState(MethodState.WRAPPER_CREATE, method, beanMethod, local, true), args, local);
    }

    /**
     * A new session, created through the create method's chain (none for a lookup or an
     * injection of a business view); its view.
     */
    Object newSession(MethodState create, Object[] args, boolean local) throws Exception {
        AbstractEJBContext ctx = createInstance();
        StatefulSessionEJBObject session = new StatefulSessionEJBObject(this, lastId.incrementAndGet(), ctx);
        ctx.setWrapper(session);
        if (create != null)
            invoke(create, ctx.getBean(), ctx, args, session, null, null);
        synchronized (sessions) {
            sessions.put(Long.valueOf(session.id), session);
        }
        synchronized (session) {
            replicate(session, replication.isOnCall() || replication.isOnChange());
        }
        passivateBeyondMax();
        return session.getComponentView(local);
    }

    /** A new instance runs its @PostConstruct callbacks before ejbCreate or the @Init method. */
    protected void initializeInstance(AbstractEJBContext ctx) throws Exception {
        descriptor.getInterceptorManager().runLifecycle(MethodState.EJB_CREATE, null, ctx.getBean(), ctx, null);
    }

    /**
     * What the naming context binds for a business view: a reference whose every lookup (or
     * injection) makes a new session.
     */
    protected Object getBusinessView(boolean local) {
        List business = local ? descriptor.getBusinessLocals() : descriptor.getBusinessRemotes();
        if (business.isEmpty())
            return null;
        Reference view = new Reference(((Class) business.get(0)).getName(), SessionFactory.class.getName(), null);
        view.add(new SessionAddress(this, local));
        return view;
    }

    /** The address of a business view's reference: the home and the side of the view. */
    private static class SessionAddress extends RefAddr {
        final transient StatefulSessionEJBHome home;
        final boolean local;

        SessionAddress(StatefulSessionEJBHome home, boolean local) {
            super("session");
            this.home = home;
            this.local = local;
        }

        public Object getContent() {
            return home;
        }
    }

    /** Makes the new session of each lookup of a business view's reference. */
    public static class SessionFactory implements ObjectFactory {
        public Object getObjectInstance(Object obj, Name name, Context context, Hashtable environment) throws Exception {
            SessionAddress address = (SessionAddress) ((Reference) obj).get(0);
            return address.home.newSession(null, null, address.local);
        }
    }

    /**
     * The view of the session of that id. A session that another member of the cluster served, or
     * has taken over from this one since, is taken over from its copy there.
     */
    public Object getSession(long id, boolean local) throws Exception {
        StatefulSessionEJBObject session;
        synchronized (sessions) {
            session = (StatefulSessionEJBObject) sessions.get(Long.valueOf(id));
        }
        EJBSession copy = (session != null && session.copy == null) || cluster == null ? null : (EJBSession) cluster.get(Long.valueOf(id), 5000);
        if (copy != null && (session == null || copy != session.copy)) {
            session = new StatefulSessionEJBObject(this, id, null);
            session.passivated = passivationFile(id);
            Files.write(session.passivated.toPath(), (byte[]) copy.get("instance"));
            session.copy = copy;
            synchronized (sessions) {
                sessions.put(Long.valueOf(id), session);
            }
        }
        return session == null ? null : session.getComponentView(local);
    }

    /** When the server is clustered, its replication policy for this bean, which its MBean changes. */
    public ReplicationPolicy getReplicationPolicy() {
        return replication;
    }

    /**
     * Copies the session's instance (or its passivated file) to its copy in the cluster, when the
     * policy's trigger has come.
     */
    private void replicate(StatefulSessionEJBObject session, boolean triggered) throws Exception {
        if (cluster == null || !triggered || (session.context == null && session.passivated == null))
            return;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            if (session.context == null)
                bytes.write(Files.readAllBytes(session.passivated.toPath()));
            else
                try (SessionOutputStream out = new SessionOutputStream(bytes, session.context)) {
                    out.writeObject(session.context.getBean());
                }
        } catch (IOException e) {
            EJBLifecycleMessages.warningSFSBSerializingSession(descriptor, e.toString());
            return;
        }
        if (session.copy == null) {
            // the whole state first, then the changed instance after each call
            session.copy = cluster.createEJB(session.id, System.currentTimeMillis());
            session.copy.putAll(Collections.singletonMap("instance", bytes.toByteArray()));
        } else {
            session.copy.put("instance", bytes.toByteArray());
        }
    }

    /**
     * A business call on the session's instance, activated first when it was passivated. A
     * system exception ends the session, and so does the end of a @Remove method (but for an
     * application exception when it says retainIfException).
     */
    Object call(StatefulSessionEJBObject session, MethodState state, Object[] args) throws Exception {
        Object result;
        Remove remove = state.getBeanMethod() == null ? null : state.getBeanMethod().getAnnotation(Remove.class);
        synchronized (session) {
            AbstractEJBContext ctx = activate(session);
            session.inCall = true;
            try {
                result = invoke(state, ctx.getBean(), ctx, args, session, null, null);
                if (remove != null) {
                    discard(session);
                    destroyInstance(ctx, false);
                } else
                    replicate(session, replication.isOnCall() || replication.isOnChange());
            } catch (Exception e) {
                if (!descriptor.isApplicationException(e))
                    discard(session);
                else if (remove != null && !remove.retainIfException()) {
                    discard(session);
                    destroyInstance(ctx, false);
                }
                throw e;
            } finally {
                session.inCall = false;
                ctx.setLastUsed(System.currentTimeMillis());
            }
        }
        passivateBeyondMax();
        return result;
    }

    /**
     * Ends the session through remove(): its chain, then ejbRemove/@PreDestroy.
     */
    void remove(StatefulSessionEJBObject session, MethodState state) throws Exception {
        synchronized (session) {
            AbstractEJBContext ctx = activate(session);
            invoke(state, ctx.getBean(), ctx, null, session, null, null);
            discard(session);
            destroyInstance(ctx, false);
        }
    }

    private void discard(StatefulSessionEJBObject session) {
        synchronized (sessions) {
            sessions.remove(Long.valueOf(session.id));
        }
        session.removed = true;
        if (session.getCorbaReference() != null)
            unregisterEjbServant(new StatefulObjectID(getApplicationName(), getLocation(), session.id));
        if (session.copy != null) {
            try {
                cluster.remove(Long.valueOf(session.id));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private AbstractEJBContext activate(StatefulSessionEJBObject session) throws Exception {
        if (session.removed)
            throw new NoSuchObjectLocalException("The session of " + descriptor.getName() + " was removed");
        synchronized (sessions) {
            sessions.get(Long.valueOf(session.id));
        }
        if (session.context == null) {
            AbstractEJBContext ctx = newContext();
            ctx.setWrapper(session);
            ctx.setUserInterceptorInstances(descriptor.getInterceptorManager().newUserInterceptorInstances());
            try (InputStream in = new FileInputStream(session.passivated)) {
                ctx.setBean(new SessionInputStream(in, ctx).readObject());
            }
            session.passivated.delete();
            session.passivated = null;
            session.context = ctx;
            runActivation(ctx);
            countActive();
        }
        return session.context;
    }

    /** Runs the activation callbacks (ejbActivate/@PostActivate, the interceptors' ones) on an instance. */
    private void runActivation(AbstractEJBContext ctx) throws Exception {
        try {
            descriptor.getInterceptorManager().runLifecycle(MethodState.EJB_ACTIVATE, null, ctx.getBean(), ctx, null);
        } catch (Exception e) {
            EJBLifecycleMessages.warningSFSBInEjbActivate(descriptor);
            throw e;
        }
    }

    /** The active sessions, counted into the high-water mark. */
    private int countActive() {
        synchronized (sessions) {
            int active = getActiveSessions();
            highWaterMark = Math.max(highWaterMark, active);
            return active;
        }
    }

    private boolean isPassivationEnabled() {
        ApplicationServer server = ApplicationServer.getInstance();
        return server != null && server.getConfig() != null && server.getConfig().getSFSBEnablePassivation();
    }

    /**
     * Passivates the least recently used idle sessions while more than max-instances are active.
     */
    private void passivateBeyondMax() {
        int active = countActive();
        int max = descriptor.getMaxInstances();
        if (max <= 0)
            return;
        if (active > max && !isPassivationEnabled()) {
            EJBRuntimeMessages.warningMaxInstanceThresholdReached(descriptor, active, max);
            return;
        }
        passivate(active - max, Long.MAX_VALUE);
    }

    /**
     * Passivates the sessions idle longer than the cache timeout (run by the task manager).
     */
    private void passivateIdle() {
        if (descriptor.getCacheTimeout() >= 0 && isPassivationEnabled())
            passivate(Integer.MAX_VALUE, System.currentTimeMillis() - descriptor.getCacheTimeout() * 1000L);
    }

    private void passivate(int count, long idleBefore) {
        List candidates = new ArrayList();
        synchronized (sessions) {
            for (Iterator i = sessions.values().iterator(); i.hasNext() && candidates.size() < count;) {
                StatefulSessionEJBObject s = (StatefulSessionEJBObject) i.next();
                if (s.context != null && !s.inCall && !s.unwritable && s.context.getLastUsed() < idleBefore)
                    candidates.add(s);
            }
        }
        int done = 0;
        for (Object o : candidates) {
            StatefulSessionEJBObject session = (StatefulSessionEJBObject) o;
            synchronized (session) {
                if (session.context == null || session.inCall || session.removed)
                    continue;
                try {
                    passivate(session);
                    done++;
                } catch (Exception e) {
                    EJBLifecycleMessages.finerErrorInSFSBPassivation(descriptor, e);
                }
            }
        }
        if (done > 0)
            EJBLifecycleMessages.finePassivatedSessions(descriptor, done);
    }

    private void passivate(StatefulSessionEJBObject session) throws Exception {
        AbstractEJBContext ctx = session.context;
        descriptor.getInterceptorManager().runLifecycle(MethodState.EJB_PASSIVATE, null, ctx.getBean(), ctx, null);
        File file = passivationFile(session.id);
        try (OutputStream out = new FileOutputStream(file)) {
            SessionOutputStream oos = new SessionOutputStream(out, ctx);
            oos.writeObject(ctx.getBean());
            oos.flush();
        } catch (IOException e) {
            EJBLifecycleMessages.warningSFSBSerializingSession(descriptor, e.toString());
            file.delete();
            // its state can't be written: it stays active, activated again as it was before the attempt,
            // and the idle check leaves it alone
            session.unwritable = e instanceof ObjectStreamException;
            runActivation(ctx);
            throw e;
        }
        session.passivated = file;
        session.context = null;
    }

    private File passivationFile(long id) {
        File dir = new File(module.getWorkDirectory(), "sessions");
        dir.mkdirs();
        return new File(dir, descriptor.getName() + "-" + id + ".ser");
    }

    /** Stands for the session's context in a passivated instance. */
    private static class ContextReference implements Serializable {
    }

    /**
     * Writes a session instance; its context is replaced by a reference.
     */
    private static class SessionOutputStream extends ObjectOutputStream {
        private final AbstractEJBContext ctx;

        SessionOutputStream(OutputStream out, AbstractEJBContext ctx) throws IOException {
            super(out);
            this.ctx = ctx;
            enableReplaceObject(true);
        }

        protected Object replaceObject(Object obj) {
            return obj == ctx ? new ContextReference() : obj;
        }
    }

    /**
     * Reads a session instance through the module's class loader, giving it its new context.
     */
    private class SessionInputStream extends ClassLoaderObjectInputStream {
        private final AbstractEJBContext ctx;

        SessionInputStream(InputStream in, AbstractEJBContext ctx) throws IOException {
            super(in, getInstanceClass().getClassLoader());
            this.ctx = ctx;
            enableResolveObject(true);
        }

        protected Object resolveObject(Object obj) {
            return obj instanceof ContextReference ? ctx : obj;
        }
    }
}
