package com.dorbevel.server.ejb.compilation;

/**
 * The EJB compilation of deployed beans: the process-wide IIOP code-generation flags.
 */
public class Compilation
{
  /** Generate the IIOP stubs and ties of remote beans. */
  public static boolean iiopGen = false;
  /** Keep the generated IIOP sources. */
  public static boolean keepIiop = false;
  /** Report the IIOP generation. */
  public static boolean iiopVerbose = false;
}
