/*
 * Lets the server selectors skip servers that cannot take a player right now.
 */
package me.welmetec.skywars;

public interface Joinable {

	boolean isJoinable();
}
