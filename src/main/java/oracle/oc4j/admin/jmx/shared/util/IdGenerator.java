package oracle.oc4j.admin.jmx.shared.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the ids of operations and uploaded data, unique in the server's run.
 */
public class IdGenerator
{
  private static final AtomicInteger next = new AtomicInteger();

  private IdGenerator()
  {
  }

  public static Integer getId()
  {
    return Integer.valueOf(next.incrementAndGet());
  }
}
