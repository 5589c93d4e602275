package com.dorbevel.server.administration;

import java.io.InputStream;
import java.util.Map;

/**
 * Deploys, undeploys and binds the applications and connectors of the running server; the admin
 * console's deploy pages call it. {@link com.dorbevel.server.ApplicationServer#getApplicationServerAdministrator()}
 * gives the running server's administrator.
 */
public interface ApplicationServerAdministrator
{
  /**
   * Deploys an EAR read from a stream as application {@code applicationName} under {@code parent}
   * (null: the default application); its web modules are bound to the web site {@code bindWebSite}
   * when that is not null.
   */
  public void deploy(InputStream ear, String applicationName, String parent, String bindWebSite)
    throws Exception;

  /**
   * Deploys a resource adapter archive as standalone connector {@code name}; {@code extraParams}
   * holds "nativeLibPath" and "grantAllPermissions".
   */
  public void deployConnector(byte[] rar, String name, Map extraParams)
    throws Exception;

  /**
   * Undeploys an application; {@code removeFiles} also removes its stored archive and deployment files.
   */
  public void undeploy(String applicationName, boolean removeFiles)
    throws Exception;

  public void undeployConnector(String name, boolean removeFiles)
    throws Exception;

  /**
   * Binds web module {@code webModule} of an application to a web site under a context root, and
   * records the binding in the site's configuration.
   */
  public void bindWebApp(String applicationName, String webModule, String webSite, String contextRoot)
    throws Exception;
}
