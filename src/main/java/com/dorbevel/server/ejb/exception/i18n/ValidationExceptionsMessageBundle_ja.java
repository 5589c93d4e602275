/*
 * Holds Japanese text for EJB validation messages as a ListResourceBundle, which
 * ResourceBundle.getBundle chooses for a ja locale by the class-name suffix. The public constants
 * are lookup keys, CONTENTS pairs each key with a message pattern whose {n} slots the caller
 * fills, and getContents hands that table to the base class, which builds its key map from it on
 * first lookup.
 */
package com.dorbevel.server.ejb.exception.i18n;

import java.util.ListResourceBundle;

public class ValidationExceptionsMessageBundle_ja  extends ListResourceBundle
{
    /**
     * Lookups match these string values, not the field names, so each key must keep the same
     * four-digit string in every language bundle; the numbering jumps from 0010 to 0018.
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
     * Each row is a key followed by its pattern, and a null in either place makes the base class
     * throw NullPointerException when it loads the table. SPEC_SECTION uses a literal key; its
     * text puts the section in {0} and the EJB version in {1}.
     */
    private static final Object[][] CONTENTS= {
        { "SPEC_SECTION",              "EJB {1}仕様の項{0}を参照してください"},
        { MISSING_EJB_NAME ,           "{0} - ejb-nameのないBean"},
        { MISSING_EJB_CLASS,           "{0} - ejb-classのないBean"},
        { UNABLE_TO_LOAD_BEAN_CLASS,   "{0} - ejb-class {1}をロードできません"},
        { UNABLE_TO_RESOLVE_EJB_ANNOT, "{0} - @EJBアノテーション{1}を解決できません"},
        { EJB_ANNOT_RESOLVES_TO_MULT,  "{0} - @EJBアノテーション{1}は1つ以上の指定可能なBeanを解決します"},
        { MIN_EXCEEDS_MAX,             "{0} - min-instances \"{1}\"はmax-instances \"{2}\"を超えることはできません"},
        { UNKNOWN_JAR_IN_MESS_DEST_LINK, "{0} - 参照\"{2}\"のmessage-destination-linkで参照されている、ejb-jar \"{1}\"が不明です"},
        { DEST_LINK_TARGET_MISMATCH,   "{0} - <message-destination-ref> \"{1}\"に対するDestination-linkターゲットの不一致 : ターゲット・オブジェクトは、アセンブリ・ディスクリプタに宣言されたタイプとタイプの互換性を持つ必要があります。参照タイプは{2}ですが、ターゲット・タイプは{3}です。"},
        { UNKNOWN_DEST_LINK,           "{0} - 参照またはMDB {2}のmessage-destination-link {1}は、アセンブリ・ディスクリプタの<message-destination>要素によって定義される宛先の名前と一致する必要があります"},
        { UNKNOWN_SEC_IDENTITY,        "{0} - <security-identity>で指定されている名前\"{1}\"のロールがありません"},
        { UNEXPECTED_HOME_METHOD,      "{0} - ホーム・インタフェースに予期しないメソッド{1}があります"},
        { STATELESS_CREATE_METHOD_ARGS,"{0} - ステートレスのcreateメソッドは引数を宣言できません: {1}"},
        { MUST_THROW_REMOTEEXCEPTION,  "{0} - メソッド{1}はjava.rmi.RemoteExceptionをスローする必要があります"},
        { MUST_THROW_CREATEEXCEPTION,  "{0} - メソッド{1}はjavax.ejb.CreateExceptionをスローする必要があります"},
        { MUST_RETURN_TYPE,            "{0} - メソッド{1}は型{2}を返す必要があります"},
        { MUST_HAVE_INIT_METHOD,       "{0} - Beanクラスで、メソッド{1}にはinitメソッドまたはejbCreateメソッドが必要です"},
        { MULTIPLE_INIT_METHOD,        "{0} - ステートフル・セッションBeanに複数のinitメソッドは使用できません: {1}"}
    };

    /**
     * Returns the shared static array itself. A key missing from it is looked up in the parent
     * bundle, and MissingResourceException follows if no bundle in the chain has it.
     */
    protected  Object[][]  getContents()
    {
        return CONTENTS;
    }
}
