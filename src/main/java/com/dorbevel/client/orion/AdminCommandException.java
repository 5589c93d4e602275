package com.dorbevel.client.orion;

/**
 * A failed admin command, with the exit code the admin client ends with.
 */
public class AdminCommandException extends Exception
{
  private final int m_code;

  public AdminCommandException(String message)
  {
    this(message, 1);
  }

  public AdminCommandException(String message, int code)
  {
    super(message);
    m_code = code;
  }

  public int getCode()
  {
    return m_code;
  }
}
