package oracle.oc4j.rmi;

import java.rmi.RemoteException;

/**
 * A failure of a remote call that the server itself reports (a denied or excluded method, a
 * transaction rule broken).
 */
public class OracleRemoteException extends RemoteException
{
  public OracleRemoteException(String message)
  {
    super(message);
  }

  public OracleRemoteException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
