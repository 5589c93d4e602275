/*
 * Provides Czech wording for the same twelve JCA deployment message IDs, as a static ID-to-pattern
 * table exposed through getContents.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Shares its message IDs with every other locale class here, and only the pattern text differs, so
 * one ID yields matching text in each language.
 */
public class JCADeploymentMessageBundle_cs extends LogMessageBundle
  implements ConnectorMessageIDs{
  /**
   * Rows are two-element arrays of ID then pattern, and a {n} marker is replaced by the argument
   * at index n. So JCA-02005 needs three arguments for {0}, {1} and {2}, while JCA-02003 needs
   * only one.
   */
  private static final Object[][] contents = { 

  {"J2EE JCA-02001", "Nelze nastavit generátor připojení (connection factory) v umístění {0} pro zdrojový adaptér umístěný jako samostatný: {1}"},

 {"J2EE JCA-02002", "Nelze nastavit generátor připojení (connection factory) v umístění {0} pro zdrojový adaptér v {1}: {2}" },

  {"J2EE JCA-02003", "Není definováno umístění JNDI pro zdrojový adaptér umístěný jako samostatný: {0}" },

  {"J2EE JCA-02004", "Není definováno umístění JNDI pro zdrojový adaptér s názvem {0} v aplikaci {1}" },

  {"J2EE JCA-02005", "Selhalo vytvoření vazby wrapperu zdrojového adaptéru {0} (umístění {1} již používáno) pro zdrojový adaptér umístěný jako samostatný: {2}" },

  {"J2EE JCA-02006", "Selhalo vytvoření vazby wrapperu zdrojového adaptéru {0} (umístění {1} již používáno) pro zdrojový adaptér s názvem {2} v aplikaci {3}" },

  {"J2EE JCA-02007", "Selhalo vytvoření vazby wrapperu zdrojového adaptéru {0} pro zdrojový adaptér umístěný jako samostatný: {1}  {2}" },

  {"J2EE JCA-02008", "Selhalo vytvoření vazby wrapperu zdrojového adaptéru {0} pro zdrojový adaptér s názvem {1} v aplikaci {2}: {3}" },

  {"J2EE JCA-02009", "V souboru ra.xml byl zjištěn duplicitní prvek messagelistener-type, obsah prvku messagelistener-type musí být jedinečný v rámci prvku messageadapter. "},

  {"J2EE JCA-02010",
  "Třída activationspec neimplementuje rozhraní javax.resource.spi.ActivationSpec: {0}"},

  {"J2EE JCA-02011",
  "Třída activationspec musí obsahovat konstruktor null: {0}"},

  {"J2EE JCA-02012",
  "Třída activationspec musí poskytnout metody getter a setter pro přístup k veřejným vlastnostem instance JavaBean: {0}"}
  };

  /**
   * Returns the one static array shared by all instances, without copying it.
   */
  protected Object[][] getContents() { return contents; }
}
