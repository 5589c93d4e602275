/*
 * French message table with the same ten keys as the English bundle, returned through getContents.
 * The _fr suffix names the language-only variant.
 */
package com.dorbevel.server.ejb.logging.i18n;

import oracle.j2ee.logging.EJBMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class EJBAnnotationMessageBundle_fr extends LogMessageBundle
  implements EJBMessageIDs
{
  /**
   * Entries that carry {0} double their apostrophes: in MessageFormat syntax '' yields one
   * apostrophe, while a lone one would open a quoted run that could hide the placeholder. Entries
   * 05001 to 05004 keep single apostrophes.
   */
  private static final Object[][] CONTENTS = { { "J2EE EJB-05001", "EJB 3.0 est activé, mais JDK 1.5 n'est pas en cours d'utilisation. Aucune annotation ne sera analysée." }, { "J2EE EJB-05002", "Le processeur d'annotations des services Web est introuvable. Les annotations des services Web ne seront pas traitées." }, { "J2EE EJB-05003", "Echec de l'initialisation ou de l'appel du processus d'écoute d'annotations des services Web." }, { "J2EE EJB-05004", "Classe de bean annoté {0} utilisant le nom EJB {1}." }, { "J2EE EJB-05005", "Le SLSB annoté a déclaré l''interface de point d''extrémité de service Web {0}." }, { "J2EE EJB-05006", "Le MDB annoté a déclaré l''interface de processus d''écoute de messages {0}." }, { "J2EE EJB-05007", "Le bean Session annoté a déclaré l''interface locale {0}." }, { "J2EE EJB-05008", "Le bean Session annoté a déclaré l''interface distante {0}." }, { "J2EE EJB-05009", "Le bean Session annoté a déclaré l''interface Home locale {0}." }, { "J2EE EJB-05010", "Le bean Session annoté a déclaré l''interface Home distante {0}." } };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
