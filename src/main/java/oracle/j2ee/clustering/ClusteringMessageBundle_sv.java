/*
 * Supplies the Swedish wording for the seventeen clustering message keys, as a static table of key
 * and pattern pairs read through getContents.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The _sv suffix names the locale in the Java resource-bundle naming pattern. The key strings
 * match those in the other locale files.
 */
public class ClusteringMessageBundle_sv extends LogMessageBundle implements ClusteringMessageIDs{
    /**
     * Every inner array holds exactly two elements, the key first and then the pattern.
     * CLSTR-00001 and CLSTR-00004 take two arguments, CLSTR-00002 takes none, and every other row
     * takes one argument, {0}.
     */
    private static final Object[][] CONTENTS = {
  {
    "J2EE CLSTR-00001",
     "Fel uppstod vid hämtning av serverlista från OPMN i värden {0}:{1}. " +
     "Bekräfta att OPMN körs."
  },
  {
    "J2EE CLSTR-00002",
    "Ett undantag har påträffats"
  },
  {
    "J2EE CLSTR-00003",
    "Klusterkonfiguration: {0}"
  },
  {
    "J2EE CLSTR-00004",
     "{0}-grupperingstjänsten {1} startades"
  },
  { 
    "J2EE CLSTR-00005", 
     "HTTP-grupperingssession skapad med id = {0}" 
  } ,
  {
    "J2EE CLSTR-00006", 
     "EJB-grupperingssession skapad med id = {0}" 

  },
  { 
    "J2EE CLSTR-00007", 
     "Beständighetsgrupperingssession skapad med id = ''{0}''"
  },
  {
    "J2EE CLSTR-00008", 
     "HTTP-grupperingssessionen {0} har uppdaterats"
  },
  {
    "J2EE CLSTR-00009", 
     "EJB-grupperingssessionen {0} har uppdaterats"
  },
  {
    "J2EE CLSTR-00010", 
     "HTTP-sessionsfailover inträffade för id {0}" 
  },
  { 
    "J2EE CLSTR-00011", 
     "EJB-sessionsfailover inträffade för id {0}" 
  },
  { 
    "J2EE CLSTR-00012", 
     "Ogiltigförklarande av HTTP-sessionen {0}" 
  },
  {
    "J2EE CLSTR-00013",
     "Ogiltigförklarande/borttagning av EJB-sessionen {0}"
  },
  { 
    "J2EE CLSTR-00014", 
     "Håller kvar sessionen {0} i databasen" 
  },
  { 
    "J2EE CLSTR-00015", 
     "Hämtar sessionen {0} från databasen" 
  },
  { 
    "J2EE CLSTR-00016", 
     "ORMI-servrar hittades i klustret: {0}" 
  },
  { 
    "J2EE CLSTR-00017", 
     "Säkra ORMI-servrar hittades i klustret: {0}" 
  }
};
    /**
     * Returns the shared static array directly rather than a copy, so callers must treat it as
     * read-only to keep the text intact.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
