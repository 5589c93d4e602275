package oracle.classloader;

/**
 * The extension a jar declares in its manifest (Extension-Name, versions).
 */
public class ExtensionDeclaration
{
  private final String name;
  private final String version;

  public ExtensionDeclaration(String name, String version)
  {
    this.name = name;
    this.version = version;
  }

  /**
   * The name, with the version when verbose or known.
   */
  public String toString(boolean verbose)
  {
    return (version == null) ? name : name + " " + version;
  }
}
