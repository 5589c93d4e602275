package com.dorbevel.util;

/**
 * Server settings given as system properties.
 */
public class ServerProperties
{
  private ServerProperties()
  {
  }

  /**
   * How long a member waits, in milliseconds, for queued updates before it takes over a session
   * from its copy (system property cluster.failover.delay); 0, the default, lets it estimate
   * the wait from the number of queued messages.
   */
  public static long getClusterFailoverDelay()
  {
    return Long.getLong("cluster.failover.delay", 0L).longValue();
  }
}
