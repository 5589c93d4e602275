/*
 * Supplies the logger with the English text for each JPA message ID, as rows of key and pattern
 * that the superclass serves by key.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English texts for persistence (JPA) messages (PersistenceMessages). {0} is the context ID where
 * a message has one; JPA-00009 to 00012 take the persistence unit and the persistence context.
 */
public class PersistenceMessageBundle extends LogMessageBundle implements EJBMessageIDs {

  /**
   * Each key must match the ID the logger passes exactly. Placeholders are filled in order from
   * the logged arguments: JPA-00003 takes three (context ID, factory name, provider), while
   * JPA-00006 takes none.
   */
  private static final Object[][] CONTENTS = {
    {"J2EE JPA-00001", "[{0}] Initializing PersistenceUnitManager."},
    {"J2EE JPA-00002", "[{0}] Parsing META-INF/persistence.xml from persistence root {1}."},
    {"J2EE JPA-00003", "[{0}] Initializing the EntityManagerFactory named {1} with persistence provider {2}."},
    {"J2EE JPA-00004", "[{0}] Destroying PersistenceUnitManager."},
    {"J2EE JPA-00005", "[{0}] Closing the EntityManagerFactory named {1}."},
    {"J2EE JPA-00006", "The TopLink preview persistence provider is enabled, and persistence.xml is not supported."},
    {"J2EE JPA-00007", "[{0}] Binding the EntityManagerFactory named {1} into the JNDI namespace of the application at {2}."},
    {"J2EE JPA-00008", "[{0}] Error while unbinding the EntityManagerFactory at {1}."},
    {"J2EE JPA-00009", "Persistence unit {0}: created persistence context {1}."},
    {"J2EE JPA-00010", "Persistence unit {0}: closed persistence context {1}."},
    {"J2EE JPA-00011", "Persistence unit {0}: propagated persistence context {1}."},
    {"J2EE JPA-00012", "Persistence unit {0}: shared persistence context {1}."},
    {"J2EE JPA-00013", "[{0}] Using the persistence.xml under WEB-INF in {1}."},
    {"J2EE JPA-00014", "[{0}] Creating the default persistence unit."},
  };

  /**
   * Returns the static array itself rather than a copy, so every instance shares this one table.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }
}
