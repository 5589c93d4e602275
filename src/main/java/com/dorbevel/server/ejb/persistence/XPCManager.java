package com.dorbevel.server.ejb.persistence;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * The extended persistence contexts (entity managers) of a stateful session; each call in a
 * transaction joins them to it.
 */
public class XPCManager {
    private final List entityManagers = new ArrayList();

    public void addEntityManager(EntityManager em) {
        entityManagers.add(em);
    }

    public void associatePersistenceContexts() {
        for (Object em : entityManagers)
            ((EntityManager) em).joinTransaction();
    }
}
