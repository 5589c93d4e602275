/*
 * Supplies Brazilian Portuguese text for the EJB runtime log messages. It does this as a
 * two-column table of message ID and pattern, which it hands to the LogMessageBundle base through
 * getContents. Each pattern fills numbered placeholders such as {0}:{1}:{2} from the arguments a
 * logging call passes.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBRuntimeMessageBundle_pt_BR extends LogMessageBundle implements EJBMessageIDs {
    
  private static final Object[][] CONTENTS = {
    {"J2EE EJB-02001", "[{0}:{1}:{2}] N\u00e3o foi poss\u00edvel obter a inst\u00e2ncia do home."},
    {"J2EE EJB-02002", "[{0}] Objeto de bean da sess\u00e3o stateful replicada n\u00e3o encontrado"},
    {"J2EE EJB-02003", "[{0}] Duplicar ignorar exce\u00e7\u00e3o de cria\u00e7\u00e3o de tabela."},
    {"J2EE EJB-02004", "[{0}] Timeout aguardando conclus\u00e3o de chamadas ativas " +
                     "(as chamadas {1} ainda est\u00e3o em andamento)."},
    {"J2EE EJB-02005", "[{0}:{1}:{2}] Limite m\u00e1ximo de inst\u00e2ncia de sess\u00e3o " +
                     "stateful alcan\u00e7ado ({3}/{4})."},
    {"J2EE EJB-02006", "[{0}:{1}:{2}] Limite m\u00e1ximo de mem\u00f3ria de sess\u00e3o " +
                     "stateful alcan\u00e7ado ({3}/{4})."},
    {"J2EE EJB-02007", "[{0}:{1}:{2}] Exce\u00e7\u00e3o ao examinar valor de contexto java:comp/env/{3}."},
    {"J2EE EJB-02008", "[{0}:{1}:{2}] A contagem de entrega m\u00e1xima para a " + 
                     "mensagem transicionada {3} foi excedida."},
    {"J2EE EJB-02009", "[{0}:{1}:{2}] Exce\u00e7\u00e3o inesperada pelo provedor JMS: {3}."},
    {"J2EE EJB-02010", "[{0}:{1}:{2}] Exce\u00e7\u00e3o inesperada durante a execu\u00e7\u00e3o de onMessage: {3}."},
    {"J2EE EJB-02011", "[{0}:{1}:{2}] Mensagem recebida {3}."},
    {"J2EE EJB-02012", "[{0}:{1}:{2}] Repetindo conex\u00e3o JMS " + 
                     "(tentativa {3} de {4})."},
    {"J2EE EJB-02013", "[{0}:{1}:{2}] Exce\u00e7\u00e3o durante shutdown de consumidor de mensagem {3}."},
    {"J2EE EJB-02014", "[{0}:{1}:{2}] " +
                     "Todos os threads de consumidores de mensagens foram encerrados devido a erros do provedor, " + 
                     "interrompendo MDB."},
    {"J2EE EJB-02015", "[{0}:{1}:{2}] Inativo {3} segundos antes de tentar nova conex\u00e3o JMS"},
      
    {"J2EE EJB-02020", "[{0}:{1}:{2}] O acesso UserTransaction do bean CMT tornou-se obsoleto. Use a demarca\u00e7\u00e3o de transa\u00e7\u00e3o gerenciada por container."},
  };

  /**
   * Returns the static table itself rather than a new array, so every instance and every call see
   * the same rows.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }
}
