package com.dorbevel.server.http;

import com.dorbevel.server.Application;
import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ComponentContext;
import com.dorbevel.server.ContextContainer;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.ResourceEnvironmentReference;
import com.dorbevel.server.ejb.deployment.EJBReference;
import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;
import com.dorbevel.server.http.deployment.FilterDescriptor;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;
import com.dorbevel.server.http.deployment.ListenerDescriptor;
import com.dorbevel.server.http.deployment.ServletDescriptor;
import com.dorbevel.server.http.deployment.WARAnnotationParser;
import com.dorbevel.server.http.deployment.WARDependencyManager;
import com.dorbevel.server.http.deployment.WebComponentDescriptor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionIdListener;
import javax.servlet.http.HttpSessionListener;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import oracle.classloader.PolicyClassLoader;
import oracle.j2ee.clustering.ClusterSessionDataStore;
import oracle.oc4j.admin.internal.Notifier;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.FilterMapping;
import org.eclipse.jetty.servlet.ListenerHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.Decorator;

/**
 * A web module bound to a web site under a context root: its class loader over WEB-INF/classes and
 * WEB-INF/lib, its servlets, filters and listeners from web.xml and their annotations (their
 * naming-environment references injected and their lifecycle methods called as Jetty makes and
 * destroys them), and its live HTTP sessions. Jetty's servlet context serves it; while it runs a
 * request or starts or stops, the module is its thread's context container, whose naming
 * environment new InitialContext() gives.
 */
