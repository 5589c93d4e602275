package com.dorbevel.compiler;

/**
 * Makes the compilers of generated sources; its class names the compiler log category.
 */
public class CompilerFactory
{
  private CompilerFactory()
  {
  }
}
