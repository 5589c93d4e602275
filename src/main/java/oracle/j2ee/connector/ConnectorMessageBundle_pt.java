/*
 * Holds the Portuguese patterns for the seven connector message keys, separate from the pt_BR
 * table, and returns them through getContents as one static array.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Portuguese log messages for the connector (JCA) subsystem.
 */
public class ConnectorMessageBundle_pt extends LogMessageBundle implements ConnectorMessageIDs {

  /**
   * The key strings, including the space after "J2EE", must match the other locale tables exactly
   * so that each row stands for the same message. JCA-00002 expects three arguments, {0} to {2},
   * while JCA-00003 expects none.
   */
  private static final Object[][] CONTENTS = {
    { "J2EE JCA-00001", "Incapaz de configurar o objecto de admin para a localiza\u00e7\u00e3o {0} do Resource Adapter distribu\u00eddo como independente: {1}" },
    { "J2EE JCA-00002", "Incapaz de configurar o objecto de admin para a localiza\u00e7\u00e3o {0} do Resource Adapter em {1}: {2}" },
    { "J2EE JCA-00003", "Foi detectada uma liga\u00e7\u00e3o de JCA n\u00e3o fechada." },
    { "J2EE JCA-00004", "Processo leve: {0}... O Pool de Liga\u00e7\u00f5es de JCA aguarda h\u00e1 {1} mil\u00e9simos de segundo por uma liga\u00e7\u00e3o." },
    { "J2EE JCA-00005", "Processo leve: {0}... N\u00e3o \u00e9 poss\u00edvel ao Pool de Liga\u00e7\u00f5es de JCA atribuir uma nova liga\u00e7\u00e3o; o pool est\u00e1 cheio e o tempo de espera foi esgotado ao aguardar a liberta\u00e7\u00e3o de uma liga\u00e7\u00e3o." },
    { "J2EE JCA-00006", "Processo leve: {0}... O Pool de Liga\u00e7\u00f5es de JCA obteve uma liga\u00e7\u00e3o." },
    { "J2EE JCA-00007", "\u00c9 necess\u00e1rio que a dimens\u00e3o m\u00ednima do pool de processos leves seja >= {0}. A ajustar automaticamente as dimens\u00f5es m\u00ednima e m\u00e1xima do pool de processos leves." },
  };

  protected Object[][] getContents()
  {
    // Returns the static array itself, so every instance shares the same rows.
    return CONTENTS;
  }

}
