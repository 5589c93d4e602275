package oracle.oc4j.admin.management.callbackinterfaces;

/**
 * Runtime side of the TaskManager MBean: the server's task manager.
 */
public interface TaskManagerCallBackIf
{
  public long getgranularity();
  public long getnumberOfTasks();
  public String[] gettaskNames();
}
