/*
 * Holds one timer's state and drives its expirations on the scheduler of EJBTimerServiceImpl.
 * schedule queues expire for nextTimeout. expire calls the home's timeout callback, then either
 * marks the timer EXPIRED and drops it from the home's timer map, or stores the next time and
 * schedules again. state and nextTimeout are volatile so the getters read them without the lock
 * that schedule, cancelQuietly and the end of expire take.
 */
package com.dorbevel.server.ejb;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.TimerHandle;

import oracle.j2ee.ejb.timer.EJBTimer;

/**
 * A timer of a bean: single-action, interval or calendar (a schedule), with its name and info;
 * for an entity, the primary key of the entity it calls back.
 */
public class EJBTimerImpl implements EJBTimer {
    public static final int ACTIVE = 1, EXPIRED = 2, CANCELLED = 3;
    /**
     * Shared by every timer of this class, so ids stay distinct across homes and can key each
     * home's timer map; the first is 1.
     */
    private static final AtomicLong ids = new AtomicLong();

    private final long id = ids.incrementAndGet();
    private final AbstractEJBHome home;
    private final Object primaryKey;
    private final String name;
    private final Serializable info;
    private final long interval;
    private final EJBTimerSchedule schedule;
    private volatile long nextTimeout;
    private volatile int state = ACTIVE;
    /**
     * Assigned and cancelled only while holding this object's lock.
     */
    private ScheduledFuture future;

    EJBTimerImpl(AbstractEJBHome home, Object primaryKey, long first, long interval, EJBTimerSchedule schedule, String name, Serializable info) {
        this.home = home;
        this.primaryKey = primaryKey;
        this.nextTimeout = first;
        this.interval = interval;
        this.schedule = schedule;
        this.name = name;
        this.info = info;
    }

    public long getTimerId() { return id; }
    public int getState() { return state; }
    public boolean isActive() { return state == ACTIVE; }
    public boolean isCancelled() { return state == CANCELLED; }
    public String getName() { return name; }
    Object getPrimaryKey() { return primaryKey; }

    private void checkActive() {
        if (state != ACTIVE)
            throw new NoSuchObjectLocalException("Timer " + id + " has " + (state == CANCELLED ? "been cancelled" : "expired"));
    }

    public void cancel() {
        checkActive();
        cancelQuietly();
    }

    /**
     * Skips the check in cancel, so it also works on an expired or cancelled timer; cancel(false)
     * lets a callback already running finish.
     */
    synchronized void cancelQuietly() {
        state = CANCELLED;
        if (future != null)
            future.cancel(false);
        home.getTimers().remove(Long.valueOf(id));
    }

    public long getTimeRemaining() {
        checkActive();
        return Math.max(0, nextTimeout - System.currentTimeMillis());
    }

    public Date getNextTimeout() {
        checkActive();
        return new Date(nextTimeout);
    }

    public Serializable getInfo() {
        checkActive();
        return info;
    }

    public TimerHandle getHandle() {
        checkActive();
        throw new IllegalStateException("Timer handles are not supported: the server keeps no timers across restarts");
    }

    /**
     * Schedules the next expiration on the container's timer thread.
     */
    synchronized void schedule() {
        if (state == ACTIVE)
            future = EJBTimerServiceImpl.SCHEDULER.schedule(this::expire, Math.max(0, nextTimeout - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }

    /**
     * Calls the bean back and schedules the next expiration of a repeating timer; a
     * single-action timer expires.
     */
    private void expire() {
        if (state != ACTIVE)
            return;
        // Worked out before the callback. A calendar timer searches from one second later, so
        // 10:00:00 never yields 10:00:00 again. An interval timer adds to the planned time, so
        // 60000 after 10:00:00 gives 10:01:00 however long the callback ran. -1, for a
        // single-action timer or a schedule with no next date, ends the timer.
        long next = schedule != null ? schedule.next(nextTimeout + 1000) : interval > 0 ? nextTimeout + interval : -1;
        try {
            home.timeout(this);
        } catch (Throwable t) {
            com.dorbevel.server.ejb.logging.EJBTimerMessages.warningException(home.getDescriptor(), t instanceof Exception ? (Exception) t : new Exception(t));
        }
        synchronized (this) {
            // Rechecked under the lock so a cancel made during the callback stops any
            // rescheduling.
            if (state != ACTIVE)
                return;
            if (next < 0) {
                state = EXPIRED;
                home.getTimers().remove(Long.valueOf(id));
            } else {
                nextTimeout = next;
                schedule();
            }
        }
    }

    public String toString() {
        return "timer " + id + (name != null ? " '" + name + "'" : "") + " of " + home.getDescriptor().getName();
    }
}
