package oracle.oc4j.admin.jmx.shared.util;

import javax.management.ObjectName;

/**
 * ObjectName helpers.
 */
public final class ObjectNameUtil
{
  private ObjectNameUtil()
  {
  }

  /**
   * The value quoted for an ObjectName key, as ObjectName.quote does.
   */
  public static String quote(String value)
  {
    return ObjectName.quote(value);
  }
}
