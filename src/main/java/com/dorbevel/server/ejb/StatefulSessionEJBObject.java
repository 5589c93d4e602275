package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.interceptor.MethodState;

import com.oracle.bricks.j2ee.EJBSession;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationServer;

import java.io.File;
import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.ejb.Handle;

/**
 * The bean object of one stateful session: its instance, or the file it was passivated to.
 */
public class StatefulSessionEJBObject extends AbstractEJBObject {
    final long id;
    AbstractEJBContext context;
    File passivated;
    boolean inCall;
    boolean removed;
    /** set once its instance could not be written: it is never passivated */
    boolean unwritable;
    /** the session's copy in the cluster, when the server is clustered */
    EJBSession copy;

    StatefulSessionEJBObject(StatefulSessionEJBHome home, long id, AbstractEJBContext context) {
        super(home);
        this.id = id;
        this.context = context;
    }

    /** The id of the session, which its IIOP object id holds. */
    public long OC4J_getId() {
        return id;
    }

    protected Object invokeBusiness(MethodState state, Object[] args) throws Exception {
        return ((StatefulSessionEJBHome) home).call(this, state, args);
    }

    protected void remove(MethodState state) throws Exception {
        ((StatefulSessionEJBHome) home).remove(this, state);
    }

    public String toString() {
        return "session " + id + " of " + home.getDescriptor().getName();
    }

    protected Serializable reference(boolean local, boolean view) {
        return new Reference(home.getApplicationName(), home.getDescriptor().getName(), id, local, view);
    }

    /**
     * A session's bean object as the reference it is (application, bean, session id), resolved
     * on the member that reads it through the home's getSession, which takes the session over
     * from its copy there. As a handle it gives the remote view; in place of a view's invocation
     * handler, the handler of the view it resolves to.
     */
    static class Reference implements Handle {
        private final String application;
        private final String bean;
        private final long id;
        private final boolean local;
        private final boolean view;

        Reference(String application, String bean, long id, boolean local, boolean view) {
            this.application = application;
            this.bean = bean;
            this.id = id;
            this.local = local;
            this.view = view;
        }

        private Object resolve() throws Exception {
            Application app = ApplicationServer.getInstance().getApplication(application);
            AbstractEJBHome home = app == null ? null : app.getEJBHome(bean);
            Object session = home instanceof StatefulSessionEJBHome ? ((StatefulSessionEJBHome) home).getSession(id, local) : null;
            if (session == null)
                throw new NoSuchObjectException("No session " + id + " of " + bean + " in " + application);
            return session;
        }

        public EJBObject getEJBObject() throws RemoteException {
            try {
                return (EJBObject) resolve();
            } catch (RemoteException e) {
                throw e;
            } catch (Exception e) {
                throw new RemoteException(e.toString(), e);
            }
        }

        private Object readResolve() throws ObjectStreamException {
            try {
                return view ? Proxy.getInvocationHandler(resolve()) : this;
            } catch (Exception e) {
                throw (InvalidObjectException) new InvalidObjectException(e.toString()).initCause(e);
            }
        }
    }
}
