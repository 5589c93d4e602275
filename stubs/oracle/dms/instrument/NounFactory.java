// Stand-in for the monitoring service's (DMS) noun factory: the server's maker's monitoring
// product can't be had. Only the members the server calls.
package oracle.dms.instrument;

/**
 * Makes the nouns of the monitoring tree.
 */
public class NounFactory
{
  public NounIntf create(NounIntf parent, String name, String type)
  {
    return Noun.create(parent, name, type);
  }
}
