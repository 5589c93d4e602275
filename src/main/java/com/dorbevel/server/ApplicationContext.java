/*
 * Keeps JNDI bindings as a tree of contexts, each holding one sorted synchronized map, walked one
 * component at a time from slash-split names. Bind, rebind, rename and unbind change the local
 * maps first and then, once setReplicator has run, hand one message to the replicator; the Locally
 * variants and createSubcontext send none. A bound Reference is turned by lookup into the object
 * its factory makes. Binding creates any missing intermediate contexts, and each context knows its
 * full path so its children's paths can be built from it.
 */
package com.dorbevel.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;

import oracle.j2ee.jndi.ContextValueUpdateMessage;
import oracle.j2ee.jndi.JndiMessage;
import oracle.j2ee.jndi.RenameMessage;
import oracle.j2ee.jndi.UnbindMessage;

/**
 * The server's in-memory JNDI context. Names are slash-separated; a sub-context is an
 * ApplicationContext bound under its name. The server holds one root context and each
 * application one of its own.
 */
public class ApplicationContext extends StringNameContext
{
  /**
   * One parser is shared by every context; CompositeName also separates components with a slash.
   */
  private static final NameParser parser = new NameParser()
  {
    public Name parse(String name) throws NamingException
    {
      return new CompositeName(name);
    }
  };

  /**
   * Full slash path from the root, empty for the root itself; child() derives each sub-context's
   * path from it.
   */
  private final String nameInNamespace;
  /**
   * The synchronized map covers single calls only, so check-then-put steps and iteration below
   * also lock it explicitly; the TreeMap keeps listings in name order.
   */
  private final Map<String, Object> bindings = Collections.synchronizedMap(new TreeMap<String, Object>());
  /**
   * Sub-contexts made by this class start with an empty environment; nothing is copied from the
   * parent.
   */
  private final Hashtable<Object, Object> environment = new Hashtable<Object, Object>();

  /** The application whose changes are replicated, and where they are sent; none when not clustered. */
  private volatile String applicationName;
  /**
   * Volatile so a thread that binds after setReplicator sees the new consumer.
   */
  private volatile Consumer<JndiMessage> replicator;

  public ApplicationContext()
  {
    // The root context has an empty path, so its children's paths carry no leading slash.
    this("");
  }

  private ApplicationContext(String nameInNamespace)
  {
    this.nameInNamespace = nameInNamespace;
  }

  private static List<String> components(String name) throws NamingException
  {
    List<String> parts = new ArrayList<String>();
    // Empty components are dropped: "/a//b/" gives [a, b], while "" and "/" give an empty list.
    for (String part : name.split("/"))
      if (part.length() > 0)
        parts.add(part);
    return parts;
  }

  /** Walks to the context that holds the last component; creates missing ones when asked. */
  private ApplicationContext parent(List<String> parts, boolean create) throws NamingException
  {
    // No binding can be changed under an empty name; lookup returns this for it before ever
    // reaching here.
    if (parts.isEmpty())
      throw new InvalidNameException("Empty name");
    ApplicationContext ctx = this;
    // Stops before the last component: for "a/b/c" it walks a then b and returns b's context,
    // where c is bound.
    for (int i = 0; i < parts.size() - 1; i++)
    {
      String part = parts.get(i);
      Object next;
      // Get and create under one lock, so two threads creating the same intermediate context end
      // up sharing one instead of one replacing the other.
      synchronized (ctx.bindings)
      {
        next = ctx.bindings.get(part);
        if (next == null && create)
          ctx.bindings.put(part, next = new ApplicationContext(ctx.child(part)));
      }
      if (next == null)
        throw new NameNotFoundException(part + " not found");
      // A plain object bound midway makes any deeper name invalid: with "x" holding a string,
      // "x/y" fails here.
      if (!(next instanceof ApplicationContext))
        throw new NotContextException(part + " is not a context");
      ctx = (ApplicationContext) next;
    }
    return ctx;
  }

