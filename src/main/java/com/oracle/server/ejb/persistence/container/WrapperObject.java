package com.oracle.server.ejb.persistence.container;

/**
 * A client-side wrapper (bean object) of the container, as the persistence manager sees it.
 */
public interface WrapperObject {
}
