/*
 * Holds the Swedish texts for the RMI log messages as a static table of key and pattern pairs,
 * which getContents returns. The fifteen keys are the same as in the other locale bundles, so one
 * key gives one message in each language.
 */
package oracle.j2ee.rmi;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This class contains message bundles specific to J2EE RMI
 * component.
 *
 */
 
public class RMIMessageBundle_sv extends LogMessageBundle
    implements RMIMessageIDs 
{
    /**
     * Fragments ending in objektet and servern keep a trailing space, because compile-time joining
     * adds none. Keys 00007 and 00008 have no wording, only {0}, {1} or {0}, so they print
     * whatever text the caller supplies.
     */
    static final private Object[][] CONTENTS = {
        { "J2EE RMI-00001",
          "Undantag identifierades vid frigörande av objektet " +
          "när anslutningen går ner: {0}" },
        { "J2EE RMI-00002",
          "Fel vid start av ORMI-servern " +
                          "{0} port {1}: {2}" },
        { "J2EE RMI-00003",
          "Ogiltigt användarnamn eller lösenord för " +
          "{0} ({1}). Autentiseringen misslyckades." },
        { "J2EE RMI-00004",
          "Ogiltigt användarnamn eller lösenord för " +
          "{0} ({1}). Autentiseringen misslyckades." },
        { "J2EE RMI-00005",
          "Inloggningsbehörighet är inte beviljad för " +
          "{0} ({1})" },
        { "J2EE RMI-00006",
          "Det går inte att binda {0} med värdet ''{1}'': {2}" },
        { "J2EE RMI-00007",
          "{0}, {1}" },
        { "J2EE RMI-00008",
          "{0}" },
        { "J2EE RMI-00009",
          "Ett undantag har returnerats av fjärrservern: {0}" },

        // Tunneling Messages
        { "J2EE RMI-01001",
          "Skickar en tunnlad RMI-begäran till {0}" },
        { "J2EE RMI-01002",
          "Skickar en tunnlad RMI-begäran till {0}\n{1}" },
        { "J2EE RMI-01003",
          "Mottog tunnlat RMI-svar från {0}" },
        { "J2EE RMI-01004",
          "Mottog tunnlat RMI-svar från {0}\n{1}" },
        { "J2EE RMI-01005",
          "Skickar tunnlad RMI-behörighet: {0}" },
        { "J2EE RMI-01006",
          "Det går inte att konfigurera SSL Config för tunnling: {0}" },
    };

    protected Object[][] getContents()
    {
        // Returns the static array itself, so every caller sees the same rows.
        return CONTENTS;
    }
}
