package com.dorbevel.server;

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.ObjectFactory;

/**
 * The naming context that <code>new InitialContext()</code> gives deployed code: the
 * java:comp/env names of the module that runs on the calling thread (the context container of
 * its {@link ThreadState}), then the names of its application, then the server's. It holds no
 * names of its own; a name under java:comp/env goes to the module's environment, any other to the
 * application's context (the server's when the thread runs no module).
 */
public class ComponentContext extends StringNameContext
{
  private static final String ENV = "java:comp/env";

  /** The initial-context factory that the server sets at start. */
  public static class Factory implements InitialContextFactory
  {
    public Context getInitialContext(Hashtable<?, ?> environment)
      throws NamingException
    {
      if (ApplicationServer.getInstance() == null)
        throw new NoInitialContextException("No server runs in this JVM");
      return new ComponentContext(ThreadState.getCurrentState().contextContainer);
    }
  }

  private final Context environment;
  private final Context application;

  ComponentContext(ContextContainer container)
  {
    Application app = container == null ? null : container.getApplication();
    this.environment = container == null ? null : container.getEnvironmentContext();
    this.application = app == null ? null : app.getContext();
  }

  /**
   * A name of the application's context (none when null), else of the server's: how the modules
   * resolve the locations of their references, and how this context resolves what the module's
   * environment does not hold.
   */
  public static Object resolve(Context application, String name)
    throws NamingException
  {
    ApplicationServer server = ApplicationServer.getInstance();
    Context first = application != null ? application : server == null ? null : server.getContext();
    if (first == null)
      throw new NameNotFoundException(name + " not found: no server runs");
    try
    {
      return first.lookup(name);
    }
    catch (NamingException e)
    {
      if (first != application || server == null)
        throw e;
      return server.getContext().lookup(name);
    }
  }

  /**
   * What a module's environment binds for a resource reference: a reference that gives, at each
   * lookup, what its location names then (see {@link #resolve}), so a data source or mail session
   * bound or unbound while the application runs is seen.
   */
  public static Reference link(Context application, String location)
  {
    Link link = new Link(application);
    link.add(new StringRefAddr("location", location));
    return link;
  }

  private static class Link extends Reference
  {
    private final transient Context application;

    Link(Context application)
    {
      super(Object.class.getName(), LinkFactory.class.getName(), null);
      this.application = application;
    }
  }

  /** Resolves a {@link #link} at its lookup. */
  public static class LinkFactory implements ObjectFactory
  {
    public Object getObjectInstance(Object obj, Name name, Context context, Hashtable<?, ?> environment)
      throws NamingException
    {
      return resolve(((Link) obj).application, (String) ((Link) obj).get("location").getContent());
    }
  }

  private static boolean inEnvironment(String name)
  {
    return name.equals(ENV) || name.startsWith(ENV + "/");
  }

  /** The name relative to java:comp/env when it is below it. */
  private static String strip(String name)
  {
    return inEnvironment(name) ? name.substring(ENV.length()).replaceFirst("^/", "") : name;
  }

  /** The context that holds the name: the module's environment, else the application's or the server's. */
  private Context contextOf(String name)
  {
    if (inEnvironment(name) && environment != null)
      return environment;
    return application != null ? application : ApplicationServer.getInstance().getContext();
  }

  public Object lookup(String name) throws NamingException
  {
    if (inEnvironment(name) && environment != null)
    {
      try
      {
        return environment.lookup(strip(name));
      }
      catch (NameNotFoundException e)
      {
      }
    }
    return resolve(application, strip(name));
  }

  public void bind(String name, Object obj) throws NamingException { contextOf(name).bind(strip(name), obj); }
  public void rebind(String name, Object obj) throws NamingException { contextOf(name).rebind(strip(name), obj); }
  public void unbind(String name) throws NamingException { contextOf(name).unbind(strip(name)); }
  public void rename(String oldName, String newName) throws NamingException { contextOf(oldName).rename(strip(oldName), strip(newName)); }
  public NamingEnumeration<NameClassPair> list(String name) throws NamingException { return contextOf(name).list(strip(name)); }
  public NamingEnumeration<Binding> listBindings(String name) throws NamingException { return contextOf(name).listBindings(strip(name)); }
  public void destroySubcontext(String name) throws NamingException { contextOf(name).destroySubcontext(strip(name)); }
  public Context createSubcontext(String name) throws NamingException { return contextOf(name).createSubcontext(strip(name)); }
  public Object lookupLink(String name) throws NamingException { return lookup(name); }
  public NameParser getNameParser(String name) throws NamingException { return contextOf(name).getNameParser(strip(name)); }
  public String composeName(String name, String prefix) { return prefix.length() == 0 ? name : prefix + "/" + name; }
  public Object addToEnvironment(String propName, Object propVal) { return null; }
  public Object removeFromEnvironment(String propName) { return null; }
  public Hashtable<?, ?> getEnvironment() { return new Hashtable<Object, Object>(); }
  public void close() { }
  public String getNameInNamespace() { return ""; }
}
