package com.dorbevel.server.cluster;

import java.io.Serializable;

/**
 * Where a server of the cluster is reached: its host and port.
 */
public class ServerIdentification implements Serializable
{
  private final String host;
  private final int port;

  public ServerIdentification(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  public String toString()
  {
    return host + ":" + port;
  }
}
