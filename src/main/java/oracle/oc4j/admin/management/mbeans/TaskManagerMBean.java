package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.TaskManagerMBeanProxy;

/**
 * ModelMBean interface for task manager MBean.
 */
public interface TaskManagerMBean
extends
        TaskManagerMBeanProxy,
        J2EEServerDependentObject
{

    /**
     * Get the granularity of the task manager.
     */
    public long getgranularity();

    /**
     * Get the number of tasks.
     */
    public long getnumberOfTasks();

    /**
     * Get the list of the task names.
     */
    public String[] gettaskNames();
}
