/*
 * Adapts the SkyWars Account calls for a multi-arena player by forwarding nearly all of them to
 * the MAccount fetched in the constructor and to its Bukkit account. Only the box history and the
 * delivery claims are held here. The constructor reads the tskywar row for the UUID, or creates
 * one if there is none, and save writes back just those two objects. Stats are read by slot from
 * one SKYWARS statistics list. Selections are turned into the commons Kit, Cage and Ability types
 * by matching names, and the selected cage is turned back the same way.
 */
package me.welmetec.skywars.multiarena.player;

import java.util.UUID;

import javax.sql.rowset.CachedRowSet;

import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.commons.bukkit.player.storage.collectibles.skywars.AbilityStorage;
import me.welmetec.commons.bukkit.player.storage.collectibles.skywars.CagesStorage;
import me.welmetec.commons.bukkit.player.storage.collectibles.skywars.KitStorage;
import me.welmetec.skywars.Ability;
import me.welmetec.skywars.Account;
import me.welmetec.skywars.AccountManager2;
import me.welmetec.skywars.AchievementType;
import me.welmetec.skywars.Arena;
import me.welmetec.skywars.ArenaMode;
import me.welmetec.skywars.BoxHistory;
import me.welmetec.skywars.Cage;
import me.welmetec.skywars.DatabaseBackend;
import me.welmetec.skywars.DeliveryMenu;
import me.welmetec.skywars.Kit;
import me.welmetec.skywars.Language;
import me.welmetec.skywars.commons.achievement.Achievement;

/**
 * Part 001's account of a MULTIARENA player, read and written through the player's MAccount (loaded
 * first) and its TCommons account: one coin balance, one fragment count, one set of stats (slots 0..9:
 * solo/team kills, wins, assists, plays, deaths), collectibles and selections. The box history and the
 * delivery claims, which neither holds, are kept in part 001's table tskywar.
 */
public final class MultiArenaAccount extends Account {

	private final MAccount account;
	private final BoxHistory boxes;
	private final DeliveryMenu deliveries;

