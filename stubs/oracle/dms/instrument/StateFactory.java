// Stand-in for the monitoring service's (DMS) sensor factory: the server's maker's monitoring
// product can't be had. Only the members the server calls.
package oracle.dms.instrument;

/**
 * Makes state sensors under a noun.
 */
public class StateFactory
{
  public StateIntf create(NounIntf parent, String name, String units, String description, long initial)
  {
    return new State(parent, name, units, description, initial);
  }

  /** A state holding a text value. */
  public StateIntf create(NounIntf parent, String name, String units, String description, String value)
  {
    return new State(parent, name, units, description, value);
  }

  /** A numeric state of a type (3: a count) with no value yet. */
  public StateIntf create(NounIntf parent, String name, byte type, String units, String description)
  {
    return new State(parent, name, units, description, (String) null);
  }
}
