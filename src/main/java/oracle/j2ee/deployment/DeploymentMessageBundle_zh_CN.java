/*
 * Provides Simplified Chinese patterns for the five DEP deployment messages, as key and pattern
 * rows that getContents returns to LogMessageBundle.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle_zh_CN extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * DEP-00003 splits its sentence across two + joined literals mid-phrase, and the pieces join
   * with no space, since the Chinese text needs none.
   */
  private static final Object[][] CONTENTS = {
    
    { "J2EE DEP-00001", 
      "orion-application-client.xml 文件中的 <{0} name=\"{1}\" ... /> " + 
      "在 application-client.xml 中没有相应的源条目" } ,

    { "J2EE DEP-00002", 
      "servlet 名称 {0} 具有多个映射, 但 Web 服务端点只考虑第一个映射 " + 
      "({1})" } ,

    { "J2EE DEP-00003", 
      "无法部署名为 ''{0}'' 的连接器。应用程序 ''{1}'' 中已经部署了" + 
      "同名的连接器。" } ,

    { "J2EE DEP-00004", 
      "警告: {0} 不是有效的 ojsp-init 元素属性名。" + 
      "在 {1}WEB-INF/orion-web.xml 中发现" } ,

    { "J2EE DEP-00005", 
      "注释或部署描述符条目已经定义了引用名为 \"{0}\" 的引用。部署描述" + 
      "符中的值将覆盖现有引用的值。" } ,
  };
    
    public DeploymentMessageBundle_zh_CN  ()
  {
  }

  protected Object[][] getContents()  
  {
    return CONTENTS;
  }
}
