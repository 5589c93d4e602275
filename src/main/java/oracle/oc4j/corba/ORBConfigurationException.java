package oracle.oc4j.corba;

import org.omg.CORBA.UserException;

/**
 * The server's ORB is not configured or could not be started.
 */
public class ORBConfigurationException extends UserException
{
  public ORBConfigurationException(String message)
  {
    super(message);
  }
}
