/*
 * Makes each Name-taking JNDI operation reuse the String-taking operation of the same name, which
 * a subclass implements, so a subclass only has to handle string names.
 */
package com.dorbevel.server;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * A naming context whose operations on a {@link Name} are those on the name's slash-separated
 * string form.
 */
public abstract class StringNameContext implements Context
{
  /**
   * Each overload converts the name with toString(), so the subclass sees it in the string syntax
   * of the Name implementation.
   */
  public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }
  public void bind(Name name, Object obj) throws NamingException { bind(name.toString(), obj); }
  public void rebind(Name name, Object obj) throws NamingException { rebind(name.toString(), obj); }
  public void unbind(Name name) throws NamingException { unbind(name.toString()); }
  public void rename(Name oldName, Name newName) throws NamingException { rename(oldName.toString(), newName.toString()); }
  public NamingEnumeration<NameClassPair> list(Name name) throws NamingException { return list(name.toString()); }
  public NamingEnumeration<Binding> listBindings(Name name) throws NamingException { return listBindings(name.toString()); }
  public void destroySubcontext(Name name) throws NamingException { destroySubcontext(name.toString()); }
  public Context createSubcontext(Name name) throws NamingException { return createSubcontext(name.toString()); }
  public Object lookupLink(Name name) throws NamingException { return lookupLink(name.toString()); }
  public NameParser getNameParser(Name name) throws NamingException { return getNameParser(name.toString()); }
  /**
   * Clones the prefix so the caller's Name is left unchanged, then appends the name's components:
   * prefix [a, b] with name [c] gives [a, b, c].
   */
  public Name composeName(Name name, Name prefix) throws NamingException { return ((Name) prefix.clone()).addAll(name); }
}
