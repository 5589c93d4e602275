package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

/**
 * A shared library that another shared library imports, named with its version range.
 */
public class ImportSharedLibrary implements Serializable
{
  private final String name_;
  private final String minVersion_;
  private final String maxVersion_;

  /**
   * @param minVersion the lowest version accepted, or null for any
   * @param maxVersion the highest version accepted, or null for any
   */
  public ImportSharedLibrary(String name, String minVersion, String maxVersion)
  {
    name_ = name;
    minVersion_ = minVersion;
    maxVersion_ = maxVersion;
  }

  public String getName()
  {
    return name_;
  }

  public String getMinVersion()
  {
    return minVersion_;
  }

  public String getMaxVersion()
  {
    return maxVersion_;
  }
}
