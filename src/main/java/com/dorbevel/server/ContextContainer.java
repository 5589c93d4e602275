package com.dorbevel.server;

import javax.naming.Context;

/**
 * What a thread runs in, such as an EJB home or a web module: the application whose naming context
 * and security settings apply, the component's naming environment (java:comp/env), and the class
 * loader that gives the thread's application classes.
 */
public interface ContextContainer
{
  public Application getApplication();

  public ClassLoader getClassLoader();

  public Context getEnvironmentContext();
}
