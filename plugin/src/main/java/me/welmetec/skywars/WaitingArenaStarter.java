/*
 * Starts the arena of the player's account only while that arena is WAITING; otherwise does
 * nothing.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.room.player.RAccount;

import org.bukkit.entity.Player;

public final class WaitingArenaStarter {

	public static void startIfWaiting(Player p) {
		RAccount acc = (GameSetup.getAccountManager().getAccount(p));
		if (acc != null && acc.getArena() != null && acc.getArena().getState() == ArenaState.WAITING) {
			acc.getArena().start();
		}
	}
}