	public MultiArenaAccount(UUID uuid, String name) throws Exception {
		super(uuid, name);
		account = AccountManager2.getInstance().getLoadedAccount(uuid);
		CachedRowSet rs;
		// A null result means no row exists for this UUID, so a fresh row is inserted and both
		// local objects start empty instead of reading columns back.
		if ((rs = DatabaseBackend.getInstance().query("SELECT * FROM tskywar WHERE id = ?", uuid.toString())) == null) {
			// Values follow the column list, 25 in all: the colored name gets the "&7" prefix, the
			// twelve counters from solokills to mfrag start at 0, and the seven collection columns
			// start empty. lastmap takes the current time in milliseconds, mapfavorites is empty
			// and options gets a fixed default string.
			DatabaseBackend.getInstance().execute("INSERT INTO tskywar (id, name, coloredName, solokills, solowins, teamkills, teamwins, soloassists, teamassists, soloplays, teamplays, solodeaths, teamdeaths, coins, mfrag, kits, abilities, cages, achievements, delivery, boxies, lastboxrewards, lastmap, mapfavorites, options)" +
					"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", uuid.toString(), name, "&7" + name, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", "", "", "", "", "", "", System.currentTimeMillis(), "", "true, default:default, default, default:default");
			// These empty strings match the delivery, boxies and lastboxrewards columns that were
			// just inserted empty.
			boxes = new BoxHistory("", "");
			deliveries = new DeliveryMenu("");
		} else {
			boxes = new BoxHistory(rs.getString("boxies"), rs.getString("lastboxrewards"));
			deliveries = new DeliveryMenu(rs.getString("delivery"));
		}
	}

	@Override
	public void save() {
		// Only the three columns this class holds are written. Coins, stats, collectibles and
		// selections go through the MAccount and its Bukkit account and are not written by this
		// method.
		DatabaseBackend.getInstance().execute("UPDATE tskywar SET delivery = ?, boxies = ?, lastboxrewards = ? WHERE id = ?",
				deliveries.toString(), boxes.toString(), boxes.getLastItemsText(), getUniqueId().toString());
	}

	/**
	 * Every stat getter and text method reads through this one method, using the slot layout
	 * listed above the stat getters.
	 */
	private int stat(int slot) {
		return account.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getInt(slot);
	}

	/**
	 * A count as part 001 shows it: the zero text, or the number with "." between thousands.
	 */
	private static String show(int count, String zero) {
		return count == 0 ? zero : MAccount.format.format(count).replace(",", ".");
	}

	private CagesStorage cages() {
		return account.getBukkitAccount().getCollectibles().getSkyWars().getCagesStorage();
	}

	@Override
	public void addCoins(int coins) { account.addCoins(coins); }

	/** Adds mystery fragments. */
	@Override
	public void addFragments(int fragments) { account.getBukkitAccount().addMFrags(fragments); }

	@Override
	public void addCage(Cage cage) { cages().addCage(cage.getId()); }

	@Override
	public boolean hasCage(Cage cage) { return cages().hasCage(String.valueOf(cage.getId())); }

	@Override
	public void addAchievement(Achievement achievement) { account.getBukkitAccount().getAchievements().add(String.valueOf(achievement.getId())); }

	@Override
	public boolean hasAchievement(Achievement achievement) { return account.getBukkitAccount().getAchievements().contains(String.valueOf(achievement.getId())); }

	@Override
	public int getAchievementProgress(Achievement achievement) {
		// KILLS maps to slot 0, WINS to slot 2 and every other type to slot 4, the solo assists.
		// Team mode adds 1, so a team WINS achievement reads slot 3.
		int slot = achievement.getType() == AchievementType.KILLS ? 0 : achievement.getType() == AchievementType.WINS ? 2 : 4;
		return stat(achievement.getMode() == ArenaMode.SOLO ? slot : slot + 1);
	}

	// the selections: the cage, the solo and the team kit and ability

	@Override
	public void selectCage(Cage cage) { account.selectCage(me.welmetec.skywars.commons.player.Cage.getCageByName(cage.getName())); }

	/**
	 * Converts the SkyWars kit to the commons kit by name in solo mode. "default" in any case
	 * gives the shared default kit, and any other unknown name gives null.
	 */
	@Override
	public void selectSoloKit(Kit kit) { account.selectSoloKit(me.welmetec.skywars.commons.player.Kit.getKitByName(false, kit.getName())); }

	/**
	 * Same lookup as the solo kit, but with team set to true, so the name is matched only among
	 * team kits.
	 */
	@Override
	public void selectTeamKit(Kit kit) { account.selectTeamKit(me.welmetec.skywars.commons.player.Kit.getKitByName(true, kit.getName())); }

	/**
	 * The ability is matched by name, with false for solo here and true for team below.
	 */
	@Override
	public void selectSoloAbility(Ability ability) { account.selectSoloAbility(me.welmetec.skywars.commons.player.Ability.findByName(false, ability.getName())); }

	@Override
	public void selectTeamAbility(Ability ability) { account.selectTeamAbility(me.welmetec.skywars.commons.player.Ability.findByName(true, ability.getName())); }

	/**
	 * Converts in the other direction: the commons cage selected on the MAccount is looked up by
	 * name among the SkyWars cages.
	 */
	@Override
	public Cage getSelectedCage() { return Cage.findByName(account.getSelectedCage().getName()); }

	/** Sees the other players. */
	@Override
	public boolean canSeePlayers() { return account.canSeePlayers(); }

	@Override
	public Arena getSettings() { return account.getArena(); }

	@Override
	public KitStorage getKitData() { return account.getKitStorage(); }

	@Override
	public AbilityStorage getAbilityProgress() { return account.getAbilityStorage(); }

	@Override
	public DeliveryMenu getDeliveryMenu() { return deliveries; }

	@Override
	public BoxHistory getBoxHistory() { return boxes; }

	/**
	 * The balance is read under the SKYWARS stats type, while addCoins above goes through the
	 * MAccount rather than the Bukkit account.
	 */
	@Override
	public int getCoins() { return account.getBukkitAccount().getCoins(StatsType.SKYWARS); }

	@Override
	public int getFragments() { return account.getBukkitAccount().getMFrags(); }

	@Override
	public String getFragmentsText() { return show(getFragments(), Language.account$zero$mystery_frags); }

	// the stats by slot: solo and team kills (0, 1), wins (2, 3), assists (4, 5), plays (6, 7), deaths (8, 9)

	@Override
	public int getSoloKills() { return stat(0); }

	@Override
	public int getSoloWins() { return stat(2); }

	@Override
	public int getTeamKills() { return stat(1); }

	@Override
	public int getTeamWins() { return stat(3); }

	@Override
	public int getSoloAssists() { return stat(4); }

	@Override
	public int getTeamAssists() { return stat(5); }

	@Override
	public int getSoloPlays() { return stat(6); }

	@Override
	public int getTeamPlays() { return stat(7); }

	@Override
	public int getSoloDeaths() { return stat(8); }

	@Override
	public int getTeamDeaths() { return stat(9); }

	// shown: the totals, then solo and team apart

	@Override
	public String getKillsText() { return show(stat(0) + stat(1), Language.account$zero$kills); }

	/**
	 * Totals add the solo and team slots before formatting. For example, 3 solo wins and 0 team
	 * wins show "3", and the zero text appears only when both slots are 0.
	 */
	@Override
	public String getWinsText() { return show(stat(2) + stat(3), Language.account$zero$wins); }

	@Override
	public String getAssistsText() { return show(stat(4) + stat(5), Language.account$zero$assists); }

	@Override
	public String getPlaysText() { return show(stat(6) + stat(7), Language.account$zero$plays); }

	@Override
	public String getDeathsText() { return show(stat(8) + stat(9), Language.account$zero$deaths); }

	/**
	 * The solo and team texts share the same zero text as the totals, so a board cannot tell an
	 * empty solo count from an empty total.
	 */
	@Override
	public String getSoloKillsText() { return show(stat(0), Language.account$zero$kills); }

	@Override
	public String getTeamKillsText() { return show(stat(1), Language.account$zero$kills); }

	@Override
	public String getSoloWinsText() { return show(stat(2), Language.account$zero$wins); }

	@Override
	public String getTeamWinsText() { return show(stat(3), Language.account$zero$wins); }

	@Override
	public String getSoloAssistsText() { return show(stat(4), Language.account$zero$assists); }

	@Override
	public String getTeamAssistsText() { return show(stat(5), Language.account$zero$assists); }

	@Override
	public String getSoloPlaysText() { return show(stat(6), Language.account$zero$plays); }

	@Override
	public String getTeamPlaysText() { return show(stat(7), Language.account$zero$plays); }

	@Override
	public String getSoloDeathsText() { return show(stat(8), Language.account$zero$deaths); }

	@Override
	public String getTeamDeathsText() { return show(stat(9), Language.account$zero$deaths); }
}
