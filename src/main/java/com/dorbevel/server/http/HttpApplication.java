package com.dorbevel.server.http;

import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.servlet.Servlet;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import oracle.j2ee.clustering.ClusterSessionDataStore;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * A web module bound to a web site under a context root: its class loader over WEB-INF/classes and
 * WEB-INF/lib, its servlets, and its live HTTP sessions. Jetty's servlet context serves it.
 */
public class HttpApplication
{
  private final HttpSite site;
  private final String applicationName;
  private final String name;
  private final String contextRoot;
  private final File root;
  private final ClassLoader classLoader;
  private final Context context;
  private final ServletContextHandler handler;
  private final Map<String, HttpSession> sessions = new ConcurrentHashMap<String, HttpSession>();

  HttpApplication(HttpSite site, String applicationName, String name, String contextRoot, File root,
                  ClassLoader parent, Context context)
    throws MalformedURLException
  {
    this.site = site;
    this.applicationName = applicationName;
    this.name = name;
    this.contextRoot = contextRoot;
    this.root = root;
    this.context = context;
    this.classLoader = root == null ? parent : new URLClassLoader(classpath(root), parent);
    handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
    handler.setContextPath(contextRoot);
    handler.setClassLoader(classLoader);
    if (root != null)
      handler.setResourceBase(root.getPath());
    handler.getSessionHandler().addEventListener(new HttpSessionListener()
    {
      public void sessionCreated(HttpSessionEvent event)
      {
        sessions.put(event.getSession().getId(), event.getSession());
      }

      public void sessionDestroyed(HttpSessionEvent event)
      {
        sessions.remove(event.getSession().getId());
      }
    });
    ClusterSessionDataStore.join(handler.getSessionHandler(), root);
  }

  /** WEB-INF/classes and the jars of WEB-INF/lib. */
  private static URL[] classpath(File root)
    throws MalformedURLException
  {
    List<URL> urls = new ArrayList<URL>();
    urls.add(new File(root, "WEB-INF/classes").toURI().toURL());
    File[] jars = new File(root, "WEB-INF/lib").listFiles((dir, n) -> n.endsWith(".jar"));
    for (int i = 0; jars != null && i < jars.length; i++)
      urls.add(jars[i].toURI().toURL());
    return urls.toArray(new URL[urls.size()]);
  }

  ServletContextHandler getHandler()
  {
    return handler;
  }

  /**
   * Maps a servlet of the server's own code, such as the admin console's, to a path spec.
   */
  public void addServlet(Servlet servlet, String pathSpec)
  {
    handler.addServlet(new ServletHolder(servlet), pathSpec);
  }

  public HttpSite getSite()
  {
    return site;
  }

  /** The web module's name. */
  public String getName()
  {
    return name;
  }

  public String getApplicationName()
  {
    return applicationName;
  }

  public String getContextRoot()
  {
    return contextRoot;
  }

  /** The exploded web module, or null for one made of the server's own servlets. */
  public File getRoot()
  {
    return root;
  }

  public ClassLoader getClassLoader()
  {
    return classLoader;
  }

  /** The application's naming context, which the module's injections read. */
  public Context getContext()
  {
    return context;
  }

  /** The module's class path, its entries separated by the path separator. */
  public String getClasspath()
  {
    StringBuilder s = new StringBuilder();
    if (classLoader instanceof URLClassLoader)
      for (URL url : ((URLClassLoader) classLoader).getURLs())
        s.append(s.length() == 0 ? "" : File.pathSeparator).append(url.getPath());
    return s.toString();
  }

  /** The listeners that the module's tag libraries declare; none, as no JSP engine is bound. */
  public Collection getJspTldListenerDescriptors()
  {
    return null;
  }

  /**
   * The live sessions, one row each: the id, the creation time and the last access time.
   */
  public String[][] getSessionIDs()
  {
    List<String[]> rows = new ArrayList<String[]>();
    for (HttpSession session : sessions.values())
    {
      HttpSessionRuntimeInfo info = getSessionByID(session.getId());
      if (info != null)
        rows.add(new String[] { session.getId(), String.valueOf(info.getCreated()), String.valueOf(info.getLastAccessed()) });
    }
    return rows.toArray(new String[rows.size()][]);
  }

  /** The state of a live session, or null when there is none by that id. */
  public HttpSessionRuntimeInfo getSessionByID(String id)
  {
    HttpSession session = sessions.get(id);
    try
    {
      return session == null ? null : new HttpSessionRuntimeInfo(session);
    }
    catch (IllegalStateException invalidated)
    {
      return null;
    }
  }

  void start()
    throws Exception
  {
    handler.start();
  }

  void stop()
  {
    try
    {
      handler.stop();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }
}
