/*
 * Base of the thread-pool MBeans, whose attributes are read live from a callback on every call
 * with nothing cached. The constructors differ in where the domain and server name come from.
 */
package oracle.oc4j.admin.management.mbeans;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.oc4j.admin.management.callbackinterfaces.ThreadPoolCallBackIf;

/**
 * The base of the thread-pool MBeans, named {@code :j2eeType=ThreadPool,name=<pool>,J2EEServer=<server>};
 * every figure comes from the pool through its callback.
 */
public abstract class ThreadPool
    extends J2EEServerDependentObjectBase
{
    /**
     * Stays null for the Locale constructor, so every getter needs one of the callback
     * constructors.
     */
    private ThreadPoolCallBackIf callback_ = null;

    protected ThreadPool(ThreadPoolCallBackIf callback, String domain, String name,
                         String j2eeServerName)
    {
        super(domain, j2eeServerName);
        callback_ = callback;
        // For pool "http" on server "home" this gives
        // ":j2eeType=ThreadPool,name=http,J2EEServer=home"; the domain is not part of the base
        // name.
        setBaseObjectName(":j2eeType=ThreadPool,name=" + name + ",J2EEServer=" + j2eeServerName);
    }

    protected ThreadPool(ThreadPoolCallBackIf callback, String name)
    {
        callback_ = callback;
        // Takes the server name from the base class rather than a parameter, after the base's
        // no-argument constructor has run.
        setBaseObjectName(":j2eeType=ThreadPool,name=" + name + ",J2EEServer=" + getJ2eeServerName());
    }

    protected ThreadPool(Locale loc)
    {
        super(loc);
    }

    public int getminPoolSize()
    {
        return callback_.getMinPoolSize();
    }

    public int getmaxPoolSize()
    {
        return callback_.getMaxPoolSize();
    }

    /**
     * Pool size is reported as a long, while the minimum and maximum are ints.
     */
    public long getpoolSize()
    {
        return callback_.getPoolSize();
    }

    public long getkeepAliveTime()
    {
        return callback_.getKeepAliveTime();
    }

    public int getqueueSize()
    {
        return callback_.getQueueSize();
    }

    public boolean getdebug()
    {
        return callback_.getDebug();
    }

    public int getqueueCapacity()
    {
        return callback_.getQueueCapacity();
    }

    public String[] getexecutingThreadNames()
    {
        return callback_.getExecutingThreadNames();
    }

    public Set getexecutingUsers()
    {
        return callback_.getExecutingUsers();
    }

    public Map getapplicationsInUse()
    {
        return callback_.getApplicationsInUse();
    }

    public String getname()
    {
        return callback_.getName();
    }
}
