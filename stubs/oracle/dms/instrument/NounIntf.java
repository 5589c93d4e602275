// Stand-in for the monitoring service's (DMS) noun interface: the server's maker's monitoring
// product can't be had. Only the members the server calls.
package oracle.dms.instrument;

/**
 * A named node of the monitoring tree, under which sensors are kept.
 */
public interface NounIntf
{
  /** The noun's path from the root, slash-separated. */
  public String getName();
}
