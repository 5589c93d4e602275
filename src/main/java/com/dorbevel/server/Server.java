package com.dorbevel.server;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;

/**
 * The base of a server part (such as the JMS server): it is given its configuration by
 * {@link #setConfig(ServerConfig)} and shut down by {@link #destroy(String)}.
 */
public abstract class Server
{
  private static final Logger logger = TraceLogger.getLogger(Server.class);

  private ServerConfig config;

  /**
   * Takes the part's configuration; a subclass reads its settings from it.
   */
  public void setConfig(ServerConfig config) throws InstantiationException
  {
    this.config = config;
  }

  public ServerConfig getConfig()
  {
    return config;
  }

  /**
   * Shuts the part down.
   */
  public void destroy(String reason)
  {
    logger.log(Level.FINE, "{0} version {1} destroyed: {2}", new Object[] { this, getVersion(), reason });
  }

  protected abstract String getVersion();
}
