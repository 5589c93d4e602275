/*
 * Gives Finnish message text for the clustering log keys "J2EE CLSTR-00001" through "J2EE
 * CLSTR-00017". The static CONTENTS array is the only data, and getContents is the sole route by
 * which LogMessageBundle receives it as key/pattern pairs.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class ClusteringMessageBundle_fi extends LogMessageBundle
  implements ClusteringMessageIDs
{
  /**
   * Rows pair a shared key with a Finnish pattern. In CLSTR-00001, {0}:{1} takes two arguments in
   * order. In 00007, ''{0}'' prints the id wrapped in single quotes.
   */
  private static final Object[][] CONTENTS=
  { 
    { "J2EE CLSTR-00001", "Virhe haettaessa palvelinlistaa OPMN:stä, pääkone {0}:{1}.  Varmista, että OPMN on käynnissä." },
    { "J2EE CLSTR-00002", "Havaittiin poikkeus" },
    { "J2EE CLSTR-00003", "Ryväskokoonpano: {0}" },
    { "J2EE CLSTR-00004", "{0} Ryväspalvelu {1} on käynnistetty"},
    { "J2EE CLSTR-00005", "Luotiin HTTP-ryväsistunto, tunnus = {0}"},
    { "J2EE CLSTR-00006", "Luotiin EJB-ryväsistunto, tunnus = {0}"},
    { "J2EE CLSTR-00007", "Luotiin keston ryväspalvelu, tunnus = ''{0}''"},
    { "J2EE CLSTR-00008", "HTTP-ryväspalvelu {0} on päivitetty"},
    { "J2EE CLSTR-00009", "EJB-ryväspalvelu {0} on päivitetty"},
    { "J2EE CLSTR-00010", "Vikatilanne HTTP-istunnossa, tunnus {0}"},
    { "J2EE CLSTR-00011", "Vikatilanne EJB-istunnossa, tunnus {0}"},
    { "J2EE CLSTR-00012", "Mitätöidään HTTP-istunto {0}"},
    { "J2EE CLSTR-00013", "Mitätöidään/poistetaan EJB-istunto {0}"},
    { "J2EE CLSTR-00014", "Tallennetaan istunto {0} tietokantaan"},
    { "J2EE CLSTR-00015", "Haetaan istunto {0} tietokannasta"},
    { "J2EE CLSTR-00016", "ORMI:n vertaisia löytyi rypäästä: {0}"},
    { "J2EE CLSTR-00017", "Suojattuja ORMI:n vertaisia löytyi rypäästä: {0}"}
  };


  /**
   * Returns the static array itself, so all instances share one table.
   */
  protected Object[][] getContents(){
    return CONTENTS;
  }

}
