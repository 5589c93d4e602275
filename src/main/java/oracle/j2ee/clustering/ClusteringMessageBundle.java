/*
 * Supplies the English text for each clustering log key, as key/text pairs in one static table
 * that getContents hands to the LogMessageBundle superclass; the ClusteringMessages logger names
 * this class as its bundle.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * English log message texts, keyed by the same "J2EE CLSTR-" keys as the locale bundles.
 */
public class ClusteringMessageBundle extends LogMessageBundle
  implements ClusteringMessageIDs
{
  /**
   * Each row is {key, text}, and {n} marks the n-th log argument, so CLSTR-00001 takes two
   * arguments joined by a colon. The doubled quotes in CLSTR-00007 are MessageFormat escapes, so
   * an ID of abc prints as 'abc'.
   */
  private static final Object[][] CONTENTS=
  { 
    { "J2EE CLSTR-00001", "Error getting the server list from OPMN on host {0}:{1}. Check that OPMN is running." },
    { "J2EE CLSTR-00002", "Exception caught" },
    { "J2EE CLSTR-00003", "Clustering configuration: {0}"},
    { "J2EE CLSTR-00004", "{0} clustering service: {1} started"},
    { "J2EE CLSTR-00005", "Created HTTP clustering session with ID = {0}"},
    { "J2EE CLSTR-00006", "Created EJB clustering session with ID = {0}"},
    { "J2EE CLSTR-00007", "Created persistent clustering session with ID = ''{0}''"},
    { "J2EE CLSTR-00008", "HTTP clustering session {0} updated"},
    { "J2EE CLSTR-00009", "EJB clustering session {0} updated"},
    { "J2EE CLSTR-00010", "HTTP session failover for ID {0}"},
    { "J2EE CLSTR-00011", "EJB session failover for ID {0}"},
    { "J2EE CLSTR-00012", "Invalidating HTTP session {0}"},
    { "J2EE CLSTR-00013", "Invalidating/removing EJB session {0}"},
    { "J2EE CLSTR-00014", "Persisting session {0} to the database"},
    { "J2EE CLSTR-00015", "Retrieving session {0} from the database"},
    { "J2EE CLSTR-00016", "ORMI peers found in the cluster: {0}"},
    { "J2EE CLSTR-00017", "Secure ORMI peers found in the cluster: {0}"}
  };


  /**
   * Returns the one static table on every call, not a copy.
   */
  protected Object[][] getContents(){
    return CONTENTS;
  }

}
