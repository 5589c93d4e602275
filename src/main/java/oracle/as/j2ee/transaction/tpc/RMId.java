package oracle.as.j2ee.transaction.tpc;

/**
 * Identifies the resource manager behind a branch, in a form that can be stored.
 */
public interface RMId
{
  // always expected not to be null
  public RMFactoryJndiLocation getRMFactoryJndiLocation();

  // optional argument for connect() to resource manager
  public String getRMFactoryArg();
}
