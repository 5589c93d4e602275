package oracle.oc4j.admin.jmx.shared.exceptions;

/**
 * Unchecked exception of the management layer; it usually wraps the cause of a failed call.
 */
public class JMXRuntimeException extends RuntimeException
{
  public JMXRuntimeException(String message)
  {
    super(message);
  }

  public JMXRuntimeException(Throwable cause)
  {
    super(cause);
  }

  public JMXRuntimeException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
