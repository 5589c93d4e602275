/*
 * Holds Simplified Chinese text for EJB validation messages, loaded by ResourceBundle.getBundle
 * for a zh_CN locale through the class-name suffix. The constants give the keys, CONTENTS maps
 * them to patterns with numbered {n} slots, and getContents supplies that table to
 * ListResourceBundle, which turns it into a lookup map when a key is first requested.
 */
package com.dorbevel.server.ejb.exception.i18n;

import java.util.ListResourceBundle;

public class ValidationExceptionsMessageBundle_zh_CN  extends ListResourceBundle
{
    /**
     * A lookup matches these values, so the same key strings must appear in every language bundle;
     * 0011 to 0017 are absent.
     */
    public static final String MISSING_EJB_NAME      = "0001";
    public static final String MISSING_EJB_CLASS     = "0002";
    public static final String UNABLE_TO_LOAD_BEAN_CLASS = "0003";
    public static final String UNABLE_TO_RESOLVE_EJB_ANNOT = "0004";
    public static final String EJB_ANNOT_RESOLVES_TO_MULT = "0005";
    public static final String MIN_EXCEEDS_MAX = "0006";
    public static final String UNKNOWN_JAR_IN_MESS_DEST_LINK = "0007";
    public static final String DEST_LINK_TARGET_MISMATCH = "0008";
    public static final String UNKNOWN_DEST_LINK = "0009";
    public static final String UNKNOWN_SEC_IDENTITY = "0010";
    public static final String UNEXPECTED_HOME_METHOD = "0018";
    public static final String STATELESS_CREATE_METHOD_ARGS = "0019";
    public static final String MUST_THROW_REMOTEEXCEPTION = "0020";
    public static final String MUST_THROW_CREATEEXCEPTION = "0021";
    public static final String MUST_RETURN_TYPE = "0022";
    public static final String MUST_HAVE_INIT_METHOD = "0023";
    public static final String MULTIPLE_INIT_METHOD = "0024";

    /**
     * Each row is a key followed by its text. The caller fills the {n} slots by position, so {2}
     * in UNKNOWN_JAR_IN_MESS_DEST_LINK takes the third argument even though it appears before {1}.
     * SPEC_SECTION is keyed by a literal and starts with a comma.
     */
    private static final Object[][] CONTENTS = {
        { "SPEC_SECTION",              ", 请参阅 EJB {1} 规范的 {0} 部分"},
        { MISSING_EJB_NAME,            "{0} - 缺失 ejb-name 的 Bean"},
        { MISSING_EJB_CLASS,           "{0} - 缺失 ejb-class 的 Bean"},
        { UNABLE_TO_LOAD_BEAN_CLASS,   "{0} - 无法加载 ejb-class {1}"},
        { UNABLE_TO_RESOLVE_EJB_ANNOT, "{0} - 无法解析 @EJB 注释 {1}"},
        { EJB_ANNOT_RESOLVES_TO_MULT,  "{0} - @EJB 注释 {1} 解析为多个可能的 Bean"},
        { MIN_EXCEEDS_MAX,             "{0} - 最小实例数 \"{1}\" 不能超过最大实例数 \"{2}\""},
        { UNKNOWN_JAR_IN_MESS_DEST_LINK,"{0} - 引用 \"{2}\" 的 message-destination-link 中引用了未知的 ejb-jar \"{1}\""},
        { DEST_LINK_TARGET_MISMATCH,   "{0} - Destination-link 目标对于 <message-destination-ref> \"{1}\" 不匹配: 目标对象的类型必须与程序集描述符中声明的类型兼容。引用类型为 {2}, 但目标类型为 {3}"},
        { UNKNOWN_DEST_LINK,           "{0} - 用于引用或 MDB {2} 的 message-destination-link {1} 必须匹配程序集描述符中 <message-destination> 元素所定义的目标的名称"},
        { UNKNOWN_SEC_IDENTITY,        "{0} - <security-identity> 中指定的名为 \"{1}\" 的角色不存在"},
        { UNEXPECTED_HOME_METHOD,      "{0} - 在主接口上出现意外的方法 {1}"},
        { STATELESS_CREATE_METHOD_ARGS,"{0} - 无状态的 create 方法不能声明参数: {1}"},
        { MUST_THROW_REMOTEEXCEPTION,  "{0} - 方法 {1} 必须引发 java.rmi.RemoteException"},
        { MUST_THROW_CREATEEXCEPTION,  "{0} - 方法 {1} 必须引发 javax.ejb.CreateException"},
        { MUST_RETURN_TYPE,            "{0} - 方法 {1} 必须返回类型 {2}"},
        { MUST_HAVE_INIT_METHOD,       "{0} - 方法 {1} 在 Bean 类中必须有 init 方法或 ejbCreate 方法"},
        { MULTIPLE_INIT_METHOD,        "{0} - 有状态的会话 Bean 不能有多个 init 方法: {1}"}
    };

    /**
     * Hands the base class the static table itself. A key missing here is tried in the parent
     * bundle, and MissingResourceException follows if that also fails.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
