/*
 * Provides Brazilian Portuguese text for the JNDI log messages, mapping each "J2EE JNDI-000nn" key
 * to a template that LogMessageBundle obtains through getContents.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The regional suffix distinguishes this bundle from the plain Portuguese one, whose keys it
 * repeats exactly with different wording.
 */
public class JndiMessageBundle_pt_BR extends LogMessageBundle implements JndiMessageIDs {

  /**
   * Three entries, 00005, 00007 and 00008, have no placeholder and are fixed text. The rest need
   * one argument, except 00004 and 00006, which take two.
   */
  private static final Object[][] CONTENTS = {
    { "J2EE JNDI-00001", "Referência do Ambiente de Recursos {0} não encontrada.  Permitindo que a criação do J2EEContext continue mesmo assim." },
    { "J2EE JNDI-00002", "Referência de Recursos {0} não encontrada.  Permitindo que a criação do J2EEContext continue mesmo assim." },
    { "J2EE JNDI-00003", "Não há local especificado para o resource-ref {0}" },
    { "J2EE JNDI-00004", "Não há {0} encontrado em {1}" },
    { "J2EE JNDI-00005", "Exceção Encontrada" },
    { "J2EE JNDI-00006", "O local da referência pe uma possível referência circular.  Nome da referência {0}  com local \"{1}\".  O OC4J ignorará esta referência e permitir que a criação de contexto continue." },
    { "J2EE JNDI-00007", "EmptyStackException encontrada.  Quando 'AssociateUserToThread' está ativado, isso normalmente ocorre quando um contexto é criado em um thread e é passado para um novo thread, que não tem um principal associado ao seu estado atual do thread.  Retornando o principal associado à instância do contexto." },
    { "J2EE JNDI-00008", "EmptyStackException encontrada ao tentar remover usuário da pilha de threads." },
    { "J2EE JNDI-00009", "A referência EJB \"{0}\" não pôde ser resolvida.  Permitindo que a criação de J2EEContext continue mesmo assim" },
    { "J2EE JNDI-00010", "Várias referências foram definidas com o mesmo nome \"{0}\".  O container associará somente a última referência definida no descritor de disponibilizações." }
  };

  /**
   * Hands back the shared static table directly, so changing a row here would change it for every
   * caller.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }

}
