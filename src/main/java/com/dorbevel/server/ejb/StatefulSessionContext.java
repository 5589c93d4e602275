package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.persistence.XPCManager;

/**
 * The context of a stateful session bean instance, with the extended persistence contexts the
 * session holds.
 */
public class StatefulSessionContext extends SessionContextImpl {
    private final XPCManager xpcManager = new XPCManager();

    public StatefulSessionContext(AbstractEJBHome home) {
        super(home);
    }

    public XPCManager getXPCManager() {
        return xpcManager;
    }
}
