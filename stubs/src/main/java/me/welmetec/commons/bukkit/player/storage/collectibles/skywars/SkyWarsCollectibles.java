/* Stand-in for the maker's commons plug-in TCommons (the SkyWars part of an account's
   collectibles, BukkitAccount.getCollectibles().getSkyWars()): its kits, abilities and cages. */
package me.welmetec.commons.bukkit.player.storage.collectibles.skywars;

public class SkyWarsCollectibles {

	private final KitStorage kits = new KitStorage();
	private final AbilityStorage abilities = new AbilityStorage();
	private final CagesStorage cages = new CagesStorage();

	public KitStorage getKits() {
		return kits;
	}

	public AbilityStorage getAbilities() {
		return abilities;
	}

	public CagesStorage getCagesStorage() {
		return cages;
	}
}
