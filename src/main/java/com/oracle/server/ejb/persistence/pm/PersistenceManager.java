package com.oracle.server.ejb.persistence.pm;

import com.dorbevel.server.ejb.deployment.EntityBeanDescriptor;
import com.oracle.server.ejb.persistence.container.InvocationContext;
import com.oracle.server.ejb.persistence.container.WrapperFactory;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.naming.Context;

/**
 * The object-relational engine behind container-managed entity beans: it keeps each bean's
 * container-managed fields in a table, finds beans by their queries and removes them. The
 * container calls it around each operation (startCall/endCall with an operation code).
 */
public interface PersistenceManager {
    /** Operation codes of startCall/endCall. */
    public static final int CREATE = 1, LOAD = 2, STORE = 3, REMOVE = 4, FIND = 5;

    /**
     * Prepares the engine for the entity: the table it maps to, in the data source that the
     * descriptor names (a location in the naming context, or a JDBC URL); the finders return the
     * wrappers that the factory gives.
     */
    public void initialize(EntityBeanDescriptor descriptor, Context namingContext, WrapperFactory wrappers) throws Exception;

    public void startCall(int operation, InvocationContext ctx) throws Exception;

    public void endCall(int operation, InvocationContext ctx, Exception exception) throws Exception;

    /** Inserts the bean's fields as a new row; the primary key. */
    public Object createBean(InvocationContext ctx) throws Exception;

    /** Reads the row of the context's primary key into the bean; false when there is none. */
    public boolean loadBean(InvocationContext ctx) throws Exception;

    public void storeBean(InvocationContext ctx) throws Exception;

    public void removeBean(InvocationContext ctx) throws Exception;

    /** The bean object of the one row the finder selects (ObjectNotFoundException when none). */
    public Object findSingleValuedBean(InvocationContext ctx, Method finder, List args) throws Exception;

    public Collection findMultiValuedBean(InvocationContext ctx, Method finder, List args) throws Exception;

    public Enumeration findEnumeration(InvocationContext ctx, Method finder, List args) throws Exception;

    /**
     * The value of a cmr-field of the entity: the related bean's local object (or null), or for
     * a many side a Collection of them.
     */
    public Object getRelated(Object primaryKey, String cmrField) throws Exception;

    /** Sets a cmr-field of the entity to a local object, a Collection of them, or null. */
    public void setRelated(Object primaryKey, String cmrField, Object value) throws Exception;

    /** Whether a row of the primary key exists. */
    public boolean exists(Object primaryKey) throws Exception;

    public void destroy();
}
