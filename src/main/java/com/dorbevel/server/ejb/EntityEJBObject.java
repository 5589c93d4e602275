package com.dorbevel.server.ejb;

/**
 * The bean object of one entity (by primary key), for local or remote clients.
 */
public abstract class EntityEJBObject extends AbstractEJBObject {
    protected final Object primaryKey;
    protected final boolean local;

    protected EntityEJBObject(EntityEJBHome home, Object primaryKey, boolean local) {
        super(home);
        this.primaryKey = primaryKey;
        this.local = local;
    }

    public Object getPrimaryKey() {
        return primaryKey;
    }

    public boolean isLocal() {
        return local;
    }

    /**
     * Throws NoSuchObjectLocalException when the entity no longer exists.
     */
    public abstract void __confirmAlive() throws Exception;

    /**
     * An instance holding the entity's state.
     */
    public abstract Object getEntityBean() throws Exception;

    public String toString() {
        return home.getDescriptor().getName() + "[" + primaryKey + "]";
    }
}
