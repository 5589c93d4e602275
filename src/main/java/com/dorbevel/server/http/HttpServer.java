package com.dorbevel.server.http;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.oc4j.admin.config.HttpServerConfig;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.oc4j.admin.jmx.server.mbeans.model.ModelMBeanFactory;
import oracle.oc4j.admin.management.mbeans.Constant;
import oracle.oc4j.admin.management.mbeans.J2EEWebSite;

/**
 * The server's HTTP part: the web sites that server.xml names, each listening on its own address
 * and port. Started and stopped with the application server.
 */
public class HttpServer
{
  private final List<HttpSite> sites = new ArrayList<HttpSite>();
  private final List<ObjectName> mbeans = new ArrayList<ObjectName>();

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
    for (HttpSite site : sites)
      if (site.getName().equals(name))
        return site;
    return null;
  }

  /**
   * Starts each site and registers its J2EEWebSite MBean.
   */
  public void start()
    throws Exception
  {
    MBeanServer server = Oc4jMBeanServerFactory.getMBeanServer();
    for (HttpSite site : sites)
    {
      site.start();
      J2EEWebSite mbean = new J2EEWebSite(site, Constant.OC4JDomainName, Constant.OC4JJ2eeServerName);
      server.registerMBean(ModelMBeanFactory.getModelMBean(mbean), mbean.getObjectName());
      mbeans.add(mbean.getObjectName());
    }
  }

  public void stop()
  {
    try
    {
      for (ObjectName name : mbeans)
        Oc4jMBeanServerFactory.getMBeanServer().unregisterMBean(name);
      mbeans.clear();
      for (HttpSite site : sites)
        site.stop();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }
}
