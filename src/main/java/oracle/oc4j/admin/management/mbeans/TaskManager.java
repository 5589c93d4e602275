/*
 * Exposes a task manager's granularity, task count and task names as read-only model MBean
 * attributes, each getter forwarding to a TaskManagerCallBackIf held in callback_. The
 * constructors store the callback and name, build the base object name from the name and J2EE
 * server, and then call init to declare the three attributes.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;

import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.management.callbackinterfaces.TaskManagerCallBackIf;

public class TaskManager
extends
        J2EEServerDependentObjectBase
implements
        TaskManagerMBean
{
    /**
     * Set only by the two constructors that take a callback; in this class it is used solely to
     * build the object name.
     */
    private String                 name_ = null;
    private TaskManagerCallBackIf callback_ = null;

    public TaskManager(TaskManagerCallBackIf callback,
                       String domain,
                       String TaskManagerName,
                       String j2eeSeverName)
    {
        super(domain,
              j2eeSeverName);

        callback_ = callback;
        name_ = TaskManagerName;
        // Example: name "default" and server "standalone" give
        // ":j2eeType=TaskManager,name=default,J2EEServer=standalone"; the string starts at the
        // colon with no domain text here.
        setBaseObjectName(":j2eeType=TaskManager"
                             + ",name=" + name_
                             + ",J2EEServer=" + j2eeSeverName);

        init();
    }

    /**
     * No explicit super call, so the base no-argument constructor runs, and the server name in the
     * object name comes from getJ2eeServerName().
     */
    public TaskManager(TaskManagerCallBackIf callback,
                       String TaskManagerName)
    {
        callback_ = callback;
        name_ = TaskManagerName;
        setBaseObjectName(":j2eeType=TaskManager"
                             + ",name=" + name_
                             + ",J2EEServer=" + getJ2eeServerName());

        init();
    }

    /**
     * callback_ and name_ stay null on this path and no object name is set; only the attribute
     * metadata is declared.
     */
    public TaskManager(Locale loc)
    {
        super(loc);
        init();
    }

    private void init()
    {
        // granularity
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("granularity",
                                        "long",
                                        getLocalizedMessage("taskManager_granularity"),
                                        true,
                                        false,
                                        false));

        // numberOfTasks
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("numberOfTasks",
                                        "long",
                                        getLocalizedMessage("taskManager_numberOfTasks"),
                                        true,
                                        false,
                                        false));

        // taskNames
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("taskNames",
                                        "[Ljava.lang.String;",
                                        getLocalizedMessage("taskManager_taskNames"),
                                        true,
                                        false,
                                        false));

    }

    /**
     * Return the description that's handed to the javax.modelmbean.ModelMBeanInfo
     * at construction time.
     */
    public String getDescription()
    {
        return getLocalizedMessage("taskManager_description");
    }

    public long getgranularity()
    {
        // Each getter returns the callback's value directly, with no caching.
        return callback_.getgranularity();
    }

    public long getnumberOfTasks()
    {
        return callback_.getnumberOfTasks();
    }

    public String[] gettaskNames()
    {
        return callback_.gettaskNames();
    }
}
