/*
 * Gives Russian patterns for the five DEP deployment messages, stored as key and pattern rows and
 * returned unchanged by getContents to LogMessageBundle.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle_ru extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * In DEP-00004 argument {1} sits directly before WEB-INF/orion-web.xml, and the pattern adds no
   * separator between them. In DEP-00002 {0} names the servlet and {1} is the mapping that the
   * message reports as the one used.
   */
  private static final Object[][] CONTENTS = {
    
    { "J2EE DEP-00001", 
      "<{0} имя=\"{1}\" ... /> в orion-application-client.xml не имеет " + 
      "соответствующей записи источника в application-client.xml" } ,

    { "J2EE DEP-00002", 
      "Существует несколько отображений для имени сервлета: {0}, но " + 
      "только первое отображение ({1}) будет учитываться для " + 
      "конечной точки web-службы" } ,

    { "J2EE DEP-00003", 
      "Невозможно развернуть коннектор с именем: ''{0}''.  Коннектор с " + 
      "таким именем уже развернуть в приложении: ''{1}''." } ,

    { "J2EE DEP-00004", 
      "Внимание!  {0} не является допустимым именем атрибута " + 
      "элемента ojsp-init.  Найдено в {1}WEB-INF/orion-web.xml" } ,

    { "J2EE DEP-00005", 
            "Ссылка с именем \"{0}\" уже определена либо аннотацией, либо " + 
            "записью дескриптора развертывания. Существующие значения ссылки " + 
            "будут замещены значениями из дескриптора развертывания." } ,

  };
    
    public DeploymentMessageBundle_ru()
  {
  }

  protected Object[][] getContents()  
  {
    return CONTENTS;
  }
}
