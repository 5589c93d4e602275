/*
 * Holds the Norwegian patterns for the seven connector message keys and returns them as a single
 * static table through getContents.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Norwegian log messages for the connector (JCA) subsystem.
 */
public class ConnectorMessageBundle_no extends LogMessageBundle implements ConnectorMessageIDs {

  private static final Object[][] CONTENTS = {
    { "J2EE JCA-00001", "Kan ikke sette opp admin-objekt til plasseringen {0} for en ressursadapter som er implementert som frittst\u00e5ende: {1}" },
    { "J2EE JCA-00002", "Kan ikke sette opp admin-objekt til plasseringen {0} for en ressursadapter i {1}: {2}" },
    { "J2EE JCA-00003", "JCA-tilkobling som ikke er lukket, er oppdaget." },
    { "J2EE JCA-00004", "Tr\u00e5den {0}...JCA-tilkoblingsreserve venter {1} millisekunder p\u00e5 en tilkobling." },
    { "J2EE JCA-00005", "Tr\u00e5den {0}...JCA-tilkoblingsreserve kan ikke tildele ny tilkobling - reserven er full og ble tidsavbrutt da den ventet p\u00e5 at en tilkobling skulle frigis." },
    { "J2EE JCA-00006", "Tr\u00e5den {0}...JCA-tilkoblingsreserve fikk tilkobling." },
    { "J2EE JCA-00007", "Minste tr\u00e5dreservest\u00f8rrelse m\u00e5 v\u00e6re >= {0}.  Justerer automatisk minste og st\u00f8rste tr\u00e5dreservest\u00f8rrelse." },
  };

  protected Object[][] getContents()
  {
    // Returns the same array on every call, so all instances share its rows.
    return CONTENTS;
  }

}
