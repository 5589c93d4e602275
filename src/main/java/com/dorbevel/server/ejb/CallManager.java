package com.dorbevel.server.ejb;

/**
 * Counts the calls in progress on a bean, so that stopping the bean can wait for them.
 */
public class CallManager {
    private int active;

    public synchronized void beginMethodCall() {
        active++;
    }

    public synchronized void endMethodCall() {
        if (--active == 0)
            notifyAll();
    }

    public synchronized int getActiveCalls() {
        return active;
    }

    /**
     * Waits until no call is in progress or the time is up; the calls still active.
     */
    public synchronized int waitForCalls(long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        while (active > 0 && System.currentTimeMillis() < end)
            wait(Math.max(1, end - System.currentTimeMillis()));
        return active;
    }
}
