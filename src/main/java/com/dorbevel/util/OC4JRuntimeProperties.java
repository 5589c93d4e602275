package com.dorbevel.util;

/**
 * Settings of the running server given as system properties.
 */
public class OC4JRuntimeProperties
{
  private OC4JRuntimeProperties()
  {
  }

  /** Whether undeploy leaves an application's files in place: system property oc4j.keepDeployedFiles. */
  public static boolean getKeepDeployedFiles()
  {
    return Boolean.getBoolean("oc4j.keepDeployedFiles");
  }
}
