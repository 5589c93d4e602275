package oracle.oc4j.configuration;

/**
 * Thrown when a configuration file holds a value that the server can't use.
 */
public class ConfigException extends Exception
{
  public ConfigException(String message)
  {
    super(message);
  }

  public ConfigException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
