package oracle.oc4j.common;

import com.dorbevel.server.ThreadState;

/**
 * The state of the current thread, as the server's parts share it.
 */
public abstract class CommonThreadState
{
  public static CommonThreadState getCurrent()
  {
    return ThreadState.getCurrentState();
  }
}
