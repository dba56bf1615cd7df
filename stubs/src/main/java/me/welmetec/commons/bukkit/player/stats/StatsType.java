/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.player.stats.StatsType):
   the kind of stats row an account holds; each names its table, the slot holding its coins and
   the values of a new row. */
package me.welmetec.commons.bukkit.player.stats;

public enum StatsType {

	/** Row of `tskywars`: slot i is column i+1 (0..9 kills/wins/assists/plays/deaths, 10 coins,
	 *  11 map-pick expiry, 12 favourite maps, 13 selections "soloKit:teamKit ; soloAbility:teamAbility ; cage"). */
	SKYWARS("tskywars", 10, new Object[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0L, "", "Default:Default ; Default:Default ; Default"});

	private final String table;
	private final int coinsSlot;
	private final Object[] defaults;

	StatsType(String table, int coinsSlot, Object[] defaults) {
		this.table = table;
		this.coinsSlot = coinsSlot;
		this.defaults = defaults;
	}

	public String getTable() {
		return table;
	}

	public int getCoinsSlot() {
		return coinsSlot;
	}

	public Object[] getDefaults() {
		return defaults.clone();
	}
}
