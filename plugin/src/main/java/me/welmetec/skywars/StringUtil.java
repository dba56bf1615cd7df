package me.welmetec.skywars;

import org.bukkit.ChatColor;

/**
 * Text helpers: colour codes, joining and numbers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static String translateAlternateColorCodes(final char altColorChar, final String text) {
		return ChatColor.translateAlternateColorCodes(altColorChar, text);
	}

	/**
	 * {@code &} colour codes to {@code §}.
	 */
	public static String translateColors(final String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * {@code §} back to {@code &}, as the messages file is written.
	 */
	public static String toConfig(final String text) {
		return text.replace('§', '&');
	}

	public static String stripColors(final String text) {
		return ChatColor.stripColor(text);
	}

	/**
	 * The colour codes in force at the end of the text, e.g. of a display name.
	 */
	public static String getLastColors(final String text) {
		return ChatColor.getLastColors(text);
	}

	/**
	 * True when every character is a digit (so also for an empty text).
	 */
	public static boolean isNumeric(final String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static String join(final Object[] array, final String separator) {
		return join(array, 0, separator);
	}

	/**
	 * Joins from index {@code start} on, e.g. the command arguments after the sub-command.
	 */
	public static String join(final Object[] array, final int start, final String separator) {
		final StringBuilder sb = new StringBuilder();
		for (int i = start; i < array.length; i++) {
			if (i > start) {
				sb.append(separator);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}

	public static String join(final Iterable<?> values, final String separator) {
		final StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Object value : values) {
			if (!first) {
				sb.append(separator);
			}
			sb.append(value);
			first = false;
		}
		return sb.toString();
	}

	public static String repeat(final String text, final int count) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(text);
		}
		return sb.toString();
	}
}
