/*
 * Holds the Greek message text for the seventeen clustering log keys, from "J2EE CLSTR-00001" to
 * "J2EE CLSTR-00017", using the same key strings as the other language tables. The static CONTENTS
 * array holds all of it. getContents passes it on to the LogMessageBundle superclass, so adding or
 * correcting a Greek message means editing only that array.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class ClusteringMessageBundle_el extends LogMessageBundle
  implements ClusteringMessageIDs
{
  /**
   * Arguments are quoted here with \" escapes, which Java turns into literal double quotes around
   * {0} or {1}, so CLSTR-00012 with "s1" reads …HTTP "s1". MessageFormat gives no special meaning
   * to double quotes, unlike the ''{0}'' pairs in other tables, where an odd count of apostrophes
   * would swallow the placeholder.
   */
  private static final Object[][] CONTENTS=
  { 
    { "J2EE CLSTR-00001", "Σφάλμα στη λήψη λίστας server από το OPMN στον κεντρικό υπολογιστή \"{0}\":{1}. Βεβαιωθείτε ότι το OPMN είναι ανοιχτό." },
    { "J2EE CLSTR-00002", "Παρουσιάστηκε εξαίρεση" },
    { "J2EE CLSTR-00003", "Διαμόρφωση ομάδας: {0}" },
    { "J2EE CLSTR-00004", "{0} Υπηρεσία ομαδοποίησης (clustering): εκκίνηση \"{1}\""},
    { "J2EE CLSTR-00005", "Δημιουργήθηκε περίοδος λειτουργίας ομαδοποίησης (clustering) HTTP με αναγνωριστικό = {0}"},
    { "J2EE CLSTR-00006", "Δημιουργήθηκε περίοδος λειτουργίας ομαδοποίησης (clustering) EJB με αναγνωριστικό = {0}"},
    { "J2EE CLSTR-00007", "Δημιουργήθηκε περίοδος λειτουργίας μόνιμης ομαδοποίησης (clustering) με αναγνωριστικό = \"{0}\""},
    { "J2EE CLSTR-00008", "Έγινε ενημέρωση της περιόδου λειτουργίας ομαδοποίησης (clustering) HTTP: {0}"},
    { "J2EE CLSTR-00009", "Έγινε ενημέρωση της περιόδου λειτουργίας ομαδοποίησης (clustering) EJB: {0}"},
    { "J2EE CLSTR-00010", "Σημειώθηκε προσπάθεια υποκατάστασης (failover) της περιόδου λειτουργίας HTTP με το αναγνωριστικό {0}"},
    { "J2EE CLSTR-00011", "Σημειώθηκε προσπάθεια υποκατάστασης (failover) της περιόδου λειτουργίας EJB με το αναγνωριστικό {0}"},
    { "J2EE CLSTR-00012", "Ακύρωση της περιόδου λειτουργίας HTTP \"{0}\""},
    { "J2EE CLSTR-00013", "Ακύρωση/Κατάργηση της περιόδου λειτουργίας EJB \"{0}\""},
    { "J2EE CLSTR-00014", "Ορσμός της περιόδου λειτουργίας \"{0}\" στη βάση δεδομένων ως μόνιμης"},
    { "J2EE CLSTR-00015", "Ανάκτηση της περιόδου λειτουργίας \"{0}\" από τη βάση δεδομένων"},
    { "J2EE CLSTR-00016", "Βρέθηκαν ORMI Peers στην ομάδα: {0}"},
    { "J2EE CLSTR-00017", "Βρέθηκαν ασφαλή ORMI Peers στην ομάδα: {0}"}
  };


  /**
   * Hands back the single static table directly; no per-instance state is involved.
   */
  protected Object[][] getContents(){
    return CONTENTS;
  }

}
