/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.compatibility.Sound):
   a sound by one name on every server version (1.8 name, else the 1.9 name). */
package me.welmetec.commons.bukkit.compatibility;

import org.bukkit.entity.Player;

public enum Sound {

	CHEST_OPEN("BLOCK_CHEST_OPEN"),
	ENDERMAN_TELEPORT("ENTITY_ENDERMEN_TELEPORT"),
	ITEM_PICKUP("ENTITY_ITEM_PICKUP");

	private final String name19;

	Sound(String name19) {
		this.name19 = name19;
	}

	public org.bukkit.Sound bukkit() {
		try {
			return org.bukkit.Sound.valueOf(name());
		} catch (IllegalArgumentException e) {
			return org.bukkit.Sound.valueOf(name19);
		}
	}

	public void play(Player player, float volume, float pitch) {
		player.playSound(player.getLocation(), bukkit(), volume, pitch);
	}
}
