// Stand-in for the monitoring service's (DMS) noun: the server's maker's monitoring product
// can't be had. Nouns are kept in memory by their path.
package oracle.dms.instrument;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A noun of the monitoring tree; one instance per path.
 */
public class Noun implements NounIntf
{
  private static final Map<String, Noun> nouns = new ConcurrentHashMap<String, Noun>();

  private final String name;
  private final String type;

  private Noun(String name, String type)
  {
    this.name = name;
    this.type = type;
  }

  /** The noun named name under parent (the root when null), made on first use. */
  public static Noun create(NounIntf parent, String name, String type)
  {
    String path = (parent == null ? "" : parent.getName()) + "/" + name;
    return nouns.computeIfAbsent(path, p -> new Noun(p, type));
  }

  public String getName()
  {
    return name;
  }

  public String getType()
  {
    return type;
  }
}
