package com.dorbevel.server.jms.config;

/**
 * A failure to pass on or save a configuration element.
 */
public class XMLConfigException extends Exception
{
  public XMLConfigException(Throwable cause)
  {
    super(cause);
  }
}
