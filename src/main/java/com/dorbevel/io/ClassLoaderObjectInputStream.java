package com.dorbevel.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Proxy;

/**
 * An object stream that resolves the classes of what it reads through a given class loader.
 */
public class ClassLoaderObjectInputStream extends ObjectInputStream
{
  private final ClassLoader loader;

  public ClassLoaderObjectInputStream(InputStream in, ClassLoader loader)
    throws IOException
  {
    super(in);
    this.loader = loader;
  }

  protected Class<?> resolveClass(ObjectStreamClass desc)
    throws IOException, ClassNotFoundException
  {
    try
    {
      return Class.forName(desc.getName(), false, loader);
    }
    catch (ClassNotFoundException e)
    {
      return super.resolveClass(desc);
    }
  }

  /** A proxy (such as an EJB view) is made in the given class loader, which sees its interfaces. */
  protected Class<?> resolveProxyClass(String[] interfaces)
    throws IOException, ClassNotFoundException
  {
    Class<?>[] classes = new Class<?>[interfaces.length];
    for (int i = 0; i < interfaces.length; i++)
      classes[i] = Class.forName(interfaces[i], false, loader);
    return Proxy.getProxyClass(loader, classes);
  }
}
