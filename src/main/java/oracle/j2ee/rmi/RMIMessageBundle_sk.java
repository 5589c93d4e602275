/*
 * Holds the Slovak texts for the RMI log messages as a static table of key and pattern pairs,
 * which getContents returns. The keys match the sibling locale bundles, so each key yields the
 * same message here in Slovak wording.
 */
package oracle.j2ee.rmi;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This class contains message bundles specific to J2EE RMI
 * component.
 *
 */
 
public class RMIMessageBundle_sk extends LogMessageBundle
    implements RMIMessageIDs 
{
    /**
     * In 01002 and 01004 the \n puts argument {1} on a second line, after the one-line form used
     * by 01001 and 01003. The 00005 text opens with {0} ({1}), because positions need not follow
     * the word order used in the other languages.
     */
    static final private Object[][] CONTENTS = {
        { "J2EE RMI-00001",
          "Zachytená výnimka pri uvoľňovaní objektu počas ukončenia spojenia: {0}" },
        { "J2EE RMI-00002",
          "Chyba pri štarte servera ORMI {0} port {1}: {2}" },
        { "J2EE RMI-00003",
          "Neplatné meno používateľa alebo heslo pre " +
          "{0} ({1}). Autentifikácia zlyhala." },
        { "J2EE RMI-00004",
          "Neplatné meno používateľa alebo heslo pre " +
          "{0} ({1}). Autentifikácia zlyhala." },
        { "J2EE RMI-00005",
          "{0} ({1}) nie je pridelené povolenie na prihlásenie" },
        { "J2EE RMI-00006",
          "Nie je možné viazať {0} s hodnotou ''{1}'': {2}" },
        { "J2EE RMI-00007",
          "{0}, {1}" },
        { "J2EE RMI-00008",
          "{0}" },
        { "J2EE RMI-00009",
          "Výnimka vrátená vzdialeným serverom: {0}" },

        // Tunneling Messages
        { "J2EE RMI-01001",
          "Odosiela sa tunelovaná požiadavka RMI na {0}" },
        { "J2EE RMI-01002",
          "Odosiela sa tunelovaná požiadavka RMI na {0}\n{1}" },
        { "J2EE RMI-01003",
          "Prijatá tunelovaná odpoveď RMI z {0}" },
        { "J2EE RMI-01004",
          "Prijatá tunelovaná odpoveď RMI z {0}\n{1}" },
        { "J2EE RMI-01005",
          "Odosiela sa tunelovaná autorizácia RMI: {0}" },
        { "J2EE RMI-01006",
          "Nemožno nastaviť konfiguráciu SSL pre tunelovanie: {0}" },
    };

    protected Object[][] getContents()
    {
        // The shared static array is returned directly.
        return CONTENTS;
    }
}
