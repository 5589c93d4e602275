package com.dorbevel.server;

/**
 * What a thread runs in: the application whose naming context and security settings apply.
 */
public class ContextContainer
{
  private final Application application;

  public ContextContainer(Application application)
  {
    this.application = application;
  }

  public Application getApplication()
  {
    return application;
  }
}
