/*
 * Supplies the Slovak texts for the connector deployment log messages as a fixed table of key and
 * pattern pairs. getContents gives the table to the LogMessageBundle base class for lookup by key.
 * The keys repeat those in the other language tables.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class JCADeploymentMessageBundle_sk extends LogMessageBundle implements ConnectorMessageIDs {

  /**
   * Rows are key then pattern, with {n} as the nth argument. JCA-02006 and JCA-02008 use four
   * arguments ({0} to {3}), JCA-02003 one, and JCA-02009 none. Patterns split across + are joined
   * at compile time, and the space closing each piece separates the words.
   */
  static final private Object[][] contents = {

    {"J2EE JCA-02001", 
       "Nemožno nastaviť factory pripojenia v umiestnení {0} " +
       "pre zdrojový adaptér nasadený samostatne: {1}"},
    
    {"J2EE JCA-02002", 
       "Nemožno nastaviť factory pripojenia v umiestnení {0} pre zdrojový adaptér v {1}: {2}"},
       
    {"J2EE JCA-02003", 
       "Nie je definované umiestnenie JNDI pre zdrojový adaptér nasadený samostatne: {0}"},

    {"J2EE JCA-02004", 
       "Nie je definované umiestnenie JNDI pre zdrojový adaptér s názvom {0} v aplikácii {1}"},
    
    {"J2EE JCA-02005", 
       "Zlyhalo viazanie wrappera zdrojového adaptéra {0} (umiestnenie {1} sa už používa) pre zdrojový adaptér nasadený samostatne: {2}"},
    
    {"J2EE JCA-02006", 
       "Zlyhalo viazanie wrappera zdrojového adaptéra {0} (umiestnenie {1} sa už používa) pre zdrojový adaptér s názvom {2} v aplikácii {3}"},

    {"J2EE JCA-02007", 
       "Zlyhalo viazanie wrappera zdrojového adaptéra {0} pre zdrojový adaptér nasadený samostatne: {1}  {2}"},
    
    {"J2EE JCA-02008", 
       "Zlyhalo viazanie wrappera zdrojového adaptéra {0} pre zdrojový adaptér s názvom {1} v aplikácii {2}: {3}"},
       
    {"J2EE JCA-02009",
       "Zistil sa duplicitný messagelistener-type v ra.xml. Obsah prvku messagelistener-type v " +
       "messageadapter musí byť jednoznačný. "},
       
    {"J2EE JCA-02010",
       "Trieda activationspec neimplementuje rozhranie javax.resource.spi.ActivationSpec: {0}"},
       
    {"J2EE JCA-02011",
       "Trieda activationspec musí obsahovať konštruktor null: {0}"},

    {"J2EE JCA-02012",
       "Trieda activationspec musí obsahovať metódu získavacej rutiny alebo nastavovacej rutiny " +
       "na prístup k verejným vlastnostiam inštancie JavaBean: {0}"},
  };

  /**
   * Returns the one static table built at class initialization; no copy is made per call.
   */
  protected Object[][] getContents() {
    return contents;
  }
}
