package com.dorbevel.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resolves the paths that configuration files give.
 */
public class ConfigUtils
{
  /**
   * A path (a URL or a file path) resolved against a base URL; a plain file path when there is no base.
   */
  public static URL getURL(URL base, String path)
    throws MalformedURLException
  {
    return base == null ? new File(path).toURI().toURL() : new URL(base, path);
  }
}
