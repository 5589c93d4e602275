package com.dorbevel.compiler;

/**
 * A generation or compilation step of a deployment failed.
 */
public class CompilationException extends Exception
{
  public CompilationException(String message)
  {
    super(message);
  }
}
