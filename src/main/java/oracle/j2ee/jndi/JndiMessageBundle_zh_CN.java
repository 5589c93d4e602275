/*
 * Provides Simplified Chinese patterns for the same ten JNDI log message keys, returned by the
 * getContents override of LogMessageBundle.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class JndiMessageBundle_zh_CN extends LogMessageBundle
        implements JndiMessageIDs
{
    /**
     * In J2EE JNDI-00004 the {1} placeholder comes first to fit Chinese word order, while callers
     * still pass their arguments in the usual sequence.
     */
    private static final Object[][] CONTENTS = {
        {"J2EE JNDI-00001", "未找到资源环境引用 {0}。但是允许继续创建 J2EE 上下文。"},
        {"J2EE JNDI-00002", "未找到资源引用 {0}。但是允许继续创建 J2EE 上下文。"},
        {"J2EE JNDI-00003", "为资源引用 {0} 指定的位置不存在"},
        {"J2EE JNDI-00004", "在 {1} 中未找到 {0}"},
        {"J2EE JNDI-00005", "遇到异常错误"},
        {"J2EE JNDI-00006", "引用位置可能是循环引用。引用名 {0} 使用的位置是 \"{1}\"。OC4J 将忽略此引用并允许继续创建上下文。"},
        {"J2EE JNDI-00007", "发生 EmptyStackException。启用 'AssociateUserToThread' 后, 在以下情况常出现此错误: 在某个线程中创建上下文, 并将该上下文传输到不具有与当前线程状态相关联的主用户的新线程。返回与该上下文实例关联的主用户。"},
        {"J2EE JNDI-00008", "尝试从线程堆栈中删除用户时发生 EmptyStackException。"},
        {"J2EE JNDI-00009", "无法解析 EJB 引用 \"{0}\"。但是允许继续创建 J2EE 上下文"},
        {"J2EE JNDI-00010", "使用同一引用名 \"{0}\" 定义了多个引用。容器将仅绑定在部署描述符中最后定义的引用。"}
    };
    
    /**
     * Returns the static table itself, which all callers share.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
