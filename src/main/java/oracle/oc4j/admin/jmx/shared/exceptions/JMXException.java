package oracle.oc4j.admin.jmx.shared.exceptions;

/**
 * Checked exception of the management layer; it usually wraps the cause of a failed call.
 */
public class JMXException extends Exception
{
  public JMXException(String message)
  {
    super(message);
  }

  public JMXException(Throwable cause)
  {
    super(cause);
  }

  public JMXException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
