package oracle.oc4j.admin.jmx.web;

/**
 * A request of an admin page that could not be carried out; its message is shown on the page.
 */
public class HandlingException extends Exception
{
  public HandlingException(String message)
  {
    super(message);
  }

  public HandlingException(Throwable cause)
  {
    super(cause.getMessage() == null ? cause.toString() : cause.getMessage(), cause);
  }

  public HandlingException(Throwable cause, String message)
  {
    super(message, cause);
  }
}
