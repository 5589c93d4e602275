/*
 * Holds Brazilian Portuguese text for five deployment log messages as key and pattern pairs,
 * exposed through getContents to LogMessageBundle. The DEP keys match the other locale tables, one
 * pattern per locale.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle_pt_BR extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * Each row is a key and then its pattern; argument indices such as {0} and {1} mean the same
   * value in every locale, so one argument array fills any translation.
   */
  private static final Object[][] CONTENTS = {
    
    { "J2EE DEP-00001", 
      "<{0} nome=\"{1}\" ... /> em orion-application-client.xml não " + 
      "tem entrada de origem correspondente em application-client.xml" } ,

    { "J2EE DEP-00002", 
      "Existem muitos mapeamentos para o nome do servlet: {0},  mas " + 
      "somente o primeiro ({1}) será considerado para o " + 
      "ponto final do webservice" } ,

    { "J2EE DEP-00003", 
      "Não é possível disponibilizar o conector chamado: ''{0}''.  Um " + 
      "conector com o mesmo nome já está disponibilizado para a " + 
      "aplicação: ''{1}''." } ,

    { "J2EE DEP-00004", 
      "Advertência:  {0} não é um nome válido para o atributo do " + 
      "elemento ojsp-init.  Encontrado em {1}WEB-INF/orion-web.xml" } ,
                        
    { "J2EE DEP-00005", 
          "A referência com ref-name \"{0}\" já foi definida por uma " +
          "anotação ou entrada do descritor de disponibilização. Os " +
          "valores de referência existentes serão substituídos pelos " +
          "valores do descritor de disponibilização." } ,
  };
    
    public DeploymentMessageBundle_pt_BR()
  {
  }

  protected Object[][] getContents()  
  {
    // Returns the static array itself rather than a copy, so changes to it would affect every
    // lookup.
    return CONTENTS;
  }
}
