/*
 * Supplies Danish patterns for the twelve J2EE JCA deployment messages JCA-02001 to JCA-02012,
 * stored as a fixed static table that getContents exposes.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Keyed by the same message IDs as the other locale classes, so a given ID resolves to the Danish
 * counterpart of the same message.
 */
public class JCADeploymentMessageBundle_da extends LogMessageBundle
  implements ConnectorMessageIDs{
  /**
   * Each entry is an ID followed by its pattern, and numbered markers such as {0} and {1} are
   * positional. So JCA-02007 expects three arguments and prints {1} and {2} next to each other
   * with only a space between them.
   */
  private static final Object[][] contents = { 

  {"J2EE JCA-02001", "Kan ikke konfigurere forbindelses-factory til lokation {0} for en ressourceadapter, der er distribueret som standalone: {1}"},

  {"J2EE JCA-02002", "Kan ikke konfigurere forbindelses-factory til lokation {0} for en ressourceadapter i {1}: {2}" },

  {"J2EE JCA-02003", "JNDI-lokation er ikke defineret for en ressourceadapter, der er distribueret som standalone: {0}" },

  {"J2EE JCA-02004", "JNDI-lokation er ikke defineret for en ressourceadapter med navnet {0} i applikationen {1}" },

  {"J2EE JCA-02005", "Kunne ikke oprette tilknytning til ressourceadapter-wrapperen {0} (location {1} already in use) for en ressourceadapter, der er distribueret som standalone: {2}" },

  {"J2EE JCA-02006", "Kunne ikke oprette tilknytning til en ressourceadapter-wrapper {0} (location {1} already in use) for en ressourceadapter med navnet {2} i applikationen {3}" },

  {"J2EE JCA-02007", "Kunne ikke oprette tilknytning til en ressourceadapter-wrapper {0} for en ressourceadapter, der er distribueret som standalone: {1} {2}" },

  {"J2EE JCA-02008", "Kunne ikke oprette tilknytning til en ressourceadapter-wrapper {0} for en ressourceadapter med navnet {1} i applikationen {2}: {3}" },

  {"J2EE JCA-02009", "Dubleret messagelistener-type fundet i ra.xml. Indholdet i messagelistener-typeelementet skal være entydigt inden for den pågældende messageadapter. "},

  {"J2EE JCA-02010",
  "Klassen activationspec implementerer ikke javax.resource.spi.ActivationSpec-grænseflade: {0}"},

  {"J2EE JCA-02011",
  "Klassen activationspec skal indeholde en NULL-constructor: {0}"},

  {"J2EE JCA-02012",
  "klassen activationspec skal angive getter- eller setter-metoder for at få adgang til de offentlige egenskaber for JavaBean-instansen: {0}"}
  };

  /**
   * Returns the shared array directly, so anything changed through the returned reference is seen
   * by every instance.
   */
  protected Object[][] getContents() { return contents; }
}
