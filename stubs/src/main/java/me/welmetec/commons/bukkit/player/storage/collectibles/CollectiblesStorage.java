/* Stand-in for the maker's commons plug-in TCommons (an account's collectibles,
   BukkitAccount.getCollectibles()): one part per minigame; only SkyWars is used. */
package me.welmetec.commons.bukkit.player.storage.collectibles;

import me.welmetec.commons.bukkit.player.storage.collectibles.skywars.SkyWarsCollectibles;

public class CollectiblesStorage {

	private final SkyWarsCollectibles skyWars = new SkyWarsCollectibles();

	public SkyWarsCollectibles getSkyWars() {
		return skyWars;
	}
}
