package oracle.classloader;

/**
 * Where a code source was configured (a file and its element).
 */
public class ConfigurationOrigin
{
  private final String description;

  public ConfigurationOrigin(String description)
  {
    this.description = description;
  }

  public String toString()
  {
    return description;
  }
}
