package com.dorbevel.server.rmi;

import com.dorbevel.server.ServerConfig;

/**
 * Configuration of the server's remote method invocation listener.
 */
public interface RMIServerConfig extends ServerConfig
{
}
