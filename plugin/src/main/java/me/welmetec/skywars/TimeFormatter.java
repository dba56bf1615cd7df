/*
 * Builds expiry times from the local Calendar and turns lengths in milliseconds into text, either
 * a mm:ss clock or a compact days, hours, minutes and seconds string. The expiry helpers return
 * epoch milliseconds, while formatDuration and getTimeUntil share one breakdown, the second
 * measuring from the current time to a given epoch.
 */
package me.welmetec.skywars;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class TimeFormatter {
	
	private static long getExpireMonth() {
		Calendar cooldown = Calendar.getInstance();
		// The day is set to the month's last day and HOUR_OF_DAY to 24, which a lenient Calendar
		// carries forward to 00:00 of the following day; for a 30-day month it moves to day 30,
		// then hour 24 rolls into day 1 of the next month.
		cooldown.set(Calendar.DAY_OF_MONTH, cooldown.getActualMaximum(Calendar.DAY_OF_MONTH));
		cooldown.set(Calendar.HOUR_OF_DAY, 24);
		cooldown.set(Calendar.MINUTE, 00);
		cooldown.set(Calendar.SECOND, 00);
		return cooldown.getTimeInMillis();
	}

	/**
	 * Midnight at the start of today, local time, moved by days: 1 gives the start of tomorrow, 0
	 * gives a moment already past, and a negative count goes backward.
	 */
	public static long getExpireIn(int days) {
		Calendar cooldown = Calendar.getInstance();
		cooldown.set(Calendar.HOUR_OF_DAY, 0);
		cooldown.set(Calendar.MINUTE, 00);
		cooldown.set(Calendar.SECOND, 00);
		cooldown.add(Calendar.DAY_OF_MONTH, days);
		return cooldown.getTimeInMillis();
	}

	/**
	 * Minutes and seconds of a length in milliseconds, such as "01:20". The format reads the
	 * length in UTC, so the server's time zone does not shift it.
	 */
	public static String formatClock(long millis) {
		// Lengths of an hour or more wrap, since only minutes and seconds are printed: 3,680,000
		// ms is 61 minutes 20 seconds and shows as "01:20".
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(millis);
	}
	
	@SuppressWarnings("unused")
	private static String getTimeUntil(long epoch) {
		// Negative when the epoch is already past, which the breakdown below turns into "Expired".
		long remainingMillis = epoch - System.currentTimeMillis();
		long day = remainingMillis, hour = remainingMillis, minute = remainingMillis;
		long second = (long) Math.ceil(remainingMillis / 1000.0);
		StringBuilder builder = new StringBuilder(40);
		if ((day = second / 86400) > 0L) {
			builder.append(new StringBuilder(String.valueOf(day)).append((day > 1) ? "d " : "d ").toString());
			second -= day * 86400;
		}
		if ((hour = second / 3600) > 0L) {
			builder.append(new StringBuilder(String.valueOf(hour)).append((hour > 1) ? "h " : "h ").toString());
			second -= hour * 3600;
		}
		if ((minute = second / 60) > 0L) {
			builder.append(new StringBuilder(String.valueOf(minute)).append((minute > 1) ? "m " : "m ").toString());
			second -= minute * 60;
		}
		if (second > 0L)
			builder.append(new StringBuilder(String.valueOf(second)).append((second > 1) ? "s " : "s ").toString());
		if (builder.length() > 1)
			builder.replace(builder.length() - 1, builder.length(), "");
		else
			builder = new StringBuilder("Expired");
		return builder.toString();
	}
	
	/**
	 * Rounds up to whole seconds, then takes off days, hours and minutes in turn, printing only
	 * units above zero: 90,500 ms becomes 91 seconds, giving "1m 31s", and 3,600,000 ms gives
	 * "1h". The trailing space is cut; zero or negative input prints nothing, so the result is
	 * "Expired".
	 */
	public static String formatDuration(long ms) {
		long day = ms, hour = ms, minute = ms;
		long second = (long) Math.ceil(ms / 1000.0);
		StringBuilder sb = new StringBuilder(40);
		if ((day = second / 86400) > 0L) {
			sb.append(new StringBuilder(String.valueOf(day)).append((day > 1) ? "d " : "d ").toString());
			second -= day * 86400;
		}
		if ((hour = second / 3600) > 0L) {
			sb.append(new StringBuilder(String.valueOf(hour)).append((hour > 1) ? "h " : "h ").toString());
			second -= hour * 3600;
		}
		if ((minute = second / 60) > 0L) {
			sb.append(new StringBuilder(String.valueOf(minute)).append((minute > 1) ? "m " : "m ").toString());
			second -= minute * 60;
		}
		if (second > 0L)
			sb.append(new StringBuilder(String.valueOf(second)).append((second > 1) ? "s " : "s ").toString());
		if (sb.length() > 1)
			sb.replace(sb.length() - 1, sb.length(), "");
		else
			sb = new StringBuilder("Expired");
		return sb.toString();
	}
}
