/*
 * Supplies Romanian patterns for the five DEP deployment messages, returned by getContents to the
 * LogMessageBundle superclass as a two-column key and pattern table.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle_ro extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * In MessageFormat pattern syntax, which these {n} placeholders follow, a doubled apostrophe as
   * in ''{0}'' prints one apostrophe around the value, while a single apostrophe would open quoted
   * text and print {0} literally. The literal pieces are joined with +, so the leading spaces on
   * the continued pieces are part of the message.
   */
  private static final Object[][] CONTENTS = {
    
    { "J2EE DEP-00001", 
      "<{0} name=\"{1}\" ... /> din fişierul orion-application-client.xml nu" +
      " are nici o intrare sursă corespondentă în fişierul" +
      " application-client.xml" } ,

    { "J2EE DEP-00002", 
      "Există mai multe mapări pentru numele servlet-ului: {0}, dar numai" +
      " prima ({1}) va fi luată în considerare pentru punctul final al" +
      " serviciului Web" } ,

    { "J2EE DEP-00003", 
      "Conectorul denumit: ''{0}'' nu a putut fi instalat. Un conector cu" + 
      " acelaşi nume este deja instalat pentru aplicaţia: ''{1}''." } ,

      { "J2EE DEP-00004", 
        "Avertisment: {0} nu este un nume valid de atribut al elementului ojsp-init." + 
        " A fost găsit în fişierul {1}WEB-INF/orion-web.xml" } ,
                        
      { "J2EE DEP-00005", 
              "Referinţa cu numele ref-name \"{0}\" a fost deja definită de o intrare de "+
              "adnotare sau de descriptor de instalare. Valorile referinţei existente vor fi "+
              "suprascrise cu cele din descriptorul de instalare." } ,
  };
    
    public DeploymentMessageBundle_ro()
  {
  }

  protected Object[][] getContents()  
  {
    return CONTENTS;
  }
}
