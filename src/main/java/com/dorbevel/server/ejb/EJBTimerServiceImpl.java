/*
 * Creates the timers of one bean, or of one entity when a primary key is given, and lists or
 * cancels them. Each public overload turns its arguments into three things and passes them to the
 * private create: an absolute first expiration in epoch milliseconds, an interval (0 for one-shot
 * and calendar timers) and an optional parsed schedule. That create registers the timer in the
 * home's shared timer map and then schedules it. getTimers filters that shared map by activity and
 * primary key, and cancelAll cancels the timers it returns.
 */
package com.dorbevel.server.ejb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import oracle.j2ee.ejb.timer.EJBTimer;
import oracle.j2ee.ejb.timer.EJBTimerService;

/**
 * The timer service of a bean (of one entity when it has a primary key): creates its
 * single-action, interval, named and calendar timers and lists the active ones. Expired timers
 * call the bean's timeout method on the container's timer thread.
 */
public class EJBTimerServiceImpl implements EJBTimerService {
    /**
     * A single thread runs its tasks one at a time; the daemon flag keeps it from holding the JVM
     * open.
     */
    static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "EJB timers");
        t.setDaemon(true);
        return t;
    });

    private final AbstractEJBHome home;
    /**
     * Null means the bean-wide service; getTimers then matches only timers whose own key is null.
     */
    private final Object primaryKey;

    EJBTimerServiceImpl(AbstractEJBHome home, Object primaryKey) {
        this.home = home;
        this.primaryKey = primaryKey;
    }

    /**
     * first is an absolute time, not a delay; the negative check also catches a null Date's
     * absence only through at().
     */
    private EJBTimer create(long first, long interval, EJBTimerSchedule schedule, String name, Serializable info) {
        if (first < 0 || interval < 0)
            throw new IllegalArgumentException("A negative duration or interval");
        home.checkRunningState();
        EJBTimerImpl timer = new EJBTimerImpl(home, primaryKey, first, interval, schedule, name, info);
        // The timer is put in the home's map before schedule(), so it is already listed when it
        // becomes scheduled.
        home.getTimers().put(Long.valueOf(timer.getTimerId()), timer);
        timer.schedule();
        return timer;
    }

    private static long at(Date date) {
        if (date == null)
            throw new IllegalArgumentException("No expiration date");
        return date.getTime();
    }

    private EJBTimer create(String schedule, String name, Serializable info) {
        EJBTimerSchedule s = new EJBTimerSchedule(schedule);
        // A negative result means the schedule has no expiration after now, so the timer is
        // refused instead of being scheduled at a negative time.
        long first = s.next(System.currentTimeMillis());
        if (first < 0)
            throw new IllegalArgumentException("The schedule never expires: " + schedule);
        // Interval 0: a calendar timer's later expirations come from the schedule, not a fixed
        // period.
        return create(first, 0, s, name, info);
    }

    public javax.ejb.Timer createTimer(long duration, Serializable info) {
        return createTimer(duration, (String) null, info);
    }

    public javax.ejb.Timer createTimer(long initialDuration, long intervalDuration, Serializable info) {
        return createTimer(initialDuration, intervalDuration, null, info);
    }

    public javax.ejb.Timer createTimer(Date expiration, Serializable info) {
        return createTimer(expiration, (String) null, info);
    }

    public javax.ejb.Timer createTimer(Date initialExpiration, long intervalDuration, Serializable info) {
        return createTimer(initialExpiration, intervalDuration, null, info);
    }

    public EJBTimer createTimer(long intervalDuration, String name, Serializable info) {
        if (intervalDuration < 0)
            throw new IllegalArgumentException("A negative duration");
        // For example, a duration of 5000 at time T gives a first expiration of T + 5000 and
        // interval 0, a one-shot timer.
        return create(System.currentTimeMillis() + intervalDuration, 0, null, name, info);
    }

    public EJBTimer createTimer(long initialDuration, long intervalDuration, String name, Serializable info) {
        if (initialDuration < 0)
            throw new IllegalArgumentException("A negative duration");
        return create(System.currentTimeMillis() + initialDuration, intervalDuration, null, name, info);
    }

    public EJBTimer createTimer(Date expiration, String name, Serializable info) {
        return create(at(expiration), 0, null, name, info);
    }

    public EJBTimer createTimer(Date initialExpiration, long intervalDuration, String name, Serializable info) {
        return create(at(initialExpiration), intervalDuration, null, name, info);
    }

    public EJBTimer createTimer(String schedule, Serializable info) {
        return create(schedule, null, info);
    }

    public EJBTimer createTimer(String calendarString, String name, Serializable info) {
        return create(calendarString, name, info);
    }

    public EJBTimer createTimer(int second, int minute, int hour, int dayOfMonth, int month, String name, Serializable info) {
        // The separate fields are joined into schedule text by toText and then take the same path
        // as a string schedule.
        return create(EJBTimerSchedule.toText(new Object[] { second, minute, hour, dayOfMonth, month }), name, info);
    }

    public EJBTimer createTimer(String second, String minute, String hour, String dayOfMonth, String month, String name, Serializable info) {
        return create(EJBTimerSchedule.toText(new Object[] { second, minute, hour, dayOfMonth, month }), name, info);
    }

    public EJBTimer createTimer(int second, int minute, int hour, int dayOfMonth, int month, int dayOfWeek, String name, Serializable info) {
        return create(EJBTimerSchedule.toText(new Object[] { second, minute, hour, dayOfMonth, month, dayOfWeek }), name, info);
    }

    public EJBTimer createTimer(String second, String minute, String hour, String dayOfMonth, String month, String dayOfWeek,
                                String name, Serializable info) {
        return create(EJBTimerSchedule.toText(new Object[] { second, minute, hour, dayOfMonth, month, dayOfWeek }), name, info);
    }

    /**
     * The active timers of the bean (of the entity).
     */
    public Collection getTimers() {
        Collection result = new ArrayList();
        for (Iterator i = home.getTimers().values().iterator(); i.hasNext();) {
            EJBTimerImpl timer = (EJBTimerImpl) i.next();
            // Inactive timers stay out even if still in the home's map.
            if (timer.isActive() && (primaryKey == null ? timer.getPrimaryKey() == null : primaryKey.equals(timer.getPrimaryKey())))
                result.add(timer);
        }
        return result;
    }

    /**
     * Cancels the timers of the bean (of the entity).
     */
    public void cancelAll() {
        // Iterates over the copied list from getTimers, so cancelling cannot disturb the
        // iteration.
        for (Iterator i = getTimers().iterator(); i.hasNext();)
            ((EJBTimerImpl) i.next()).cancelQuietly();
    }
}
