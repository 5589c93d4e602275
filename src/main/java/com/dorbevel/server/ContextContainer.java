package com.dorbevel.server;

/**
 * What a thread works for, such as an EJB home: the thread's state holds it while a request for
 * it runs, and the thread's application classes come from its class loader.
 */
public interface ContextContainer
{
  public ClassLoader getClassLoader();
}
