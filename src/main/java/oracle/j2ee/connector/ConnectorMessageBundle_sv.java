/*
 * Provides the Swedish text for the same seven JCA message IDs. It is a static key-to-pattern
 * table that the inherited LogMessageBundle reads through getContents. The IDs are the lookup
 * keys, so they must match the other locales exactly.
 */
package oracle.j2ee.connector;

import oracle.j2ee.logging.ConnectorMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Swedish messages for the JCA module
 */
public class ConnectorMessageBundle_sv extends LogMessageBundle implements ConnectorMessageIDs
{
    /**
     * Each row is {ID, pattern}. Placeholder indices follow the other locales; for example,
     * JCA-00005 and JCA-00006 take only {0}, the thread.
     */
    private static final Object[][] CONTENTS = {
      {"J2EE JCA-00001", 
       "Det går inte att konfigurera admin-objektet på platsen {0} för en resursadapter som distribuerats som fristående: {1}"},
      {"J2EE JCA-00002", 
       "Det går inte att konfigurera admin-objektet på platsen {0} för en resursadapter i {1}: {2}"},
      {"J2EE JCA-00003", 
       "JCA-anslutning som inte är stängd upptäcktes."},
      {"J2EE JCA-00004", 
       "Tråd: {0}...JCA-anslutningspoolen väntar {1} millisekunder på en anslutning."},
      {"J2EE JCA-00005", 
       "Tråd: {0}...JCA-anslutningspoolen kan inte tilldela en ny anslutning - poolen är full och har en tidsgräns för väntetid på ledig anslutning."},
      {"J2EE JCA-00006",
       "Tråd: {0}...JCA-anslutningspoolen anslöts."},
      {"J2EE JCA-00007",
       "Den minimala trådpoolstorleken måste vara >= {0}. Minimala och maximala trådpoolstorlekar justeras automatiskt."},
      };
    @Override
	protected Object[][] getContents()
    {
        // Returns the static array directly, with no per-call construction.
        return CONTENTS;
    }
}
