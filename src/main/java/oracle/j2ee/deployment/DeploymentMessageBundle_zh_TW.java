/*
 * Supplies Traditional Chinese texts for deployment log messages as a fixed table of two-element
 * rows. Each row pairs a message ID string with its text, which may hold numbered placeholders
 * such as {0} and {1}.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle_zh_TW extends LogMessageBundle implements DeploymentMessageIDs
{
    static private final Object[][] CONTENTS = 
    {
{ "J2EE DEP-00001", "application-client.xml 中沒有 orion-application-client.xml 中之 <{0} name=\"{1}\" ... /> 的對應來源項目" },
{ "J2EE DEP-00002", "Servlet 名稱 {0} 有多個對應, 但是只會將第一個 ({1}) 視為 Web 服務終止點" },
{ "J2EE DEP-00003", "無法建置名稱為 ''{0}'' 的連線器.  相同名稱的連線器已經建置到應用程式: ''{1}''." },
{ "J2EE DEP-00004", "警告:  {0} 不是有效的 ojsp-init 元素屬性名稱.  位在 {1}WEB-INF/orion-web.xml 中." },
{ "J2EE DEP-00005", "註解或建置描述區項目已經定義名稱為 \"{0}\" 的參照. 將會以建置描述區的參照值覆寫現有參照的值." }

    };

    /**
     * Returns the static table itself on every call, not a copy.
     */
    protected Object [][] getContents()
    {
        return CONTENTS;
    }
}
