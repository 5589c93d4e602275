/*
 * Provides Turkish patterns for the five DEP deployment messages as key and pattern rows that
 * getContents hands to LogMessageBundle.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle_tr extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * Turkish word order moves the placeholders: in DEP-00001 {0} and {1} come after the file name,
   * and in DEP-00003 ''{1}'' comes before its noun. Arguments bind by index, not by position, so
   * the same argument order still fills each pattern.
   */
  private static final Object[][] CONTENTS = {
    
    { "J2EE DEP-00001", 
      "orion-application-client.xml içindeki <{0} ad=\"{1}\" ... /> için" + 
      ", application-client.xml içinde karşılık gelen bir kaynak girişi yok" } ,

    { "J2EE DEP-00002", 
      "{0} servlet adı için birden çok eşleme var, ancak web hizmeti uç " + 
      "noktası için birincisi ({1}) kabul edilecek" } ,

    { "J2EE DEP-00003", 
      "''{0}'' adlı bağlayıcı dağıtılamadı. Aynı ada sahip bir bağlayıcı" + 
      " ''{1}'' uygulamasına zaten dağıtılmış." } ,

    { "J2EE DEP-00004", 
      "Uyarı:  {0} geçerli bir ojsp-init öğe özellik adı değil.  " + 
      "{1}WEB-INF/orion-web.xml içinde bulundu" } ,

    { "J2EE DEP-00005", 
      "Başvuru adı \"{0}\" olan başvuru, başka bir ek açıklama veya " + 
      "dağıtım açıklayıcı girişi tarafından tanımlanmış. Mevcut başvurunun " +
      "değerleri, dağıtım açıklayıcısından gelen değerlerle geçersiz kılınacak." } ,
  };
    
    public DeploymentMessageBundle_tr  ()
  {
  }

  protected Object[][] getContents()  
  {
    return CONTENTS;
  }
}
