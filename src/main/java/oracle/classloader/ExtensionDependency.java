package oracle.classloader;

/**
 * An extension a jar depends on (Extension-List of its manifest), named as its declaration is.
 */
public class ExtensionDependency extends ExtensionDeclaration
{
  public ExtensionDependency(String name, String version)
  {
    super(name, version);
  }
}
