/*
 * Starts the arena of the player's account, but only while it is WAITING; a missing account or
 * arena does nothing.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.entity.Player;

public final class ArenaStartHelper {
	
	public static void startArenaIfWaiting(Player player) {
		MAccount account;
		if ((account = Hologram.getAccounts().getAccount(player)) != null && account.getArena() != null && account.getArena().getState() == ArenaState.WAITING)
			account.getArena().start();
	}
}
