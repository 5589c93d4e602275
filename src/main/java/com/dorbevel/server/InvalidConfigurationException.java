package com.dorbevel.server;

/**
 * A configuration value that the server can't take.
 */
public class InvalidConfigurationException extends Exception
{
  public InvalidConfigurationException(String message)
  {
    super(message);
  }
}
