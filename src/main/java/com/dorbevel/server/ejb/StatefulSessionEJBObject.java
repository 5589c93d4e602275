package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.interceptor.MethodState;

import com.oracle.bricks.j2ee.EJBSession;

import java.io.File;

/**
 * The bean object of one stateful session: its instance, or the file it was passivated to.
 */
public class StatefulSessionEJBObject extends AbstractEJBObject {
    final long id;
    AbstractEJBContext context;
    File passivated;
    boolean inCall;
    boolean removed;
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
}
