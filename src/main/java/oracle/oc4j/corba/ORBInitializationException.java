package oracle.oc4j.corba;

/**
 * The ORB layer could not set up a POA, servant or reference.
 */
public class ORBInitializationException extends Exception
{
  public ORBInitializationException(String message)
  {
    super(message);
  }

  public ORBInitializationException(Throwable cause)
  {
    super(cause);
  }
}
