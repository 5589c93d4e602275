package com.oracle.server.ejb.persistence.container;

/**
 * Gives the persistence manager the container's wrapper of an entity by its primary key.
 */
public interface WrapperFactory {
    public WrapperObject getWrapper(Object primaryKey, boolean local);
}
