/*
 * Provides Swedish patterns for the five DEP deployment messages, kept in one static key and
 * pattern table that getContents returns to LogMessageBundle.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle_sv extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * The table is built once when the class initializes and is shared by all instances. A key left
   * out here has no Swedish pattern in this class, so every DEP key listed in the other locale
   * files appears here too.
   */
  private static final Object[][] CONTENTS = {
    
    { "J2EE DEP-00001", 
      "<{0} name=\"{1}\" ... /> i orion-application-client.xml har ingen " + 
      "motsvarande källpost i application-client.xml" } ,

    { "J2EE DEP-00002", 
      "Det finns flera mappningar för servletnamnet {0}, men bara det " + 
      "första ({1}) övervägs som webbtjänstens slutpunkt" } ,

    { "J2EE DEP-00003", 
      "Det går inte att distribuera anslutningsfunktionen med namnet " + 
      "''{0}''.  En anslutningsfunktion med samma namn distribueras redan " + 
      "till applikationen ''{1}''." } ,

    { "J2EE DEP-00004", 
      "Varning: {0} är inte ett giltigt attributnamn för ojsp-init-element." + 
      " Hittades i {1}WEB-INF/orion-web.xml" } ,

    { "J2EE DEP-00005", 
            "Referensen med referensnamn \"{0}\" är redan definierad, antingen i en "+
            "kommentars- eller distributionsbeskrivningspost. Den befintliga referensens " +
            "värden åsidosätts av värdena från distributionsbeskrivningen." } ,
  };
    
    public DeploymentMessageBundle_sv  ()
  {
  }

  protected Object[][] getContents()  
  {
    return CONTENTS;
  }
}
