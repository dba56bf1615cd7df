/*
 * Builds deadline timestamps at local midnight with Calendar and formats millisecond spans as
 * compact text such as "1d 2h 3m 4s". Both formatters share the same algorithm: round up to whole
 * seconds, peel off days, hours and minutes, and omit zero parts.
 */
package me.welmetec.skywars;

import java.util.Calendar;

public final class TimeUtils {

    public static long endOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The lenient Calendar rolls hour 24 over to 00:00 of the next day, so the result is the
        // start of the next month's first day.
        c.set(Calendar.HOUR_OF_DAY, 24);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    public static long timeAfterDays(final int days) {
        Calendar c = Calendar.getInstance();
        // Hour 24 gives tonight's midnight; the loop then adds days - 1 more days, e.g. 3 gives
        // midnight plus 48 hours, and 0 or 1 both give tonight's midnight.
        c.set(Calendar.HOUR_OF_DAY, 24);

        for (int i = 0; i < days - 1; i++)
            c.add(Calendar.HOUR, 24);

        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    public static String formatRemaining(final long end) {
        // Partial seconds round up, so 1500 ms left counts as 2 s; 90061 s formats as "1d 1h 1m
        // 1s".
        long remaining = end - System.currentTimeMillis(), seconds = (long) Math.ceil(remaining / 1000.0);
        StringBuilder str = new StringBuilder(40);
        if (seconds / 86400 > 0) {
            str.append(seconds / 86400 + "d ");
            seconds -= (seconds / 86400) * 86400;
        }

        if (seconds / 3600 > 0) {
            str.append(seconds / 3600 + "h ");
            seconds -= (seconds / 3600) * 3600;
        }

        if (seconds / 60 > 0) {
            str.append(seconds / 60 + "m ");
            seconds -= (seconds / 60) * 60;
        }

        if (seconds > 0)
            str.append(seconds + "s ");

        // Trims the trailing space; an empty builder means zero or negative time remaining and
        // becomes "Expired".
        if (str.length() > 1) str.replace(str.length() - 1, str.length(), "");
        else str = new StringBuilder("Expired");

        return str.toString();
    }

    public static String formatDuration(long duration) {
        // Same rounding and formatting as formatRemaining, applied to a plain duration, so 0 also
        // gives "Expired".
        duration = (long) Math.ceil(duration / 1000.0);
        StringBuilder str = new StringBuilder(40);
        if (duration / 86400 > 0) {
            str.append(duration / 86400 + "d ");
            duration -= (duration / 86400) * 86400;
        }

        if (duration / 3600 > 0) {
            str.append(duration / 3600 + "h ");
            duration -= (duration / 3600) * 3600;
        }

        if (duration / 60 > 0) {
            str.append(duration / 60 + "m ");
            duration -= (duration / 60) * 60;
        }

        if (duration > 0)
            str.append(duration + "s ");

        if (str.length() > 1) str.replace(str.length() - 1, str.length(), "");
        else str = new StringBuilder("Expired");

        return str.toString();
    }
}
