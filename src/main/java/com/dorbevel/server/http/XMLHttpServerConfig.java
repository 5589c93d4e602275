package com.dorbevel.server.http;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.oc4j.admin.config.HttpServerConfig;

/**
 * The HTTP server's configuration: the web sites that server.xml names with {@code <web-site path>}.
 */
public class XMLHttpServerConfig
  implements HttpServerConfig
{
  private final List sites = new ArrayList();

  public XMLHttpServerConfig(List<File> siteFiles)
    throws IOException
  {
    for (File f : siteFiles)
      sites.add(new XMLHttpSiteConfig(f));
  }

  /** The sites' configurations, each an {@link XMLHttpSiteConfig}. */
  public List getSiteConfigs()
  {
    return sites;
  }

  public void addHttpSite(String ipaddr, HttpSiteConfig site)
  {
    sites.add(site);
  }

  public void removeSite(HttpSiteConfig site)
  {
    sites.remove(site);
  }

  // Settings that no job reads: no limits.
  public int getConnectionLimit() { return 0; }
  public int getSocketBacklog() { return 0; }
  public int getConnectionLimitWaitTimeout() { return 0; }
  public String getConnectionLimitRedirectURL() { return null; }
  public HttpApplicationConfigContext getDefaultHttpApplicationConfig() { return null; }
}
