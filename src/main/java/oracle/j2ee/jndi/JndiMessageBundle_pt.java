/*
 * Holds the Portuguese wording of the ten JNDI log messages, one row per message ID, and exposes
 * the table to LogMessageBundle by overriding getContents.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Uses the same ten keys as the other locale bundles that implement JndiMessageIDs, so adding a
 * message means adding a row to each of them.
 */
public class JndiMessageBundle_pt extends LogMessageBundle implements JndiMessageIDs {

  /**
   * Each row pairs a key with its text. "J2EE JNDI-00006" carries {0} for the reference name and
   * {1} for its location, and it is the only entry besides 00004 that needs two arguments.
   */
  private static final Object[][] CONTENTS = { 
    { "J2EE JNDI-00001", "A referência do Ambiente do Recurso {0} não foi encontrada. A permitir que a criação do J2EEContext continue." },
    { "J2EE JNDI-00002", "A referência do recurso {0} não foi encontrada. A permitir que a criação do J2EEContext continue." },
    { "J2EE JNDI-00003", "Não foi especificada nenhuma localização para resource-ref {0}" },
    { "J2EE JNDI-00004", "Não foi encontrado nenhum {0} em {1}" },
    { "J2EE JNDI-00005", "Foi Encontrada uma Excepção" },
    { "J2EE JNDI-00006", "A localização da referência é uma possível referência circular. Nome da referência {0} com a localização \"{1}\". O OC4J ignorará esta referência e permitirá que a criação do contexto continue." },
    { "J2EE JNDI-00007", "Foi encontrada uma EmptyStackException. Quando 'AssociateUserToThread' está activado, normalmente esta situação ocorre quando é criado um contexto num processo leve e é transmitido a um novo processo leve que não tem um principal associado com o estado actual do processo leve. A devolver o principal associado à instância do contexto." },
    { "J2EE JNDI-00008", "Foi encontrada uma EmptyStackException na tentativa de remoção do utilizador da pilha do processo leve." },
    { "J2EE JNDI-00009", "Não foi possível decifrar a Referência de EJB \"{0}\". A permitir que a criação do J2EEContext continue" },
    { "J2EE JNDI-00010", "Foram definidas várias referências com o mesmo nome de referência \"{0}\". O contentor só associará a última referência definida no descritor de distribuição." }
  };

  /**
   * The table is built once when the class loads and is returned without copying, so callers get
   * the same shared array each time.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }

}
