package com.dorbevel.server;

/**
 * What a thread runs in, such as an EJB home: the application whose naming context and security
 * settings apply, and whose class loader gives the thread's application classes.
 */
public interface ContextContainer
{
  public Application getApplication();

  public ClassLoader getClassLoader();
}
