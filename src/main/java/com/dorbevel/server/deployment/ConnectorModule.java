package com.dorbevel.server.deployment;

import com.dorbevel.server.connector.deployment.ConnectorArchive;

/**
 * A resource adapter archive (RAR) deployed into an application: its path, the name it is deployed
 * under, and, once started, its {@link ConnectorArchive}.
 */
public class ConnectorModule
{
  /** The deployment names of the server's own adapters for data sources and for JMS. */
  public static final String DATASOURCE_MODULE = "datasources";
  public static final String JMSRA_MODULE = "OracleASjms";

  private final String path;
  private final String name;
  private final boolean grantAllPermissions;
  private String nativeLibraryPath;
  private ConnectorArchive connectorArchive;

  public ConnectorModule(String path, String name, boolean grantAllPermissions)
  {
    this.path = path;
    this.name = name;
    this.grantAllPermissions = grantAllPermissions;
  }

  public String getPath()
  {
    return path;
  }

  public String getName()
  {
    return name;
  }

  public boolean isGrantAllPermissions()
  {
    return grantAllPermissions;
  }

  public String getNativeLibraryPath()
  {
    return nativeLibraryPath;
  }

  public void setNativeLibraryPath(String path)
  {
    nativeLibraryPath = path;
  }

  /** The started adapter; null until its application starts it. */
  public ConnectorArchive getConnectorArchive()
  {
    return connectorArchive;
  }

  public void setConnectorArchive(ConnectorArchive archive)
  {
    connectorArchive = archive;
  }

  public boolean isDataSourceModule()
  {
    return DATASOURCE_MODULE.equals(name);
  }

  public boolean isJMSRAModule()
  {
    return JMSRA_MODULE.equals(name);
  }
}
