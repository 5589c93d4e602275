/*
 * Holds the German message text for the clustering log keys "J2EE CLSTR-00001" through "J2EE
 * CLSTR-00017". The static CONTENTS table is the class's only state, and the getContents override
 * is the only place it leaves the class, handed to the LogMessageBundle superclass as key/message
 * pairs.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class ClusteringMessageBundle_de extends LogMessageBundle
  implements ClusteringMessageIDs
{
  /**
   * Each row pairs a key with a pattern whose {0} and {1} are filled by argument position. For
   * example, CLSTR-00001 with "h" and "7000" ends "auf Host h:7000."; in 00007 the doubled
   * apostrophes put the argument inside single quotes.
   */
  private static final Object[][] CONTENTS=
  { 
    { "J2EE CLSTR-00001", "Fehler beim Abrufen der Server-Liste aus OPMN auf Host {0}:{1}.  Prüfen Sie, ob OPMN gestartet ist." },
    { "J2EE CLSTR-00002", "Exception aufgetreten" },
    { "J2EE CLSTR-00003", "Cluster-Konfiguration: {0}"},
    { "J2EE CLSTR-00004", "{0} Clustering-Service: {1} gestartet"},
    { "J2EE CLSTR-00005", "HTTP-Clustering-Session erstellt mit ID = {0}"},
    { "J2EE CLSTR-00006", "EJB-Clustering-Session erstellt mit ID = {0}"},
    { "J2EE CLSTR-00007", "Persistenz-Clustering-Session erstellt mit ID = ''{0}''"},
    { "J2EE CLSTR-00008", "HTTP-Clustering-Session {0} aktualisiert"},
    { "J2EE CLSTR-00009", "EJB-Clustering-Session {0} aktualisiert"},
    { "J2EE CLSTR-00010", "HTTP-Session-Failover für ID {0} aufgetreten"},
    { "J2EE CLSTR-00011", "EJB-Session-Failover für ID {0} aufgetreten"},
    { "J2EE CLSTR-00012", "HTTP-Session {0} wird invalidiert"},
    { "J2EE CLSTR-00013", "EJB-Session {0} wird invalidiert/entfernt"},
    { "J2EE CLSTR-00014", "Session {0} wird dauerhaft in Datenbank abgelegt"},
    { "J2EE CLSTR-00015", "Session {0} wird aus Datenbank abgerufen"},
    { "J2EE CLSTR-00016", "ORMI-Peers in Cluster gefunden: {0}"},
    { "J2EE CLSTR-00017", "Sichere ORMI-Peers in Cluster gefunden: {0}"}
  };


  /**
   * Returns the shared static array itself, not a copy, so every caller reads the one table.
   */
  protected Object[][] getContents(){
    return CONTENTS;
  }

}
