package oracle.oc4j.admin.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of each running deployment operation, by its id. The states are shared instances,
 * compared with ==.
 */
public class DeployerStateKeeper
{
  public static final Integer RUNNING = Integer.valueOf(0);
  public static final Integer CANCEL = Integer.valueOf(1);
  public static final Integer DONE = Integer.valueOf(2);

  private static final Map<Integer, Integer> states = new ConcurrentHashMap<Integer, Integer>();

  private DeployerStateKeeper()
  {
  }

  public static void addState(Integer id, Integer state)
  {
    states.put(id, state);
  }

  public static void setState(Integer id, Integer state)
  {
    states.put(id, state);
  }

  /** The operation's state; DONE when it is no longer running. */
  public static Object getState(Integer id)
  {
    Integer state = states.get(id);
    return state == null ? DONE : state;
  }

  public static void removeState(Integer id)
  {
    states.remove(id);
  }

  /**
   * Ends the operation with a DeployerCancelException when it has been cancelled; the deploy code
   * calls this between its steps.
   */
  public static void checkCancel(Integer id)
    throws DeployerCancelException
  {
    if (getState(id) == CANCEL)
      throw new DeployerCancelException("Operation cancelled");
  }
}
