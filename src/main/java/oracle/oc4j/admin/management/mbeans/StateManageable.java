package oracle.oc4j.admin.management.mbeans;

import oracle.oc4j.admin.management.mbeans.proxies.StateManageableProxy;

/**
 * Lifecycle contract for managed objects: start, stop and recursive start, plus the last start
 * time and the current running state.
 */
public interface StateManageable
extends
        StateManageableProxy
{

    /**
     * Start this object.
     */
    public void start();

    /**
     * Stop this object.
     */
    public void stop();

    /**
     * Start this object together with the objects it contains.
     */
    public void startRecursive();

    /**
     * Time corresponding to the last time
     * this object was started.
     */
    public long getstartTime();

    /**
     * Get the running state of the instance.
     */
    public int getstate();
}
