// Stand-in for the process manager's client library (optic): its checked error.
package oracle.ias.opmn.optic;

/**
 * The process manager could not be asked.
 */
public class OpticException extends Exception
{
  public OpticException(String message)
  {
    super(message);
  }
}
