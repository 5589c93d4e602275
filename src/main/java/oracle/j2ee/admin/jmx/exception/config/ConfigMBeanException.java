package oracle.j2ee.admin.jmx.exception.config;

/**
 * A configuration MBean's refusal or failure, carrying a numbered, localized message. It is the
 * cause of the MBeanException that a model MBean throws to its caller.
 */
public class ConfigMBeanException extends Exception
{
  private final int code_;

  public ConfigMBeanException(int code, String message, Throwable cause)
  {
    super(message, cause);
    code_ = code;
  }

  public int getCode()
  {
    return code_;
  }
}
