package com.oracle.bricks;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards the state of a local object. Readers and writers of single values acquire it shared;
 * a thread that needs the whole state still (to build a replication message) freezes it, which
 * waits until no other thread holds it and keeps others out until thaw. Shared acquires nest,
 * and the freezing thread may acquire while it holds the freeze.
 */
public class StateChangeSync {
    private final Object monitor = new Object();
    private final Map holds = new HashMap();
    private int shared;
    private int pendingFreezes;
    private Thread freezer;

    private int holds(Thread t) {
        Integer n = (Integer) holds.get(t);
        return n == null ? 0 : n.intValue();
    }

    public synchronized void acquire() throws InterruptedException {
        Thread t = Thread.currentThread();
        int mine = holds(t);
        // a thread that holds the sync, or the freezer itself, is let through
        while (freezer != t && mine == 0 && (freezer != null || pendingFreezes > 0)) {
            wait();
        }
        holds.put(t, Integer.valueOf(mine + 1));
        shared++;
    }

    public synchronized void release() {
        Thread t = Thread.currentThread();
        int mine = holds(t);
        if (mine == 0) {
            throw new IllegalStateException("release without acquire");
        }
        if (mine == 1) {
            holds.remove(t);
        } else {
            holds.put(t, Integer.valueOf(mine - 1));
        }
        shared--;
        notifyAll();
    }

    /**
     * Waits until no other thread holds the sync, then keeps them out until thaw.
     * @return the monitor the caller synchronizes on while frozen
     */
    public synchronized Object freeze() throws InterruptedException {
        Thread t = Thread.currentThread();
        pendingFreezes++;
        try {
            while (freezer != null || shared > holds(t)) {
                wait();
            }
        } finally {
            pendingFreezes--;
            notifyAll();
        }
        freezer = t;
        return monitor;
    }

    public synchronized void thaw() {
        if (freezer == Thread.currentThread()) {
            freezer = null;
            notifyAll();
        }
    }
}
