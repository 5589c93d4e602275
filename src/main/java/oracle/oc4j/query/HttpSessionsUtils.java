/*
 * Computes session age and idle time in whole seconds from millisecond timestamps, and estimates a
 * session's size by serializing each attribute value and summing the byte counts. Overloads
 * without a time argument use the current clock; the others take a caller's timestamp so several
 * measurements share one instant.
 */
package oracle.oc4j.query;

import com.dorbevel.server.http.administration.HttpSessionRuntimeInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class has utilities/helpers for processing HTTP Session data.
 */
public class HttpSessionsUtils
{

  public static long calcSessionAgeInSeconds(long created)
  {
    return calcSessionAgeInSeconds(System.currentTimeMillis(), created);
  }

  public static long calcSessionAgeInSeconds(long dateNow, long created)
  {
    // Integer division truncates, so 2999 ms gives 2 seconds; a created time later than dateNow
    // gives a negative age.
    return (dateNow - created) / 1000;
  }

  public static long calcIdleTimeInSeconds(long lastAccessed)
  {
    return calcIdleTimeInSeconds(System.currentTimeMillis(), lastAccessed);
  }

  public static long calcIdleTimeInSeconds(long dateNow, long lastAccessed)
  {
    return (dateNow - lastAccessed) / 1000;
  }

  public static long calcSizeOfSessionAttributes(HttpSessionRuntimeInfo session)
  {
    return calcSizeOfSessionAttributes(session.getAttributes());
  }

  public static long calcSizeOfSessionAttributes(Map attributes)
  {
    long sum = 0;
    Set keys = attributes.keySet();
    Iterator iter = keys.iterator();
    while (iter.hasNext())
    {
      String key = (String)iter.next();
      Object val = attributes.get(key);
      // Values that are not serializable add nothing, so the sum covers serializable attributes
      // only.
      sum += calcSizeOfObject(val);
    }
    return sum;
  } // end calcSizeOfSessionAttributes

  public static long calcSizeOfObject(Object daobject)
  {
    long len = 0;
    ByteArrayOutputStream out = null;
    ObjectOutputStream s = null;

    // A null value also fails this test, so it counts as zero bytes.
    if (!(daobject instanceof Serializable))
    {
      return len;
    }
    try
    {
      out = new ByteArrayOutputStream();
      s = new ObjectOutputStream(out);
      s.writeObject(daobject);
      s.flush();
      // The count includes the stream header and class descriptors, so it is serialized size, not
      // memory use.
      len = out.toByteArray().length;
    }
    catch (NotSerializableException nse)
    {
      // object graph cannot be serialized; its size is left as measured
    }
    catch (IOException e)
    {
      // serialization failed; its size is left as measured
    }
    finally
    {
      // Close errors are printed rather than thrown, so len is still returned.
      try
      {
        s.close();
      }
      catch (Throwable t)
      {
        System.out.println(t.getMessage());
      }

      try
      {
        out.close();
      }
      catch (Throwable t)
      {
        System.out.println(t.getMessage());
      }
    }
    return len;
  } // end calcSizeofObject

} // class HttpSessionsUtils
