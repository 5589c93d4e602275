package oracle.oc4j.admin.config;

import com.dorbevel.server.ServerConfig;
import com.dorbevel.server.http.HttpApplicationConfigContext;
import com.dorbevel.server.http.HttpSiteConfig;

import java.util.List;

public interface HttpServerConfig
  extends ServerConfig
{

  //-- HTTP side-specific properties:
  //--------------------------------------------------------------------
  /**
   * Returns the maximum number of concurrent connections allowed for handling
   * HTTP requests.
   *
   * @return maximum number of concurrent connections or 0 if unbounded
   */
  public int getConnectionLimit() ;

  // BEGIN- HTTP configuration properties --------------
  /**
   * Returns the listen queue length of the HTTP connector.
   *
   * @return listen queue length, or zero.
   */
  public int getSocketBacklog() ;


  /**
   * Returns the wait time, in seconds, before request is reject.
   * When the client's request ( socket ) is rejected, it connects again to the web site.
   *
   * @return wait time, in seconds, before request is reject or 0 if no timeout limit was specified.
   */
  public int getConnectionLimitWaitTimeout() ;

  /**
   * Returns the URL of the page to which the client is redirect
   * when the client's request ( socket ) is rejected.
   *
   * @return ConnectionLimitRedirectURL
   */
  public String getConnectionLimitRedirectURL() ;

  /**
   * Retrieves the default web site configuration.  The default web site is the web
   * web site that is always defined.
   *
   * @return the default web site
   */
  public HttpApplicationConfigContext getDefaultHttpApplicationConfig()
  throws InstantiationException;

  // END- HTTP configuration properties ------------


  public List getSiteConfigs();

  /**
   * Sites are added together with an IP address but removed by the site object alone.
   */
  public void addHttpSite(String ipaddr, HttpSiteConfig site);

  /**
   * Removes the referenced HTTP site from the HTTP server.
   *
   * @param site HTTP site configuration to be removed.
   */
  public void removeSite(HttpSiteConfig site);
}
