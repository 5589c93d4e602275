package com.dorbevel.server.rmi;

import com.dorbevel.server.ServerConfig;

/**
 * Configuration of the server's remote method invocation listener.
 */
public interface RMIServerConfig extends ServerConfig
{
  /** The host the listeners bind to and name in their references. */
  public String getHost();

  /** Whether EJBs are served over IIOP. */
  public boolean isIIOPEnabled();

  public int getIIOPPort();

  /** The port of IIOP over SSL; -1 when none is configured. */
  public int getIIOPSSLPort();
}
