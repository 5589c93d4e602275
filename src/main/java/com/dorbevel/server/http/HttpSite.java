package com.dorbevel.server.http;

import com.dorbevel.server.OC4JServer;
import com.dorbevel.util.ErrorHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;

import oracle.oc4j.admin.deploy.web.AdminConsoleServlet;
import oracle.oc4j.admin.deploy.web.DeployServlet;
import oracle.oc4j.admin.jmx.web.JMXConsoleServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;

/**
 * A web site: one address and port on which the web modules bound to it are served, each under its
 * context root. Its configuration file records the bindings.
 */
public class HttpSite
{
  private final XMLHttpSiteConfig config;
  private final Map<String, HttpApplication> applications = new LinkedHashMap<String, HttpApplication>();
  private final ContextHandlerCollection contexts = new ContextHandlerCollection();
  private Server jetty;

  HttpSite(XMLHttpSiteConfig config)
  {
    this.config = config;
  }

  /** The site's name, such as "default-web-site". */
  public String getName()
  {
    return config.getName();
  }

  public XMLHttpSiteConfig getConfig()
  {
    return config;
  }

  public String getHost()
  {
    return config.getHost();
  }

  /** The port the site listens on (the one taken, when the setting is 0). */
  public int getPort()
  {
    return jetty == null ? config.getPort() : ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
  }

  synchronized void start()
    throws Exception
  {
    jetty = new Server();
    ServerConnector connector = new ServerConnector(jetty);
    connector.setHost(config.getHost());
    connector.setPort(config.getPort());
    jetty.addConnector(connector);
    jetty.setHandler(contexts);
    for (String[] app : config.getWebApps())
      if ("default".equals(app[0]) && "admin".equals(app[1]))
        bindAdminConsole(app[2]);
    jetty.start();
  }

  /**
   * Binds the admin console: its start page (with blaf.css), the deploy pages and the JMX consoles,
   * at the relative paths of the start page's links.
   */
  private void bindAdminConsole(String contextRoot)
    throws Exception
  {
    HttpApplication console = bind("default", "admin", contextRoot, null, getClass().getClassLoader(), null);
    console.addServlet(new AdminConsoleServlet(), "/");
    console.addServlet(new DeployServlet(), "/deploy");
    JMXConsoleServlet jmx = new JMXConsoleServlet();
    console.addServlet(jmx, "/oc4j");
    console.addServlet(jmx, "/generic");
    if (OC4JServer.getOPMNEnabled())
      console.addServlet(jmx, "/ias");
  }

  synchronized void stop()
    throws Exception
  {
    for (String root : new ArrayList<String>(applications.keySet()))
      unbind(root);
    jetty.stop();
    jetty = null;
  }

  /**
   * Serves an exploded web module under a context root, in place of what was bound there.
   *
   * @param applicationName the application that holds the module
   * @param moduleName the web module's name
   * @param contextRoot the context root, such as "/shop" ("/" or "" for the site's root)
   * @param webModuleRoot the exploded WAR; null for a module made of the server's own servlets
   * @param parent the parent of the module's class loader (the application's loader)
   * @param appContext the application's naming context
   */
  public synchronized HttpApplication bind(String applicationName, String moduleName, String contextRoot,
                                           File webModuleRoot, ClassLoader parent, Context appContext)
    throws Exception
  {
    String root = normalize(contextRoot);
    unbind(root);
    HttpApplication app = new HttpApplication(this, applicationName, moduleName, root, webModuleRoot, parent, appContext);
    contexts.addHandler(app.getHandler());
    applications.put(root, app);
    if (jetty != null && jetty.isStarted())
      app.start();
    return app;
  }

  /**
   * Stops serving the web module under a context root; does nothing when none is bound there.
   */
  public synchronized void unbind(String contextRoot)
  {
    HttpApplication app = applications.remove(normalize(contextRoot));
    if (app == null)
      return;
    app.stop();
    contexts.removeHandler(app.getHandler());
  }

  /** The web module bound under a context root, or null. */
  public synchronized HttpApplication getApplication(String contextRoot)
  {
    return applications.get(normalize(contextRoot));
  }

  /**
   * The bound web modules, keyed by {context root, module name}.
   */
  public synchronized Map getApplications(ErrorHandler errorHandler)
    throws InstantiationException
  {
    Map result = new LinkedHashMap();
    for (HttpApplication app : applications.values())
      result.put(new String[] { app.getContextRoot(), app.getName() }, app);
    return result;
  }

  private static String normalize(String contextRoot)
  {
    String root = contextRoot == null ? "" : contextRoot.trim();
    if (!root.startsWith("/"))
      root = "/" + root;
    return root.length() > 1 && root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
  }
}
