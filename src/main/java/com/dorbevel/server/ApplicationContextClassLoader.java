package com.dorbevel.server;

/**
 * A thread's context class loader that loads through the class loader of the context container
 * the thread currently works for, and through the server's loader when there is none.
 */
public class ApplicationContextClassLoader extends ClassLoader
{
  public ApplicationContextClassLoader()
  {
    super(ApplicationContextClassLoader.class.getClassLoader());
  }

  protected Class<?> loadClass(String name, boolean resolve)
    throws ClassNotFoundException
  {
    ContextContainer container = ThreadState.getCurrentState().contextContainer;
    ClassLoader loader = container == null ? null : container.getClassLoader();
    if (loader == null)
      return super.loadClass(name, resolve);
    return Class.forName(name, false, loader);
  }
}
