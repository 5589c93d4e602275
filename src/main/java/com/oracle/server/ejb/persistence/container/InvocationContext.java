package com.oracle.server.ejb.persistence.container;

import com.oracle.server.ejb.persistence.pm.PersistenceManager;

import java.util.Map;

/**
 * What the persistence manager sees of a call on a container-managed entity: the bean and its
 * primary key, the wrapper called, whether the call is local and began its own transaction.
 */
public interface InvocationContext {
    public void setPrimaryKey(Object pk);

    public Object getPrimaryKey();

    /** Properties the persistence manager keeps for the call. */
    public Map getProperties();

    public boolean isLocal();

    public WrapperObject getWrapperObject();

    public boolean isNewContainerTransaction();

    public PersistenceManager getPm();

    public void setBean(Object bean);

    public Object getBean();
}
