package oracle.classloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class loaders that subscribe to a shared code source, each with the configuration
 * origins that brought it in.
 */
public class SubscriberSet
{
  private final Map origins = new HashMap();

  public synchronized void add(PolicyClassLoader loader, ConfigurationOrigin origin)
  {
    List list = (List)origins.get(loader);
    if (list == null)
      origins.put(loader, list = new ArrayList());
    list.add(origin);
  }

  public synchronized PolicyClassLoader[] getSubscribers()
  {
    return (PolicyClassLoader[])origins.keySet().toArray(new PolicyClassLoader[0]);
  }

  public synchronized ConfigurationOrigin[] getOriginsFor(PolicyClassLoader loader)
  {
    List list = (List)origins.get(loader);
    return (list == null) ? new ConfigurationOrigin[0]
                          : (ConfigurationOrigin[])list.toArray(new ConfigurationOrigin[list.size()]);
  }
}
