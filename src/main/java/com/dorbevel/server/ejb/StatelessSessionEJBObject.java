package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.interceptor.MethodState;

/**
 * The bean object that all clients of a stateless session bean share.
 */
public class StatelessSessionEJBObject extends AbstractEJBObject {
    StatelessSessionEJBObject(StatelessSessionEJBHome home) {
        super(home);
    }

    protected Object invokeBusiness(MethodState state, Object[] args) throws Exception {
        return ((StatelessSessionEJBHome) home).call(state, args);
    }

    /**
     * Removing a stateless bean object ends nothing: the instances belong to the pool.
     */
    protected void remove(MethodState state) {
    }

    public String toString() {
        return "bean object of " + home.getDescriptor().getName();
    }
}
