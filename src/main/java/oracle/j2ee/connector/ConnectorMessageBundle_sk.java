/*
 * Provides the Slovak text for the JCA log message IDs. It uses the same static {key, pattern}
 * table as the other locales, and the inherited LogMessageBundle reads that table through
 * getContents. Adding an ID here without adding it to the sibling bundles leaves those locales
 * without that key.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Slovak messages for the JCA module
 */
public class ConnectorMessageBundle_sk extends LogMessageBundle implements ConnectorMessageIDs
{
    /**
     * Rows are {ID, pattern}. The trailing comma after the last row is legal Java, so a new row
     * can be appended the same way. JCA-00004 needs two arguments, the thread and the wait in
     * milliseconds.
     */
    private static final Object[][] CONTENTS = {
      {"J2EE JCA-00001", 
       "Nemožno nastaviť objekt administrácie v umiestnení {0} pre zdrojový adaptér zavedený samostatne: {1}"},
      {"J2EE JCA-00002", 
       "Nemožno nastaviť objekt administrácie v umiestnení {0} pre zdrojový adaptér v {1}: {2}"},
      {"J2EE JCA-00003", 
       "Zistilo sa neuzatvorené pripojenie JCA."},
      {"J2EE JCA-00004", 
       "Vlákno: {0}...spoločná oblasť pripojení JCA čaká na pripojenie {1} milisekúnd."},
      {"J2EE JCA-00005", 
       "Vlákno: {0}...spoločná oblasť pripojení JCA nemôže alokovať nové pripojenie - spoločná oblasť je plná a jej časový limit pri čakaní na uvoľnenie pripojenia uplynul."},
      {"J2EE JCA-00006",
       "Vlákno: {0}...spoločná oblasť pripojení JCA získala pripojenie."},
      {"J2EE JCA-00007",
       "Minimálna veľkosť spoločnej oblasti vlákien musí byť >= {0}. Prebieha automatická úprava minimálnej a maximálnej veľkosti spoločnej oblasti vlákien."},
      };
    @Override
	protected Object[][] getContents()
    {
        // Hands back the single static table shared by all instances.
        return CONTENTS;
    }
}
