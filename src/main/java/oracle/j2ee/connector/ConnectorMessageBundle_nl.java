/*
 * Holds the Dutch patterns for the seven connector message keys JCA-00001 to JCA-00007 and returns
 * them as one static table.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Dutch log messages for the connector (JCA) subsystem.
 */
public class ConnectorMessageBundle_nl extends LogMessageBundle implements ConnectorMessageIDs {

  private static final Object[][] CONTENTS = {
    { "J2EE JCA-00001", "Kan beheerobject voor locatie {0} niet instellen voor een resourceadapter die zelfstandig wordt gebruikt: {1}" },
    { "J2EE JCA-00002", "Kan beheerobject voor locatie {0} niet instellen voor een resourceadapter in {1}: {2}" },
    { "J2EE JCA-00003", "Niet-gesloten JCA-verbinding gevonden" },
    { "J2EE JCA-00004", "Thread: {0}...JCA-verbindingsgroep wacht {1} milliseconden op een verbinding." },
    { "J2EE JCA-00005", "Thread: {0}...JCA-verbindingsgroep kan geen nieuwe verbinding toewijzen. De groep is vol en er is een timeout opgetreden bij het wachten op het vrijkomen van een verbinding." },
    { "J2EE JCA-00006", "Thread: {0}...JCA-verbindingsgroep heeft verbinding." },
    { "J2EE JCA-00007", "De minimale grootte van de threadgroep moet groter dan of gelijk aan {0} zijn. De minimale en maximale grootte van de threadgroep worden automatisch aangepast." },
  };

  /**
   * Returns the static array itself, not a copy.
   */
  protected Object[][] getContents() {return CONTENTS;}

}
