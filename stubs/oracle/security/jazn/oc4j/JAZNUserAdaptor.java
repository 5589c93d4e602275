// Stand-in for the JAAS security provider's user adaptor: the server's maker's JAAS product
// can't be had. A server user that carries the subject it was authenticated as.
package oracle.security.jazn.oc4j;

import com.dorbevel.security.User;

import javax.security.auth.Subject;

/**
 * A server user backed by a JAAS subject.
 */
public interface JAZNUserAdaptor extends User
{
  /** The subject the user stands for, or null. */
  Subject getSubject();
}
