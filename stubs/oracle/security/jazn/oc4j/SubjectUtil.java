// Stand-in for the JAAS security provider's subject helper: the server's maker's JAAS product
// can't be had. It picks the user among a subject's principals.
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;

import java.security.Principal;
import java.util.Iterator;
import javax.security.auth.Subject;

/**
 * Helpers over the subjects that the JAAS provider authenticates.
 */
public class SubjectUtil
{
  private SubjectUtil()
  {
  }

  /**
   * The authenticated user of the subject: its first principal that is not a group (the
   * provider adds the user's principal before those of its groups); null when it has none.
   */
  public static Principal getAuthenticatedUser(Subject subject)
  {
    for (Iterator i = subject.getPrincipals().iterator(); i.hasNext();)
    {
      Principal p = (Principal) i.next();
      if (!(p instanceof Group))
        return p;
    }
    return null;
  }
}
