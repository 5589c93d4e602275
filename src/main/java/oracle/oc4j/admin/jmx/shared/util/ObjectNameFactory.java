package oracle.oc4j.admin.jmx.shared.util;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * Builds ObjectNames without a checked exception, for names known to be well formed.
 */
public final class ObjectNameFactory
{
  private ObjectNameFactory()
  {
  }

  /**
   * @throws JMXRuntimeException if the name is malformed
   */
  public static ObjectName create(String name)
  {
    try
    {
      return new ObjectName(name);
    }
    catch (MalformedObjectNameException e)
    {
      throw new JMXRuntimeException(e);
    }
  }
}
