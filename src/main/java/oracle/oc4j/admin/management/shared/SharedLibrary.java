package oracle.oc4j.admin.management.shared;

/**
 * A shared library published in the server configuration: name, version, code sources and
 * the libraries it imports.
 */
public class SharedLibrary extends InstalledLibrary
{
  private final ImportSharedLibrary[] imports_;

  public SharedLibrary(String name, String version, String[] codeSources, ImportSharedLibrary[] imports)
  {
    super(name, version, codeSources);
    imports_ = imports;
  }

  public ImportSharedLibrary[] getImports()
  {
    return imports_;
  }

  public String toString()
  {
    return getName() + " " + getVersion();
  }
}
