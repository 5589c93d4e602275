/*
 * Supplies localized text for the ten JNDI log keys. It extends LogMessageBundle and exposes a
 * single static key-to-message table through getContents. The class holds no other state, and the
 * table is created once when the class is first initialized.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Norwegian message bundle for jndi.
 */
public class JndiMessageBundle_no
  extends LogMessageBundle
  implements JndiMessageIDs
{

    /**
     * Double spaces after several sentences are part of the strings and appear as written wherever
     * the text is shown. In 00006 the {1} location slot is written without surrounding quotes, so
     * the location appears bare in this language.
     */
    private static final Object[][] CONTENTS =
    {
      {"J2EE JNDI-00001",
        "Fant ikke ressursmiljøreferanse {0}.  Tillater likevel at opprettingen av J2EE-konteksten fortsetter."},
      {"J2EE JNDI-00002",
        "Fant ikke ressursreferanse {0}.  Tillater likevel at opprettingen av J2EE-konteksten fortsetter."},
      {"J2EE JNDI-00003",
        "Det er ikke angitt noen plassering for ressursreferansen {0}"},
      {"J2EE JNDI-00004",
         "Ingen {0} funnet på {1}"},
      {"J2EE JNDI-00005",
        "Fant unntak"},
      {"J2EE JNDI-00006",
         "Referanseplasseringen er en mulig sirkelreferanse.  Referansenavn {0}  med plasseringen {1}. OC4J vil ignorere denne referansen og tillate at opprettingen av kontekst fortsetter."},
      {"J2EE JNDI-00007",
         "Fant EmptyStackException.  Når AssociateUserToThread er autoaktivert, skjer dette vanligvis når en kontekst er opprettet i en tråd og blir sendt til en ny tråd som ikke har en prinsipal knyttet til gjeldende trådtilstand. Returnerer prinsipalen som er knyttet til kontekstforekomsten."},
      {"J2EE JNDI-00008",
        "Fant EmptyStackException under forsøk på å fjerne bruker fra trådstakken."},
      {"J2EE JNDI-00009",
        "EJB-referanse {0} kunne ikke fjernes. Tillater likevel at oppretting av J2EE-kontekst fortsetter"},
      {"J2EE JNDI-00010",
        "Flere referanser er definert med det samme referansenavnet {0}. Beholderen binder bare den referansen som ble definert sist i implementeringsdeskriptoren."}
    };


    /**
     * Hands back the same shared static table on each call, never a freshly built one.
     */
    protected Object[][] getContents ()
    {
        return CONTENTS;
    }
}
