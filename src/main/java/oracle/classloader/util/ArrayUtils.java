package oracle.classloader.util;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Array helpers.
 */
public final class ArrayUtils
{
  private ArrayUtils()
  {
  }

  /**
   * The list's elements in an array of the given component type, sorted when asked.
   */
  public static Object toArray(Class type, List list, boolean sort)
  {
    Object[] array = (Object[])Array.newInstance(type, list.size());
    list.toArray(array);
    if (sort)
      java.util.Arrays.sort(array);
    return array;
  }
}
