/*
 * Refreshes the display names of both arena enums from the current Language values in one call.
 */
package me.welmetec.skywars;

public final class Translator {
    public static void translateAll() {
		ArenaMode.translate();
		ArenaState.translate();
    }
}
