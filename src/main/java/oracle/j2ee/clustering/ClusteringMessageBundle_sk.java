/*
 * Supplies the Slovak wording for the same seventeen clustering message keys, as a static table of
 * key and pattern pairs read through getContents.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _sk locale suffix marks this class as the Slovak member of the bundle family. It must answer
 * the same CLSTR-00001 to CLSTR-00017 keys as the other locale files.
 */
public class ClusteringMessageBundle_sk extends LogMessageBundle implements ClusteringMessageIDs{
    /**
     * In CLSTR-00001 the two literals are joined with + into one constant pattern, and its two
     * arguments print as {0}:{1}. In this file CLSTR-00007 prints {0} without surrounding quotes.
     */
    private static final Object[][] CONTENTS = {
  {
    "J2EE CLSTR-00001",
     "Chyba pri získavaní zoznamu serverov z OPMN na hostiteľovi {0}:{1}.  " +
     "Skontrolujte, či beží OPMN."
  },
  {
    "J2EE CLSTR-00002",
    "Zistila sa výnimka"
  },
  {
    "J2EE CLSTR-00003",
    "Konfigurácia klastra: {0}"
  },
  {
    "J2EE CLSTR-00004",
     "{0} Služba klastrovania: {1} spustené"
  },
  { 
    "J2EE CLSTR-00005", 
     "Klastrovaná relácia HTTP vytvorená s ID = {0}" 
  } ,
  {
    "J2EE CLSTR-00006", 
     "Klastrovaná relácia EJB vytvorená s ID = {0}" 

  },
  { 
    "J2EE CLSTR-00007", 
     "Klastrovaná relácia na zabezpečenie perzistencie vytvorená s ID = {0}"
  },
  {
    "J2EE CLSTR-00008", 
     "Klastrovaná relácia HTTP {0} aktualizovaná"
  },
  {
    "J2EE CLSTR-00009", 
     "Klastrovaná relácia EJB {0} aktualizovaná"
  },
  {
    "J2EE CLSTR-00010", 
     "V relácii HTTP došlo k prepnutiu na zálohu pre ID {0}" 
  },
  { 
    "J2EE CLSTR-00011", 
     "V relácii EJB došlo k prepnutiu na zálohu pre ID {0}" 
  },
  { 
    "J2EE CLSTR-00012", 
     "Invalidácia relácie HTTP {0}" 
  },
  {
    "J2EE CLSTR-00013",
     "Invalidácia/odstraňovanie relácie EJB {0}"
  },
  { 
    "J2EE CLSTR-00014", 
     "Perzistencia relácie {0} v databáze" 
  },
  { 
    "J2EE CLSTR-00015", 
     "Vyvolanie relácie {0} z databázy" 
  },
  { 
    "J2EE CLSTR-00016", 
     "Počet nájdených partnerov ORMI v klastri: {0}" 
  },
  { 
    "J2EE CLSTR-00017", 
     "Počet nájdených zabezpečených partnerov ORMI v klastri: {0}" 
  }
};
    /**
     * Each call hands back the same shared array, with no allocation, so any change a caller made
     * to it would be seen by all later lookups.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
