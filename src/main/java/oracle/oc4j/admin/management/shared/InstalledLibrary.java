package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

/**
 * A library installed in the shared-library directory: name, version and its code-source files.
 */
public class InstalledLibrary implements Serializable
{
  private final String name_;
  private final String version_;
  private final String[] codeSources_;

  public InstalledLibrary(String name, String version, String[] codeSources)
  {
    name_ = name;
    version_ = version;
    codeSources_ = codeSources;
  }

  public String getName()
  {
    return name_;
  }

  public String getVersion()
  {
    return version_;
  }

  public String[] getCodeSources()
  {
    return codeSources_;
  }
}
