/*
 * Turns a five- or six-field schedule into one set of allowed values per field and finds the next
 * second that fits all of them. A missing day-of-week field counts as "*". next walks a Calendar
 * forward, fixing the largest unmatched field first and resetting the smaller ones each time.
 */
package com.dorbevel.server.ejb;

import java.util.BitSet;
import java.util.Calendar;

/**
 * The calendar of a calendar timer, cron-like: "second minute hour dayOfMonth month
 * [dayOfWeek]", each field "*", "*&#47;n", a number, a range "a-b" or a comma list of those
 * (months 1-12, days of week 0-6 with 0 for Sunday).
 */
public class EJBTimerSchedule {
    /**
     * Bounds per field, in the order second, minute, hour, day of month, month, day of week.
     */
    private static final int[][] RANGES = { { 0, 59 }, { 0, 59 }, { 0, 23 }, { 1, 31 }, { 1, 12 }, { 0, 6 } };
    private final BitSet[] fields = new BitSet[6];
    private final String text;

    public EJBTimerSchedule(String text) {
        this.text = text.trim();
        String[] parts = this.text.split("\\s+");
        if (parts.length < 5 || parts.length > 6)
            throw new IllegalArgumentException("A schedule has 5 or 6 fields (second minute hour dayOfMonth month [dayOfWeek]): " + text);
        for (int i = 0; i < 6; i++)
            fields[i] = parse(i < parts.length ? parts[i] : "*", RANGES[i][0], RANGES[i][1]);
    }

    /** A schedule of the int or String field forms; -1 or null stands for "*". */
    public static String toText(Object[] values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values)
            sb.append(v == null || "-1".equals(String.valueOf(v)) ? "*" : String.valueOf(v)).append(' ');
        return sb.toString().trim();
    }

    private static BitSet parse(String field, int min, int max) {
        BitSet set = new BitSet();
        for (String item : field.split(",")) {
            int step = 1;
            int slash = item.indexOf('/');
            if (slash >= 0) {
                step = Integer.parseInt(item.substring(slash + 1));
                item = item.substring(0, slash);
            }
            int from, to;
            if (item.equals("*")) {
                from = min;
                to = max;
            } else if (item.indexOf('-') > 0) {
                from = Integer.parseInt(item.substring(0, item.indexOf('-')));
                to = Integer.parseInt(item.substring(item.indexOf('-') + 1));
            } else
                from = to = Integer.parseInt(item);
            if (from < min || to > max || from > to || step < 1)
                throw new IllegalArgumentException("Schedule field out of range " + min + "-" + max + ": " + item);
            for (int v = from; v <= to; v += step)
                set.set(v);
        }
        return set;
    }

    /**
     * The first time at or after the given one (rounded up to a second) that the schedule
     * names; -1 when none comes within five years.
     */
    public long next(long from) {
        Calendar c = Calendar.getInstance();
        // Rounds up to a whole second, 1500 ms giving 2000, using the default time zone.
        c.setTimeInMillis(((from + 999) / 1000) * 1000);
        // Five 366-day years, so a schedule no date meets, such as day 31 in month 2 only, ends
        // with -1.
        long limit = from + 5L * 366 * 24 * 3600 * 1000;
        while (c.getTimeInMillis() < limit) {
            if (!fields[4].get(c.get(Calendar.MONTH) + 1)) {
                c.add(Calendar.MONTH, 1);
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
            } else if (!fields[3].get(c.get(Calendar.DAY_OF_MONTH)) || !fields[5].get(c.get(Calendar.DAY_OF_WEEK) - 1)) {
                c.add(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
            } else if (!fields[2].get(c.get(Calendar.HOUR_OF_DAY))) {
                c.add(Calendar.HOUR_OF_DAY, 1);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
            } else if (!fields[1].get(c.get(Calendar.MINUTE))) {
                c.add(Calendar.MINUTE, 1);
                c.set(Calendar.SECOND, 0);
            } else if (!fields[0].get(c.get(Calendar.SECOND)))
                c.add(Calendar.SECOND, 1);
            else
                return c.getTimeInMillis();
        }
        return -1;
    }

    public String toString() {
        return text;
    }
}
