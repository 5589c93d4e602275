package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.interceptor.MethodState;
import com.dorbevel.server.ejb.logging.EJBLifecycleMessages;

import javax.ejb.NoSuchObjectLocalException;

/**
 * The bean object of a container-managed entity: each call takes a pooled instance, which the
 * persistence manager loads with the entity's row when the call's transaction starts and
 * stores back when it ends.
 */
public class DBEntityEJBObject extends EntityEJBObject {
    DBEntityEJBObject(DBEntityEJBHome home, Object primaryKey, boolean local) {
        super(home, primaryKey, local);
    }

    private DBEntityEJBHome dbHome() {
        return (DBEntityEJBHome) home;
    }

    protected Object invokeBusiness(MethodState state, Object[] args) throws Exception {
        OracleEntityContext ctx = dbHome().allocate(this);
        try {
            return home.invoke(state, ctx.getBean(), ctx, args, this, primaryKey, dbHome().getTxCallback());
        } finally {
            dbHome().getPool().release(ctx, false);
        }
    }

    /**
     * remove(): the entity's row is deleted through the remove join point.
     */
    protected void remove(MethodState state) throws Exception {
        invokeBusiness(state, null);
        ((EntityEJBHome) home).forget(this);
        EJBLifecycleMessages.finerEntityContextDestroyed(home.getDescriptor(), primaryKey);
    }

    public void __confirmAlive() throws Exception {
        if (!home.getPM().exists(primaryKey))
            throw new NoSuchObjectLocalException("No " + home.getDescriptor().getName() + " with primary key " + primaryKey);
    }

    /**
     * An instance loaded with the entity's row (for a timer's callback). The callback keeps it, so
     * it leaves the pool rather than going back for another call to take.
     */
    public Object getEntityBean() throws Exception {
        OracleEntityContext ctx = dbHome().allocate(this);
        try {
            dbHome().load(ctx);
        } finally {
            dbHome().getPool().release(ctx, true);
        }
        return ctx.getBean();
    }
}
