// Stand-in for the monitoring service's (DMS) phase-event factory: the server's maker's
// monitoring product can't be had. Phase events are kept by their path, one per path.
package oracle.dms.instrument;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the phase-event sensors of nouns.
 */
public class PhaseEventFactory
{
  private static final Map<String, PhaseEvent> events = new ConcurrentHashMap<String, PhaseEvent>();

  public PhaseEventIntf create(NounIntf parent, String name, String description)
  {
    return get(parent.getName() + "/" + name, description);
  }

  /** The phase events whose paths start with prefix, by path in path order. */
  public static Map<String, PhaseEvent> below(String prefix)
  {
    Map<String, PhaseEvent> found = new TreeMap<String, PhaseEvent>();
    for (Map.Entry<String, PhaseEvent> e : events.entrySet())
      if (e.getKey().startsWith(prefix))
        found.put(e.getKey(), e.getValue());
    return found;
  }

  /** The phase event of that path, made on first use. */
  public static PhaseEvent get(String path, String description)
  {
    return events.computeIfAbsent(path, p -> new PhaseEvent(p, description));
  }
}
