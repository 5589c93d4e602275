// Stand-in for the process manager's client library (optic): how the manager is reached.
package oracle.ias.opmn.optic;

/**
 * Where the process manager is reached; only the local one of the server home is served here.
 */
public final class OpmnHostPort
{
  public static final OpmnHostPort LOCAL = new OpmnHostPort();

  private OpmnHostPort()
  {
  }
}
