package com.dorbevel.server.http;

import java.util.ArrayList;
import java.util.List;

import oracle.oc4j.admin.config.HttpServerConfig;

/**
 * The server's HTTP part: the web sites that server.xml names, each listening on its own address
 * and port. Started and stopped with the application server.
 */
public class HttpServer
{
  private final List sites = new ArrayList();

  public HttpServer(HttpServerConfig config)
  {
    for (Object siteConfig : config.getSiteConfigs())
      sites.add(new HttpSite((XMLHttpSiteConfig) siteConfig));
  }

  /** The web sites, each an {@link HttpSite}. */
  public List getSites()
  {
    return sites;
  }

  /** The site of a name (such as "default-web-site"), or null. */
  public HttpSite getSite(String name)
  {
    for (Object site : sites)
      if (((HttpSite) site).getName().equals(name))
        return (HttpSite) site;
    return null;
  }

  public void start()
    throws Exception
  {
    for (Object site : sites)
      ((HttpSite) site).start();
  }

  public void stop()
  {
    for (Object site : sites)
    {
      try
      {
        ((HttpSite) site).stop();
      }
      catch (Exception e)
      {
        throw new IllegalStateException(e);
      }
    }
  }
}
