/*
 * Holds Korean text for the same EJB validation messages, picked by ResourceBundle.getBundle for a
 * ko locale through the class-name suffix. The constants name the keys, CONTENTS maps each key to
 * a pattern with numbered {n} slots, and getContents gives that table to ListResourceBundle, which
 * turns it into its lookup map the first time a key is requested.
 */
package com.dorbevel.server.ejb.exception.i18n;

import java.util.ListResourceBundle;

public class ValidationExceptionsMessageBundle_ko  extends ListResourceBundle
{
    /**
     * The strings must match the keys in the other language bundles exactly, because a lookup uses
     * the value. Keys 0011 to 0017 do not appear.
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
     * Every pattern except SPEC_SECTION opens with "{0} - ", so the caller's first argument always
     * leads the text. SPEC_SECTION begins with a comma and a space, and its {0} is the section and
     * {1} the EJB version. DEST_LINK_TARGET_MISMATCH is the only entry that reaches {3}, so it
     * needs four arguments.
     */
    private static final Object[][] CONTENTS = {
        {"SPEC_SECTION",               ", EJB {1} 사양의 {0} 섹션 참조"},
        {MISSING_EJB_NAME,             "{0} - Bean에 ejb-name이 누락됨"},
        {MISSING_EJB_CLASS,            "{0} - Bean에 ejb-class가 누락됨"},
        {UNABLE_TO_LOAD_BEAN_CLASS,    "{0} - ejb-class {1}을(를) 로드할 수 없음"},
        {UNABLE_TO_RESOLVE_EJB_ANNOT, "{0} - @EJB 주석 {1}을(를) 분석할 수 없음"},
        {EJB_ANNOT_RESOLVES_TO_MULT,  "{0} - @EJB 주석 {1}이(가) 둘 이상의 가능한 Bean으로 분석됨"},
        {MIN_EXCEEDS_MAX,             "{0} - 최소 인스턴스 \"{1}\"은(는) 최대 인스턴스 \"{2}\"을(를) 초과할 수 없음"},
        {UNKNOWN_JAR_IN_MESS_DEST_LINK, "{0} - 알 수 없는 ejb-jar \"{1}\"이(가) \"{2}\" 참조에 대한 메시지 대상 링크에서 참조됨"},
        {DEST_LINK_TARGET_MISMATCH,   "{0} - <message-destination-ref> \"{1}\"에 대한 대상 링크 대상 불일치: 대상 객체의 유형이 어셈블리 기술자에 선언된 유형과 호환되어야 합니다. 참조 유형은 {2}인데 대상 유형은 {3}입니다."},
        {UNKNOWN_DEST_LINK,           "{0} - 참조에 대한 메시지 대상 링크 {1} 또는 MDB {2}은(는) 어셈블리 기술자에 <message-destination> 요소로 정의된 대상의 이름과 일치해야 함"},
        {UNKNOWN_SEC_IDENTITY,        "{0} - <security-identity>에 지정된 \"{1}\"(이)라는 롤이 없음"},
        {UNEXPECTED_HOME_METHOD,      "{0} - 홈 인터페이스에 예상치 않은 {1} 메소드가 있습니다."},
        {STATELESS_CREATE_METHOD_ARGS,"{0} - Stateless create 메소드는 인수를 선언할 수 없음: {1}"},
        {MUST_THROW_REMOTEEXCEPTION,  "{0} - {1} 메소드로 java.rmi.RemoteException이 발생해야 합니다."},
        {MUST_THROW_CREATEEXCEPTION,  "{0} - {1} 메소드로 javax.ejb.CreateException이 발생해야 합니다."},
        {MUST_RETURN_TYPE,            "{0} - {1} 메소드는 {2} 유형을 반환해야 합니다."},
        {MUST_HAVE_INIT_METHOD,       "{0} - {1} 메소드의 Bean 클래스에는 init 메소드 또는 ejbCreate 메소드가 있어야 합니다."},
        {MULTIPLE_INIT_METHOD,        "{0} - Stateful 세션 Bean에는 다중 init 메소드가 존재할 수 없음: {1}"}
    };

    /**
     * Gives the base class the static table itself, not a copy. A key absent here falls through to
     * the parent bundle before the lookup fails with MissingResourceException.
     */
    protected  Object[][]  getContents()
    {
        return CONTENTS;
    }
}
