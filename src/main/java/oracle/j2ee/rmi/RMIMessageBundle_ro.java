/*
 * Holds the Romanian texts for the RMI log messages as a static table of key and pattern pairs,
 * which getContents returns unchanged. The fifteen keys match the other locale bundles one for
 * one, so the message chosen by a key stays the same and only its language differs.
 */
package oracle.j2ee.rmi;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * This class contains message bundles specific to J2EE RMI
 * component.
 *
 */
 
public class RMIMessageBundle_ro extends LogMessageBundle
    implements RMIMessageIDs 
{
    /**
     * Under MessageFormat rules a doubled quote prints one literal quote, so ''{1}'' in 00006
     * shows the value between single quotes and still fills {1}. A lone quote would open quoted
     * text and print {1} as it stands. The 00002 text is split after ORMI with a trailing space,
     * which is what separates it from {0}.
     */
    static final private Object[][] CONTENTS = {
        { "J2EE RMI-00001",
          "A fost detectată o excepţie la eliberarea obiectului când se întrerupe conexiunea: {0}" },
        { "J2EE RMI-00002",
                          "A survenit o eroare la pornirea serverului ORMI " +
                          "{0}, port {1}: {2}" },
        { "J2EE RMI-00003",
          "Nume de utilizator nevalid sau parolă nevalidă pentru " +
          "{0} ({1}). Autentificarea a eşuat." },
        { "J2EE RMI-00004",
          "Nume de utilizator nevalid sau parolă nevalidă pentru " +
          "{0} ({1}). Autentificarea a eşuat." },
        { "J2EE RMI-00005",
          "Nu a fost acordată permisiunea de conectare pentru " +
          "{0} ({1})" },
        { "J2EE RMI-00006",
          "Nu se poate lega {0} cu valoarea ''{1}'': {2}" },
        { "J2EE RMI-00007",
          "{0}, {1}" },
        { "J2EE RMI-00008",
          "{0}" },
        { "J2EE RMI-00009",
          "A fost returnată o excepţie de la serverul situat la distanţă: {0}" },

        // Tunneling Messages
        { "J2EE RMI-01001",
          "Se trimite o solicitare RMI încapsulată către {0}" },
        { "J2EE RMI-01002",
          "Se trimite o solicitare RMI încapsulată către {0}\n{1}" },
        { "J2EE RMI-01003",
          "S-a primit un răspuns RMI încapsulat de la {0}" },
        { "J2EE RMI-01004",
          "S-a primit un răspuns RMI încapsulat de la {0}\n{1}" },
        { "J2EE RMI-01005",
          "Se trimite o autorizare RMI încapsulată: {0}" },
        { "J2EE RMI-01006",
          "Nu a putut fi stabilită configuraţia SSL pentru încapsulare: {0}" },
    };

    /**
     * Returns the same static array on every call.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