  private String child(String part)
  {
    // A child of the root gets "part"; a child of "a" gets "a/part".
    return nameInNamespace.length() == 0 ? part : nameInNamespace + "/" + part;
  }

  private static String last(List<String> parts)
  {
    return parts.get(parts.size() - 1);
  }

  public Object lookup(String name) throws NamingException
  {
    List<String> parts = components(name);
    if (parts.isEmpty())
      return this;
    // Walks without creating, so a missing intermediate context throws NameNotFoundException.
    Object o = parent(parts, false).bindings.get(last(parts));
    if (o == null)
      throw new NameNotFoundException(name + " not found");
    // Everything but a Reference, sub-contexts included, is returned exactly as bound.
    if (!(o instanceof Reference))
      return o;
    try
    {
      // a reference (the business view of a stateful bean) gives what its factory makes
      return NamingManager.getObjectInstance(o, null, this, null);
    }
    catch (NamingException e)
    {
      // Rethrown unchanged so a naming failure keeps its own type instead of being wrapped below.
      throw e;
    }
    catch (Exception e)
    {
      // Any other failure of the factory becomes a NamingException that keeps it as the root
      // cause.
      NamingException failed = new NamingException("Unable to resolve " + name + ": " + e);
      failed.setRootCause(e);
      throw failed;
    }
  }

  /**
   * Hands each later bind, rebind, rename and unbind through this context to the replicator, as
   * a message naming the application.
   */
  public void setReplicator(String applicationName, Consumer<JndiMessage> replicator)
  {
    this.applicationName = applicationName;
    this.replicator = replicator;
  }

  private void replicate(JndiMessage message)
  {
    // Read once into a local so a concurrent setReplicator cannot change it between the check and
    // the call.
    Consumer<JndiMessage> r = replicator;
    if (r != null)
      r.accept(message);
  }

  public void bind(String name, Object obj) throws NamingException
  {
    // The local bind must succeed first; if the name is already bound, no message is sent.
    put(name, obj);
    replicate(new ContextValueUpdateMessage(applicationName, name, obj, 0));
  }

  private void put(String name, Object obj) throws NamingException
  {
    List<String> parts = components(name);
    ApplicationContext ctx = parent(parts, true);
    // Check and put under one lock: of two concurrent binds of one name, one wins and the other
    // gets NameAlreadyBoundException.
    synchronized (ctx.bindings)
    {
      if (ctx.bindings.containsKey(last(parts)))
        throw new NameAlreadyBoundException(name);
      ctx.bindings.put(last(parts), obj);
    }
  }

  public void rebind(String name, Object obj) throws NamingException
  {
    rebindLocally(name, obj);
    replicate(new ContextValueUpdateMessage(applicationName, name, obj, 0));
  }

  /** Binds in place of what the name holds on this server alone, as the container binds its homes. */
  public void rebindLocally(String name, Object obj) throws NamingException
  {
    List<String> parts = components(name);
    // No existence check, so any earlier binding is replaced; intermediate contexts are created as
    // for bind.
    parent(parts, true).bindings.put(last(parts), obj);
  }

  /** Binds in place of what the name holds; the flags are of the server's bind and change nothing here. */
  public void rebind(String name, Object obj, int flags) throws NamingException
  {
    // Delegates to rebind, so the change is replicated as well.
    rebind(name, obj);
  }

  /** Takes the name's binding away. */
  public void destroy(String name) throws NamingException
  {
    unbind(name);
  }

  public void unbind(String name) throws NamingException
  {
    unbindLocally(name);
    replicate(new UnbindMessage(applicationName, name));
  }

  /** Takes the name's binding away on this server alone. */
  public void unbindLocally(String name) throws NamingException
  {
    List<String> parts = components(name);
    // A missing last component is a silent no-op, since Map.remove just returns null; a missing
    // intermediate context still throws.
    parent(parts, false).bindings.remove(last(parts));
  }

