package com.dorbevel.server;

import oracle.oc4j.configuration.ConfigException;

import org.w3c.dom.Node;

/**
 * Settings of the server's own thread pools: the request pool ({@code global-thread-pool})
 * and, when configured apart, the connection pool ({@code connection-thread-pool}).
 */
public class ApplicationServerThreadPoolConfig extends AbstractThreadPoolConfig
{
  /**
   * When true, every pool is written in the old {@code <thread-pool name=".."/>} form.
   */
  public static boolean THREADPOOL_OUTPUT_OLDFORMAT = false;

  public ApplicationServerThreadPoolConfig(String poolName)
  {
    super(poolName);
    setMinPoolSize(10);
    setMaxPoolSize(100);
    setQueueSize(1000);
    setImplicit(true);
  }

  public ApplicationServerThreadPoolConfig(Node node, String poolName)
    throws ConfigException
  {
    super(node, poolName);
  }
}
