/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.items.CommonItem):
   an item a minigame uploads to the network catalogue (kits, abilities, cages). */
package me.welmetec.commons.bukkit.items;

import me.welmetec.commons.bukkit.player.BukkitAccount;

public abstract class CommonItem {

	/** Gives the item to the account; returns whether it was given. */
	public abstract boolean give(BukkitAccount account);

	/** The game mode the item belongs to ("all" when any). */
	public String getMode() {
		return "all";
	}

	/** The kind of item. */
	public String getType() {
		return getClass().getSimpleName();
	}
}
