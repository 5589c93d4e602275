/*
 * Supplies localized text for the ten JNDI log keys "J2EE JNDI-00001" to "J2EE JNDI-00010". It
 * extends LogMessageBundle and hands it a static table through getContents. All of its content is
 * that table, so adding or changing a message means editing a row here and keeping the key
 * identical to the other language tables.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * Dutch message bundle for jndi.
 */
public class JndiMessageBundle_nl
  extends LogMessageBundle
  implements JndiMessageIDs
{

    /**
     * Only 00004 and 00006 use two slots, {0} and {1}. In 00006, {0} is the reference name and {1}
     * its location, shown in quotes, so callers must pass the arguments in that numbered order for
     * the sentence to read correctly.
     */
    private static final Object[][] CONTENTS =
    {
      {"J2EE JNDI-00001",
        "Resourceomgevingverwijzing {0} is niet gevonden. Het aanmaken van de J2EEContext wordt echter wel vervolgd."},
      {"J2EE JNDI-00002",
        "Resourceverwijzing {0} is niet gevonden. Het aanmaken van de J2EEContext wordt echter wel vervolgd."},
      {"J2EE JNDI-00003",
        "Er is geen locatie opgegeven voor resource-ref {0}."},
      {"J2EE JNDI-00004",
         "Geen {0} gevonden op {1}."},
      {"J2EE JNDI-00005",
        "Er is een uitzondering opgetreden."},
      {"J2EE JNDI-00006",
         "Een locatie van een verwijzing levert mogelijk een kringverwijzing op: verwijzingsnaam {0} met locatie \"{1}\". Deze verwijzing wordt genegeerd en het aanmaken van de context wordt vervolgd."},
      {"J2EE JNDI-00007",
         "Er is een EmptyStackException opgetreden. Als het 'AssociateUserToThread' is geactiveerd, komt dit gewoonlijk voor als een context is aangemaakt in de ene thread en wordt doorgegeven aan een nieuwe thread waarvan het hoofd niet is gekoppeld aan de huidige threadstatus. Het hoofd dat is gekoppeld aan de contextinstance, wordt geretourneerd."},
      {"J2EE JNDI-00008",
        "Er is een EmptyStackException opgetreden tijdens het verwijderen van een gebruiker uit een threadstapel."},
      {"J2EE JNDI-00009",
        "EJB-verwijzing \"{0}\" kan niet worden herleid. Het aanmaken van J2EEContext wordt echter wel vervolgd."},
      {"J2EE JNDI-00010",
        "Er zijn meerdere verwijzingen gedefinieerd met dezelfde verwijzingsnaam, \"{0}\". Alleen de verwijzing die als laatste is gedefinieerd in de implementatiedescriptor, wordt door de container gebonden."}
    };

    /**
     * Returns the static table directly, so every call yields the very same array object.
     */
    protected Object[][] getContents ()
    {
        return CONTENTS;
    }
}
