/*
 * Supplies localized text for the ten JNDI log keys. It extends LogMessageBundle and hands it one
 * static table of key and message pairs through getContents.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Korean message bundle for jndi.
 */
public class JndiMessageBundle_ko
  extends LogMessageBundle
  implements JndiMessageIDs
{
    /**
     * Texts that follow a {0} slot with 을(를) keep both particle forms because the word filling the
     * slot is only known at run time. For example, 00001 reads correctly whatever reference name
     * is passed in.
     */
    private static final Object[][] CONTENTS =
    {
      {"J2EE JNDI-00001",
        "리소스 환경 참조 {0}을(를) 찾을 수 없습니다. J2EEContext 생성은 계속할 수 있습니다."},
      {"J2EE JNDI-00002",
        "리소스 참조 {0}을(를) 찾을 수 없습니다. J2EEContext 생성은 계속할 수 있습니다."},
      {"J2EE JNDI-00003",
        "resource-ref {0}에 대해 지정된 위치가 없습니다."},
      {"J2EE JNDI-00004",
         "{1}에서 {0}을(를) 찾을 수 없습니다."},
      {"J2EE JNDI-00005",
        "예외 사항 발생"},
      {"J2EE JNDI-00006",
         "참조 위치는 가능한 순환 참조입니다. 참조 이름은 {0}, 위치는 \"{1}\"입니다. OC4J는 이 참조를 무시하고 컨텍스트 생성을 계속할 수 있도록 허용합니다."},
      {"J2EE JNDI-00007",
         "EmptyStackException이 발생했습니다. 'AssociateUserToThread'가 활성화된 경우 일반적으로 이 예외 사항은 컨텍스트가 한 스레드에서 생성되어 현재 스레드 상태와 연관된 주체가 없는 새 스레드로 전달될 때 발생합니다. 컨텍스트 인스턴스와 연관된 주체를 반환합니다."},
      {"J2EE JNDI-00008",
        "스레드 스택에서 사용자를 제거하려고 시도하는 중 EmptyStackException이 발생했습니다."},
      {"J2EE JNDI-00009",
        "EJB 참조 \"{0}\"을(를) 분석할 수 없습니다. J2EEContext 생성은 계속할 수 있습니다."},
      {"J2EE JNDI-00010",
        "동일한 참조 이름 \"{0}\"을(를) 사용하는 다중 참조가 정의되었습니다. 컨테이너는 배치 기술자에 마지막으로 정의된 참조만 바인드합니다."}
    };

    /**
     * Gives back the one static table built at class initialization, with no copy made per call.
     */
    protected Object[][] getContents ()
    {
        return CONTENTS;
    }
}
