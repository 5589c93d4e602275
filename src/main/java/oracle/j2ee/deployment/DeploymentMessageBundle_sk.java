/*
 * Provides Slovak patterns for the five DEP deployment messages as key and pattern rows that
 * getContents passes to LogMessageBundle.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle_sk extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * Argument roles follow the message text: DEP-00001 takes an element name and its name
   * attribute, DEP-00003 a connector name and the application that already holds it, and DEP-00005
   * only a ref-name in {0}.
   */
  private static final Object[][] CONTENTS = {
    
    { "J2EE DEP-00001", 
      "<{0} názov=\"{1}\" ... /> v súbore orion-application-client.xml " + 
      "nemá zodpovedajúcu zdrojovú položku v súbore application-client.xml" } ,

    { "J2EE DEP-00002", 
      "Pre názov servletu existuje viacero mapovaní: {0},  ale iba prvé z " + 
      "nich ({1}) sa bude považovať za koncový bod webovej služby" } ,

    { "J2EE DEP-00003", 
      "Nemožno nasadiť konektor s názvom: ''{0}''.  Konektor s rovnakým " + 
      "názvom je už nasadený do aplikácie: ''{1}''." } ,

    { "J2EE DEP-00004", 
      "Upozornenie:  {0} nie je platným názvom pre atribút prvku ojsp-init." + 
      "  Nájdené v {1}WEB-INF/orion-web.xml" } ,

    { "J2EE DEP-00005", 
            "Referencia s ref-name \"{0}\" už bola definovaná anotáciou alebo "+
            "položkou deskriptora nasadenia. Existujúce hodnoty referencie sa "+
            "prepíšu hodnotami z deskriptora nasadenia." } ,
  };
    
    /**
     * Public no-argument constructor with an empty body; only the implicit superclass constructor
     * runs.
     */
    public DeploymentMessageBundle_sk()
  {
  }

  protected Object[][] getContents()  
  {
    return CONTENTS;
  }
}
