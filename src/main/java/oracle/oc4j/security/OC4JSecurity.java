package oracle.oc4j.security;

import com.dorbevel.server.AdministrationPermission;

/**
 * Checks made before the server hands out its internal objects.
 */
public class OC4JSecurity
{
  private OC4JSecurity()
  {
  }

  /**
   * Throws SecurityException when a security manager is installed and the caller lacks the
   * administration permission.
   */
  public static void assertIsSafe()
  {
    SecurityManager sm = System.getSecurityManager();
    if (sm != null)
      sm.checkPermission(AdministrationPermission.INSTANCE);
  }
}
