/*
 * Holds the Brazilian Portuguese patterns for the seven connector message keys and returns them as
 * one static table. The pt file keeps a separate table for the same keys.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Brazilian Portuguese log messages for the connector (JCA) subsystem.
 */
public class ConnectorMessageBundle_pt_BR extends LogMessageBundle implements ConnectorMessageIDs {

  private static final Object[][] CONTENTS = {
    { "J2EE JCA-00001", "N\u00e3o \u00e9 poss\u00edvel configurar o objeto admin. na localiza\u00e7\u00e3o {0} para um adaptador de recursos disponibilizado como stand-alone: {1}" },
    { "J2EE JCA-00002", "N\u00e3o \u00e9 poss\u00edvel configurar o objeto admin. na localiza\u00e7\u00e3o {0} para um adaptador de recursos em {1}: {2}" },
    { "J2EE JCA-00003", "Conex\u00e3o JCA n\u00e3o encerrada detectada." },
    { "J2EE JCA-00004", "Thread: {0}...Pool de Conex\u00f5es JCA aguardando {1} milissegundos por uma conex\u00e3o." },
    { "J2EE JCA-00005", "Thread: {0}...Pool de Conex\u00f5es JCA incapaz de alocar nova conex\u00e3o - o pool est\u00e1 cheio e sofreu timeout aguardando a libera\u00e7\u00e3o de uma conex\u00e3o." },
    { "J2EE JCA-00006", "Thread: {0}...O Pool de Conex\u00f5es JCA obteve conex\u00e3o." },
    { "J2EE JCA-00007", "O tamanho m\u00ednimo do pool de thread deve ser >= {0}.  Ajustando automaticamente os tamanhos m\u00ednimo e m\u00e1ximo do pool de thread." },
  };

  protected Object[][] getContents()
  {
    // Returns the shared array, not a copy.
    return CONTENTS;
  }

}
