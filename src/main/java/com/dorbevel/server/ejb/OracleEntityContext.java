package com.dorbevel.server.ejb;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityContext;

/**
 * The context of an entity bean instance: the primary key of the entity it stands for while it
 * has one, and whether that entity was removed.
 */
public class OracleEntityContext extends AbstractEJBContext implements EntityContext {
    private Object primaryKey;
    private boolean deleted;

    public OracleEntityContext(AbstractEJBHome home) {
        super(home);
    }

    public Object getPrimaryKeyOrNull() {
        return primaryKey;
    }

    public void setPrimaryKey(Object primaryKey) {
        this.primaryKey = primaryKey;
        this.deleted = false;
    }

    public Object getPrimaryKey() {
        if (primaryKey == null)
            throw new IllegalStateException("The instance has no identity");
        return primaryKey;
    }

    public EJBLocalObject getEJBLocalObject() {
        return (EJBLocalObject) ((EntityEJBHome) getHome()).getWrapper(getPrimaryKey()).getComponentView(true);
    }

    public EJBObject getEJBObject() {
        return (EJBObject) ((EntityEJBHome) getHome()).getWrapper(getPrimaryKey()).getComponentView(false);
    }

    /** Cancels the timers of the entity. */
    public void removeTimers() {
        getHome().getTimerService(primaryKey).cancelAll();
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
