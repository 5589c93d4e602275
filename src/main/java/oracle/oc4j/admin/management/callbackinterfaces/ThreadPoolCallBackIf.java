package oracle.oc4j.admin.management.callbackinterfaces;

import java.util.Map;
import java.util.Set;

/**
 * Runtime side of a thread-pool MBean: one of the server's pools.
 */
public interface ThreadPoolCallBackIf
{
  public String getName();
  public int getMinPoolSize();
  public int getMaxPoolSize();
  public int getPoolSize();
  public long getKeepAliveTime();
  public int getQueueSize();
  public int getQueueCapacity();
  public boolean getDebug();
  public String[] getExecutingThreadNames();
  public Set getExecutingUsers();
  public Map getApplicationsInUse();
}