public class HttpApplication
  implements ContextContainer
{
  private final HttpSite site;
  private final String applicationName;
  private final String name;
  private final String contextRoot;
  private final File root;
  private final ClassLoader classLoader;
  private final Context context;
  private final ServletContextHandler handler;
  private Context environment;
  private HttpApplicationDescriptor descriptor;
  private final Map<String, HttpSession> sessions = new ConcurrentHashMap<String, HttpSession>();

  HttpApplication(HttpSite site, String applicationName, String name, String contextRoot, File root,
                  ClassLoader parent, Context context)
    throws Exception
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
    handler.getSessionHandler().addEventListener(new HttpSessionIdListener()
    {
      public void sessionIdChanged(HttpSessionEvent event, String oldSessionId)
      {
        sessions.remove(oldSessionId);
        sessions.put(event.getSession().getId(), event.getSession());
      }
    });
    handler.addEventListener(new ContextHandler.ContextScopeListener()
    {
      private final ThreadLocal<ContextContainer> caller = new ThreadLocal<ContextContainer>();

      public void enterScope(ContextHandler.Context scope, Request request, Object reason)
      {
        if (scope != handler.getServletContext())
          return;
        caller.set(ThreadState.getCurrentState().contextContainer);
        ThreadState.getCurrentState().contextContainer = HttpApplication.this;
      }

      public void exitScope(ContextHandler.Context scope, Request request)
      {
        ThreadState.getCurrentState().contextContainer = caller.get();
        caller.remove();
      }
    });
    ClusterSessionDataStore.join(handler.getSessionHandler(), root);
    if (root != null)
      try
      {
        configure();
      }
      catch (Exception e)
      {
        ((URLClassLoader) classLoader).close();
        throw e;
      }
  }

  /**
   * Reads web.xml and the components' annotations, generates the module's web-service artifacts, and maps the servlets, filters and listeners;
   * a filter first in every chain logs what a servlet throws.
   */
  private void configure()
    throws Exception
  {
    descriptor = new HttpApplicationDescriptor(name, new File(root, "WEB-INF/web.xml"), context);
    if (descriptor.getSessionTimeout() != null)
      handler.getSessionHandler().setMaxInactiveInterval(descriptor.getSessionTimeout() * 60);
    new WARAnnotationParser(this).parseAnnotations(new PolicyClassLoader(name, classLoader));
    Application application = getApplication();
    if (application != null)
      WrapperClassGenerator.generateWebServiceArts(application, this, Notifier.getNotifierForThread());
    environment = environment(application);
    handler.getObjectFactory().addDecorator(new ComponentDecorator(environment));
    handler.addFilter(new FilterHolder(new ErrorLogFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
    handler.addFilter(new FilterHolder(new TransactionEndFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
    boolean rootMapped = false;
    for (Object o : descriptor.getServlets())
    {
      ServletDescriptor d = (ServletDescriptor) o;
      ServletHolder holder = new ServletHolder(d.getName(), (Class<? extends Servlet>) classLoader.loadClass(d.getClassName()));
      holder.setInitParameters((Map) d.getInitParameters());
      if (d.getLoadOnStartup() >= 0)
        holder.setInitOrder(d.getLoadOnStartup());
      handler.getServletHandler().addServlet(holder);
      for (Object pattern : d.getUrlPatternsSet())
      {
        handler.addServlet(holder, (String) pattern);
        rootMapped |= pattern.equals("/");
      }
    }
    if (!rootMapped)
      handler.addServlet(DefaultServlet.class, "/");
    for (Object o : descriptor.getFilters())
    {
      FilterDescriptor d = (FilterDescriptor) o;
      FilterHolder holder = new FilterHolder((Class<? extends Filter>) classLoader.loadClass(d.getClassName()));
      holder.setName(d.getName());
      holder.setInitParameters((Map) d.getInitParameters());
      handler.getServletHandler().addFilter(holder);
      FilterMapping mapping = new FilterMapping();
      mapping.setFilterName(d.getName());
      mapping.setPathSpecs((String[]) d.getUrlPatternsSet().toArray(new String[0]));
      mapping.setServletNames((String[]) d.getServletNames().toArray(new String[0]));
      mapping.setDispatcherTypes(EnumSet.of(DispatcherType.REQUEST));
      handler.getServletHandler().addFilterMapping(mapping);
    }
    for (Object o : descriptor.getListeners())
      handler.getServletHandler().addListener(new ListenerHolder((Class<? extends java.util.EventListener>) classLoader.loadClass(((ListenerDescriptor) o).getClassName())));
  }

  /**
   * The module's naming environment (java:comp/env): the env entries' values, and each reference
   * to what its location names, at its lookup, in the application's context or else the server's; the EJB
   * references to the beans of app, the application that holds the module (null for none).
   */
  private Context environment(Application app)
    throws NamingException
  {
    ApplicationContext env = new ApplicationContext();
    for (Object o : descriptor.getEnvironmentEntries())
      if (((EnvironmentEntry) o).internalGetValue() != null)
        env.rebind(((EnvironmentEntry) o).getName(), ((EnvironmentEntry) o).internalGetValue());
    for (Object o : descriptor.getEJBReferences())
    {
      Object home = app == null ? null : app.resolveEJBReference((EJBReference) o, app.getWebModuleURI(name));
      if (home != null)
        env.rebind(((EJBReference) o).getName(), home);
    }
    List refs = new ArrayList(descriptor.getResourceReferences());
    refs.addAll(descriptor.getResourceEnvironmentReferences());
    refs.addAll(descriptor.getDestinationReferences());
    for (Object o : refs)
    {
      ResourceEnvironmentReference ref = (ResourceEnvironmentReference) o;
      env.rebind(ref.getName(), ComponentContext.link(context, ref.getLocation()));
    }
    return env;
  }

  /**
   * Injects the references into each servlet, filter and listener of web.xml that Jetty makes, then
   * calls its post-construct method; calls its pre-destroy method when Jetty destroys it.
   */
  private class ComponentDecorator implements Decorator
  {
    private final Context env;

    ComponentDecorator(Context env)
    {
      this.env = env;
    }

    public <T> T decorate(T o)
    {
      WebComponentDescriptor d = descriptor.getComponentDescriptor(o.getClass());
      if (d == null)
        return o;
      try
      {
        WARDependencyManager dependencies = new WARDependencyManager(descriptor, o.getClass(), classLoader);
        dependencies.resolveDependencies();
        dependencies.inject(o, env);
        invoke(d.getPostConstructMethod(), o);
      }
      catch (Exception e)
      {
        throw new IllegalStateException("Unable to initialize " + o.getClass().getName() + ": " + e.getMessage(), e);
      }
      return o;
    }

    /** o is null when its creation failed: the servlet container then ends what it never made. */
    public void destroy(Object o)
    {
      if (o == null)
        return;
      WebComponentDescriptor d = descriptor.getComponentDescriptor(o.getClass());
      if (d != null)
        invoke(d.getPreDestroyMethod(), o);
    }

    private void invoke(Method method, Object o)
    {
      if (method == null)
        return;
      try
      {
        method.setAccessible(true);
        method.invoke(o);
      }
      catch (ReflectiveOperationException e)
      {
        throw new IllegalStateException(method + ": " + e.getCause(), e.getCause());
      }
    }
  }

  /** Logs through the servlet container's log what a servlet or filter of the module throws. */
  private static class ErrorLogFilter implements Filter
  {
    public void init(FilterConfig config)
    {
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
      throws IOException, ServletException
    {
      try
      {
        chain.doFilter(req, res);
      }
      catch (IOException | ServletException | RuntimeException | Error e)
      {
        ServletMessages.logException(e);
        throw e;
      }
    }

    public void destroy()
    {
    }
  }

  /**
   * Rolls back, with a warning that names the request, a transaction that the request began and
   * left open, so that its thread serves the next request with none.
   */
  private static class TransactionEndFilter implements Filter
  {
    public void init(FilterConfig config)
    {
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
      throws IOException, ServletException
    {
      TransactionManager tm = ApplicationServer.getInstance().getTransactionManager();
      if (tm == null)
      {
        chain.doFilter(req, res);
        return;
      }
      Transaction before = transaction(tm);
      try
      {
        chain.doFilter(req, res);
      }
      finally
      {
        Transaction open = transaction(tm);
        if (open != null && open != before)
        {
          ServletMessages.getLogger().warning("The request " + ((HttpServletRequest) req).getRequestURI() + " left its transaction open; it is rolled back: " + open);
          try
          {
            tm.rollback();
          }
          catch (SystemException | RuntimeException e)
          {
            ServletMessages.getLogger().log(Level.WARNING, "Unable to roll back " + open, e);
          }
        }
      }
    }

    private static Transaction transaction(TransactionManager tm)
      throws ServletException
    {
      try
      {
        return tm.getTransaction();
      }
      catch (SystemException e)
      {
        throw new ServletException(e);
      }
    }

    public void destroy()
    {
    }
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

  public ClassLoader getClassLoader()
  {
    return classLoader;
  }

  /** The application that holds the module; null for the server's own. */
  public Application getApplication()
  {
    return ApplicationServer.getInstance().getApplication(applicationName);
  }

  /** The module's naming environment (java:comp/env); null for the server's own. */
  public Context getEnvironmentContext()
  {
    return environment;
  }

  /** The application's naming context, which the module's injections read. */
  public Context getContext()
  {
    return context;
  }

  /** The module's deployment descriptor (an HttpApplicationDescriptor); null for the server's own. */
  public Object getConfig()
  {
    return descriptor;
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
      try
      {
        rows.add(new String[] { session.getId(), String.valueOf(session.getCreationTime()), String.valueOf(session.getLastAccessedTime()) });
      }
      catch (IllegalStateException invalidated)
      {
      }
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
