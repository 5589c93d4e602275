package oracle.classloader;

/**
 * A class loader of the server, named for the configuration that defines it.
 */
public class PolicyClassLoader extends ClassLoader
{
  private final String name;

  public PolicyClassLoader(String name, ClassLoader parent)
  {
    super(parent);
    this.name = name;
  }

  public String getName()
  {
    return name;
  }
}