  public void rename(String oldName, String newName) throws NamingException
  {
    List<String> parts = components(oldName);
    Object o = parent(parts, false).bindings.get(last(parts));
    if (o == null)
      throw new NameNotFoundException(oldName + " not found");
    // The new name is bound first: if it is already taken, put throws and the old binding stays as
    // it was.
    put(newName, o);
    unbindLocally(oldName);
    // A single rename message goes out, because put and unbindLocally send nothing themselves.
    replicate(new RenameMessage(applicationName, oldName, newName));
  }

  public NamingEnumeration<NameClassPair> list(String name) throws NamingException
  {
    List<NameClassPair> list = new ArrayList<NameClassPair>();
    // Built from the same copy as listBindings; only the name and class name of each binding are
    // kept.
    for (Binding b : bindingsOf(name))
      list.add(new NameClassPair(b.getName(), b.getClassName()));
    return new Enumeration<NameClassPair>(list.iterator());
  }

  public NamingEnumeration<Binding> listBindings(String name) throws NamingException
  {
    return new Enumeration<Binding>(bindingsOf(name).iterator());
  }

  private List<Binding> bindingsOf(String name) throws NamingException
  {
    // lookup("") returns this context, so listing the empty name lists this context itself.
    Object o = lookup(name);
    if (!(o instanceof ApplicationContext))
      throw new NotContextException(name);
    ApplicationContext ctx = (ApplicationContext) o;
    List<Binding> list = new ArrayList<Binding>();
    // Copied under the map's lock, as iterating a synchronized map requires; callers then walk the
    // copy with no lock held.
    synchronized (ctx.bindings)
    {
      // The class name is Context's name for a sub-context and null for any other value.
      for (Map.Entry<String, Object> e : ctx.bindings.entrySet())
        list.add(new Binding(e.getKey(), e.getValue() instanceof Context ? Context.class.getName() : null, e.getValue()));
    }
    return list;
  }

  public void destroySubcontext(String name) throws NamingException
  {
    // Removes whatever the name holds, not only sub-contexts, and does not check that a
    // sub-context is empty; the removal is replicated.
    unbind(name);
  }

  public Context createSubcontext(String name) throws NamingException
  {
    List<String> parts = components(name);
    ApplicationContext ctx = parent(parts, true);
    // The path comes from the context that will hold it, so "a/b" created from the root gets the
    // path "a/b".
    ApplicationContext sub = new ApplicationContext(ctx.child(last(parts)));
    synchronized (ctx.bindings)
    {
      if (ctx.bindings.containsKey(last(parts)))
        throw new NameAlreadyBoundException(name);
      // Unlike bind, the new sub-context is not passed to the replicator.
      ctx.bindings.put(last(parts), sub);
    }
    return sub;
  }

  public Object lookupLink(String name) throws NamingException { return lookup(name); }
  public NameParser getNameParser(String name) { return parser; }
  /**
   * An empty prefix leaves the name as it is; prefix "a" and name "b" give "a/b".
   */
  public String composeName(String name, String prefix) { return prefix.length() == 0 ? name : prefix + "/" + name; }
  public Object addToEnvironment(String propName, Object propVal) { return environment.put(propName, propVal); }
  public Object removeFromEnvironment(String propName) { return environment.remove(propName); }
  /**
   * A copy is returned, so callers' changes to it never reach this context.
   */
  public Hashtable<?, ?> getEnvironment() { return (Hashtable<?, ?>) environment.clone(); }
  public void close() { }
  public String getNameInNamespace() { return nameInNamespace; }

  /**
   * Walks a list built when the listing was made, so later binds and unbinds do not affect it;
   * close does nothing.
   */
  private static class Enumeration<T> implements NamingEnumeration<T>
  {
    private final Iterator<T> it;
    Enumeration(Iterator<T> it) { this.it = it; }
    public T next() { return it.next(); }
    public boolean hasMore() { return it.hasNext(); }
    public boolean hasMoreElements() { return it.hasNext(); }
    public T nextElement() { return it.next(); }
    public void close() { }
  }
}
