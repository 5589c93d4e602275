package com.oracle.server.ejb.persistence.pm;

import javax.ejb.EJBContext;

/**
 * The concrete class of a container-managed entity bean, generated at deployment: it holds the
 * bean's container-managed fields and the context it was given.
 */
public interface CmpEntityBean {
    public EJBContext __getEJBContext();
}
