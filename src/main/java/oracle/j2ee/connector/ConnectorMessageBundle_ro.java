/*
 * Holds the Romanian patterns for the seven connector message keys JCA-00001 to JCA-00007 and
 * returns them as a single static table.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Romanian log messages for the connector (JCA) subsystem.
 */
public class ConnectorMessageBundle_ro extends LogMessageBundle implements ConnectorMessageIDs {

  private static final Object[][] CONTENTS = {
    { "J2EE JCA-00001", "Nu s-a putut configura obiectul admin \u00een loca\u0163ia {0} pentru un adaptor de resurse instalat ca autonom: {1}" },
    { "J2EE JCA-00002", "Nu s-a putut configura obiectul admin \u00een loca\u0163ia {0} pentru un adaptor de resurse din {1}: {2}" },
    { "J2EE JCA-00003", "A fost detectat\u0103 o conexiune JCA care nu este \u00eenchis\u0103." },
    { "J2EE JCA-00004", "Fir: {0}... Centralizatorul de conexiuni JCA a\u015fteapt\u0103 {1} milisecunde pentru o conexiune." },
    { "J2EE JCA-00005", "Fir: {0}... Centralizatorul de conexiuni JCA nu a putut aloca noua conexiune - centralizatorul este plin \u015fi a\u015fteptarea eliber\u0103rii unei conexiuni a expirat." },
    { "J2EE JCA-00006", "Fir: {0}... Centralizatorul de conexiuni JCA a preluat conexiunea." },
    { "J2EE JCA-00007", "Dimensiunea minim\u0103 a centralizatorului de fire de execu\u0163ie trebuie s\u0103 fie mai mare sau egal\u0103 cu {0}.  Se ajusteaz\u0103 automat dimensiunile minim\u0103 \u015fi maxim\u0103 a centralizatorului de fire de execu\u0163ie." },
  };

  protected Object[][] getContents()
  {
    // Returns the static array itself, so a write to it would affect every later call.
    return CONTENTS;
  }

}
