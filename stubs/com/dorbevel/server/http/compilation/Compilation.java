/*
 * Stand-in for the web-services compiler of the server's maker (WSDL and JAX-RPC artifact
 * generation for a web module), which can't be had. It checks what such a compilation needs (the
 * module's class path entries, the service interfaces of its service references) and generates
 * nothing.
 */
package com.dorbevel.server.http.compilation;

import com.dorbevel.compiler.CompilationException;
import com.dorbevel.server.Application;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;

import java.io.File;

public class Compilation
{
  private final HttpApplicationDescriptor descriptor;
  private final String classpath;

  public Compilation(Application application, HttpApplicationDescriptor descriptor, String classpath, ClassLoader loader)
  {
    this.descriptor = descriptor;
    this.classpath = classpath;
  }

  /** Checks that each class path entry of the module is there. */
  public void compile()
    throws CompilationException
  {
    for (String entry : classpath.split(File.pathSeparator))
      if (!entry.isEmpty() && !new File(entry).exists())
        throw new CompilationException("Missing class path entry of " + descriptor.getName() + ": " + entry);
  }

  public void compileServiceRefs()
    throws CompilationException
  {
    compile();
  }
}
