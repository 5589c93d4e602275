package com.dorbevel.server;

import java.io.IOException;

/**
 * A deployment descriptor that the server keeps in the deployment folder.
 */
public interface ServerComponent
{
  /** The deployment's stamp when it is deployed, else null. */
  public String isDeployed();

  /** Writes the deployment's files. */
  public void storeDeployment()
    throws IOException;
}
