/*
 * Describes a system thread pool for a model MBean: every constructor hands the callback and
 * naming values to ThreadPool and then calls init, which declares the attributes the MBean shows.
 * Every declared attribute is read-only, since its writable flag is false. minPoolSize,
 * maxPoolSize, keepAliveTime and debug carry a persistPolicy OnUpdate descriptor map, while the
 * rest are declared without one.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.management.modelmbean.ModelMBeanAttributeInfo;

import oracle.oc4j.admin.management.callbackinterfaces.ThreadPoolCallBackIf;

/**
 * System thread pool MBean.
 */
public class SystemThreadPool
extends
        ThreadPool
{
    /**
     * The three String names are passed to ThreadPool unchanged; no null or empty check happens
     * here.
     */
    public SystemThreadPool(ThreadPoolCallBackIf callback,
                            String domain,
                            String threadPoolName,
                            String j2eeSeverName)
    {

        // j2eeSeverName is passed through as spelled; this path gives domain, pool name and server
        // name, while the two-argument constructor below gives only the callback and pool name.
        super(callback,
              domain,
              threadPoolName,
              j2eeSeverName);

        init();
    }

    /**
     * Only the callback and pool name are given; domain and server name are left to ThreadPool's
     * two-argument constructor.
     */
    public SystemThreadPool(ThreadPoolCallBackIf callback,
                            String threadPoolName)
    {
        super(callback,
              threadPoolName);

        init();
    }

    /**
     * Passes only the locale; init still runs, so the declared attributes match the other paths.
     */
    public SystemThreadPool(Locale loc)
    {
        super(loc);

        init();
    }

    /**
     * Declares eleven attributes, each readable, not writable and not is-style (the last three
     * flags). Types are given as strings: primitive names such as "int" for primitives, and the
     * JVM array descriptor "[Ljava.lang.String;" for String[].
     */
    private void init()
    {
        // Holds the descriptor properties for configuration attributes; poolSize, queueSize,
        // queueCapacity and the other run-time figures are declared without it.
        Map persistenceDescriptorProperties;
        persistenceDescriptorProperties = new HashMap();
        // persistPolicy OnUpdate is the model MBean descriptor setting for persisting an attribute
        // each time it is updated. One map object is shared by all four persisted attributes, so a
        // key added here applies to each of them.
        persistenceDescriptorProperties.put("persistPolicy", "OnUpdate");

        // minPoolSize
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("minPoolSize",
                                        "int",
                                        getLocalizedMessage("threadpool_MinPoolSize"),
                                        true,
                                        false,
                                        false),
            persistenceDescriptorProperties);

        // maxPoolSize
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("maxPoolSize",
                                        "int",
                                        getLocalizedMessage("threadpool_MaxPoolSize"),
                                        true,
                                        false,
                                        false),
            persistenceDescriptorProperties);

        // poolSize
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("poolSize",
                                        "long",
                                        getLocalizedMessage("threadpool_PoolSize"),
                                        true,
                                        false,
                                        false));

        // keepAliveTime
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("keepAliveTime",
                                        "long",
                                        getLocalizedMessage("threadpool_KeepAliveTime"),
                                        true,
                                        false,
                                        false),
            persistenceDescriptorProperties);

        // queue size
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("queueSize",
                                        "int",
                                        getLocalizedMessage("threadpool_QueueSize"),
                                        true,
                                        false,
                                        false));

        // debug
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("debug",
                                        "boolean",
                                        getLocalizedMessage("threadpool_Debug"),
                                        true,
                                        false,
                                        false),
            persistenceDescriptorProperties);

        // QueueCapacity
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("queueCapacity",
                                        "int",
                                        getLocalizedMessage("threadpool_QueueCapacity"),
                                        true,
                                        false,
                                        false));

        // ExecutingThreadNames
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("executingThreadNames",
                                        "[Ljava.lang.String;",
                                        getLocalizedMessage("threadpool_ExecutingThreadNames"),
                                        true,
                                        false,
                                        false));

        // executingUsers
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("executingUsers",
                                        "java.util.Set",
                                        getLocalizedMessage("threadpool_executingUsers"),
                                        true,
                                        false,
                                        false));

       // applicationsInUse
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("applicationsInUse",
                                        "java.util.Map",
                                        getLocalizedMessage("threadpool_ApplicationsInUse"),
                                        true,
                                        false,
                                        false));

        // name
        addModelMBeanAttributeInfo(
            new ModelMBeanAttributeInfo("name",
                                        "java.lang.String",
                                        getLocalizedMessage("threadpool_Name"),
                                        true,
                                        false,
                                        false));
    }
}
