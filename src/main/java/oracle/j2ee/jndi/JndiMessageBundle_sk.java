/*
 * Provides Slovak text for ten JNDI log messages, kept as a static key-to-template table that
 * LogMessageBundle reads through the overridden getContents.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Shares its keys and row order with the other bundles implementing JndiMessageIDs, so only the
 * translated text differs.
 */
public class JndiMessageBundle_sk extends LogMessageBundle implements JndiMessageIDs {

  /**
   * Placeholders are positional. For "J2EE JNDI-00010" the single argument {0} is the duplicated
   * reference name, and 00004 must be given two arguments, {0} and {1}.
   */
  private static final Object[][] CONTENTS = { 
    { "J2EE JNDI-00001", "Referencia na prostredie zdroja {0} sa nenašla.  Napriek tomu bude vytváranie kontextu J2EEContext pokračovať." },
    { "J2EE JNDI-00002", "Referencia zdroja {0} sa nenašla.  Napriek tomu bude vytváranie kontextu J2EEContext pokračovať." },
    { "J2EE JNDI-00003", "Nie je zadané žiadne miesto pre resource-ref {0}" },
    { "J2EE JNDI-00004", "Žiadne {0} sa v {1} nenašlo" },
    { "J2EE JNDI-00005", "Zistila sa výnimka" },
    { "J2EE JNDI-00006", "Miesto referencie je možnou zacyklenou referenciou.  Názov referencie {0}  s miestom \"{1}\".  OC4J bude túto referenciu ignorovať a umožní pokračovanie vytvárania kontextu." },
    { "J2EE JNDI-00007", "Zistila sa výnimka EmptyStackException.  Keď je aktivovaná voľba \"AssociateUserToThread\", zvyčajne sa to stáva pri vytvorení kontextu v jednej väzbe a jeho odovzdaní do novej väzby, ktorá nemá principál súvisiaci s aktuálnym stavom väzby.  Vráti sa principál súvisiaci s inštanciou kontextu." },
    { "J2EE JNDI-00008", "Pri pokuse o odstránenie používateľa zo zásobníka väzby sa zistila výnimka EmptyStackException." },
    { "J2EE JNDI-00009", "Referenciu EJB \"{0}\" sa nepodarilo rozpoznať.  Napriek bude vytváranie kontextu J2EEContext pokračovať." },
    { "J2EE JNDI-00010", "Definovalo sa viacero referencií s rovnakým názvom \"{0}\".  Kontajner vytvorí väzbu len s poslednou referenciou, ktorá bola definovaná v deskriptore nasadenia." }
  };

  /**
   * Returns the static table itself on every call, so callers must leave its rows unchanged.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }

}
