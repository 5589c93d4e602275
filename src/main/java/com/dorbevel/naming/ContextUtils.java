package com.dorbevel.naming;

import com.dorbevel.server.ApplicationContext;

import java.io.File;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Naming contexts over folders: such a context carries its folder in its environment, and a
 * sub-context is the sub-folder of that name.
 */
public class ContextUtils
{
  /** The environment property that holds a context's folder. */
  public static final String DIRECTORY = "com.dorbevel.naming.directory";

  private ContextUtils()
  {
  }

  /** A context over the folder. */
  public static Context getContext(File directory)
  {
    ApplicationContext context = new ApplicationContext();
    context.addToEnvironment(DIRECTORY, directory);
    return context;
  }

  /**
   * The sub-context of that name; with create a missing folder is made, else it is an error.
   */
  public static Context getContext(Context parent, String name, boolean create)
    throws NamingException
  {
    File dir = new File(getFile(parent, false), name);
    if (!dir.isDirectory() && !(create && dir.mkdirs()))
      throw new NameNotFoundException(name + " not found in " + parent.getEnvironment().get(DIRECTORY));
    return getContext(dir);
  }

  /**
   * The folder of a context; with create it is made when missing.
   */
  public static File getFile(Context context, boolean create)
    throws NamingException
  {
    File dir = (File) context.getEnvironment().get(DIRECTORY);
    if (dir == null)
      throw new NamingException("Not a folder context: " + context.getNameInNamespace());
    if (create)
      dir.mkdirs();
    return dir;
  }
}
