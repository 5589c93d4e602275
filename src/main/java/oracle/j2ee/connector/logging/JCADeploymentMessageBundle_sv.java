/*
 * Supplies the Swedish texts for the connector deployment log messages as a fixed table of key and
 * pattern pairs. getContents hands the table to the LogMessageBundle base class, which resolves a
 * key to its pattern. The keys match the other language tables, so callers use the same key
 * whatever the language.
 */
package oracle.j2ee.connector.logging;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class JCADeploymentMessageBundle_sv extends LogMessageBundle implements ConnectorMessageIDs {

  /**
   * Each row is key then pattern, with {n} standing for the nth argument. JCA-02001 takes two
   * arguments, JCA-02008 four, and JCA-02010 to JCA-02012 one each. Most patterns are two literals
   * joined by +, a constant expression that costs nothing at run time, and the space before each +
   * separates the words.
   */
  static final private Object[][] contents = {

    {"J2EE JCA-02001", 
       "Det går inte att konfigurera anslutningsfabriken på platsen {0} "+
       "för en resursadapter som distribuerats som fristående: {1}"},
    
    {"J2EE JCA-02002", 
       "Det går inte att konfigurera anslutningsfabriken på platsen {0} "+
       "för en resursadapter i {1}: {2}"},
       
    {"J2EE JCA-02003", 
       "JNDI-platsen har inte definierats för en resursadapter som distribuerats som fristående: {0}"},

    {"J2EE JCA-02004", 
       "JNDI-platsen har inte definierats för en resursadapter med namnet {0} i applikationen {1}"},
    
    {"J2EE JCA-02005", 
       "Det gick inte att binda resursadapterwrappern {0} (platsen {1} används redan) för en "+
       "resursadapter som distribuerats som fristående: {2}"},
    
    {"J2EE JCA-02006", 
       "Det gick inte att binda resursadapterwrappern {0} (platsen {1} används redan) för en "+
       "resursadapter med namnet {2} i applikationen {3}"},

    {"J2EE JCA-02007", 
       "Det gick inte att binda resursadapterwrappern {0} för en resursadapter som distribuerats "+
       "som fristående: {1}  {2}"},
    
    {"J2EE JCA-02008", 
       "Det gick inte att binda resursadapterwrappern {0} för en resursadapter med namnet {1} i "+
       "applikationen {2}: {3}"},
       
    {"J2EE JCA-02009",
       "En dublett av meddelandeavlyssnartypen upptäcktes i ra.xml. Elementinnehållet i meddelandeavlyssnartypen " +
       "måste vara unikt i meddelandeadaptern. "},
       
    {"J2EE JCA-02010",
       "Aktiveringsspecifikationsklassen implementerar inte javax.resource.spi.ActivationSpec-gränssnittet: {0}"},
       
    {"J2EE JCA-02011",
       "Aktiveringsspecifikationsklassen måste innehålla en null-konstruerare: {0}"},

    {"J2EE JCA-02012",
       "Aktiveringsspecifikationsklassen måste tillhandahålla hämtar- eller inställarmetoder "+
       "för att få åtkomst till de allmänna egenskaperna för JavaBean-instansen: {0}"},
  };

  /**
   * Returns the same static table on each call; it is built once, when the class is initialized.
   */
  protected Object[][] getContents() {
    return contents;
  }
}
