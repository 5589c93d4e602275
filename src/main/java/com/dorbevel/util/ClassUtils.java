package com.dorbevel.util;

/**
 * Class helpers of the runtime.
 */
public class ClassUtils
{
  private ClassUtils()
  {
  }

  /**
   * The type as written in Java source, for example "int", "java.lang.String[][]"; a mode other
   * than 0 leaves out the package.
   */
  public static String getSourceNotation(Class type, int mode)
  {
    if (type.isArray())
      return getSourceNotation(type.getComponentType(), mode) + "[]";
    return mode == 0 ? type.getName().replace('$', '.') : type.getSimpleName();
  }
}
