package com.dorbevel.server.deployment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Class helpers of the annotation parsers.
 */
public class ClassUtils
{
  private ClassUtils()
  {
  }

  /**
   * True when cls, or a class between it and the method's declaring class, declares the same
   * method again (a private method is never overridden).
   */
  public static boolean isMethodOverridden(Class cls, Method method)
  {
    if (Modifier.isPrivate(method.getModifiers()))
      return false;
    for (Class c = cls; c != null && c != method.getDeclaringClass(); c = c.getSuperclass())
    {
      try
      {
        c.getDeclaredMethod(method.getName(), method.getParameterTypes());
        return true;
      }
      catch (NoSuchMethodException e)
      {
        // not in this class
      }
    }
    return false;
  }
}
