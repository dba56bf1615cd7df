/*
 * Per-player multi-arena account built on Account, holding the chosen kits, abilities and cage,
 * the current arena and a map of recent hits. Persistent data lives in the SKYWARS stats container
 * by numeric slot: 0 to 9 are game counters, 11 an expiry timestamp, 12 a comma-separated list of
 * favourite maps, 13 the saved selections. The constructor parses slot 13, falling back to
 * "Default" for anything not found or not owned, and save writes the same layout back. setArena
 * resets hits and flips the lobby flag, and destroy nulls the state so the object is not reusable.
 */
package me.welmetec.skywars.multiarena.player;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.welmetec.commons.bukkit.achievement.Achievement;
import me.welmetec.skywars.PlayerGroup;
import me.welmetec.commons.bukkit.player.stats.StatsContainer;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.skywars.AccountManager2;
import me.welmetec.skywars.Arena;
import me.welmetec.skywars.LootTable;
import me.welmetec.skywars.StringUtil;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.commons.player.Kit;

import org.bukkit.entity.Player;

public class MAccount extends Account
{

	/**
	 * Public and static, so every account and any caller share one formatter instance.
	 */
	public static final DecimalFormat format = new DecimalFormat("#,###");

	/**
	 * Null while the player is not in a game; isReady and the lobby flag in setArena both derive
	 * from it.
	 */
	private Arena arena;

	private Cage selectedCage;
	private Kit selectedKitSolo;
	private Kit selectedKitTeam;
	private Ability selectedAbilitySolo;
	private Ability selectedAbilityTeam;

	/**
	 * Maps an attacker's UUID to the time in milliseconds at which that hit stops counting.
	 */
	private Map<UUID, Long> lastHit = new HashMap<UUID, Long>();

	/**
	 * Slot 13 must have three " ; " parts, the first two each with a ":" pair; e.g. "A:B ; C:D ;
	 * E" selects solo kit A, team kit B, solo ability C, team ability D and cage E, while a
	 * shorter string throws ArrayIndexOutOfBoundsException out of the constructor.
	 */
	public MAccount(UUID uuid, String name) throws Exception
	{
		super(uuid, name);

		// stat 13 holds "soloKit:teamKit ; soloAbility:teamAbility ; cage"
		String[] options = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getString(13).split(" ; ");
		this.selectedKitSolo = Kit.getKitByName(false, options[0].split(":")[0]);

		if (this.selectedKitSolo == null || !this.selectedKitSolo.isOwnedBy(this))
		{
			this.selectedKitSolo = Kit.getKitByName(false, "Default");
		}
		this.selectedKitTeam = Kit.getKitByName(true, options[0].split(":")[1]);

		if (this.selectedKitTeam == null || !this.selectedKitTeam.isOwnedBy(this))
		{
			this.selectedKitTeam = Kit.getKitByName(true, "Default");
		}

		this.selectedAbilitySolo = Ability.findByName(false, options[1].split(":")[0]);

		if (this.selectedAbilitySolo == null || !this.selectedAbilitySolo.isOwnedBy(this))
		{
			this.selectedAbilitySolo = Ability.findByName(false, "Default");
		}

		this.selectedAbilityTeam = Ability.findByName(true, options[1].split(":")[1]);

		if (this.selectedAbilityTeam == null || !this.selectedAbilityTeam.isOwnedBy(this))
		{
			this.selectedAbilityTeam = Ability.findByName(true, "Default");
		}

		// Only the text before any ":" in the third part names the cage, and cages are checked
		// with isAvailableFor instead of ownership.
		this.selectedCage = Cage.getCageByName(options[2].split(":")[0]);

		if (this.selectedCage == null || !this.selectedCage.isAvailableFor(this))
		{
			this.selectedCage = Cage.getCageByName("Default");
		}

	}

	public final void updateDeliveries()
	{
		Player player = this.getPlayer();
		this.getBukkitAccount().getDeliveries().update(player, false);
	}

	/**
	 * isExpired reads slot 11 back as a millisecond timestamp and compares it with the current
	 * time.
	 */
	public final void resetExpiration()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).setObject(11,
				LootTable.LootItem.getExpireIn(1));
	}

	/**
	 * Writes the constructor's layout using the string forms of the selections, so a reload
	 * restores them only as far as those strings match names the lookups accept.
	 */
	@Override
	public final void save()
	{
		StatsContainer playerStatistics;
		(playerStatistics = this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS)).setObject(13,
				this.selectedKitSolo + ":" + this.selectedKitTeam + " ; " + this.selectedAbilitySolo + ":"
						+ this.selectedAbilityTeam + " ; " + this.selectedCage);
	}

	/**
	 * After this, lastHit is null, so setLastHit, setArena and getRecentHitters throw
	 * NullPointerException on a destroyed account.
	 */
	@Override
	public final void destroy()
	{
		super.destroy();
		this.selectedKitTeam = null;
		this.selectedKitSolo = null;
		this.selectedAbilityTeam = null;
		this.selectedAbilitySolo = null;
		this.selectedCage = null;
		this.lastHit.clear();
		this.lastHit = null;
		
		this.arena = null;

	}

	// a hit counts for eight seconds
	public final void setLastHit(UUID id)
	{
		// A hit at time t stays recent until t + 8000; a repeat hit by the same attacker
		// overwrites the entry and extends the window.
		this.lastHit.put(id, System.currentTimeMillis() + 8000L);
	}

	@Override
	public final void selectCage(Cage cage)
	{
		this.selectedCage = cage;
	}

	@Override
	public final void selectSoloKit(Kit kit)
	{
		// Sets the solo kit; selectTeamKit sets the team kit. Ownership is checked only in the
		// constructor.
		this.selectedKitSolo = kit;
	}

	@Override
	public final void selectTeamKit(Kit kit)
	{
		this.selectedKitTeam = kit;
	}

	@Override
	public final void selectSoloAbility(Ability ability)
	{
		this.selectedAbilitySolo = ability;
	}

	@Override
	public final void selectTeamAbility(Ability ability)
	{
		this.selectedAbilityTeam = ability;
	}

	/**
	 * Hits are cleared on every arena change so attackers from a previous game never count here;
	 * the lobby flag is true exactly when the arena is null.
	 */
	public final void setArena(Arena arena)
	{
		this.arena = arena;
		this.lastHit.clear();
		this.getBukkitAccount().setLobby(this.arena == null);
	}

	/**
	 * Appends without checking for duplicates; from "" adding "a" gives "a", then adding "b" gives
	 * "a,b".
	 */
	public final void addMapFavorite(String id)
	{
		StatsContainer container;
		String mapFavorites;
		if ((mapFavorites = (container = this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS)).getString(12))
				.isEmpty())
		{
			mapFavorites += id;
		}
		else
		{
			mapFavorites += "," + id;
		}
		container.setObject(12, mapFavorites);
	}

	/**
	 * List.remove drops only the first matching entry; "a,b,c" without "b" is stored as "a,c".
	 */
	public final void removeMapFavorite(String id)
	{
		StatsContainer container = this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS);
		List<String> list;
		(list = new ArrayList<String>(Arrays.asList(container.getString(12).split(",")))).remove(id);
		container.setObject(12, StringUtil.join(list, ","));
	}

	/**
	 * Slots 0 to 9 hold counters in solo/team pairs: kills 0/1, wins 2/3, assists 4/5, games 6/7,
	 * deaths 8/9, and each adder raises its slot by one.
	 */
	public final void addSoloKill()
	{
		// Counter first, then the check, so the achievement sees the new value. The other
		// stat adders follow the same order.
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(0, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 0);
	}

	public final void addTeamKill()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(1, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 1);
	}

	public final void addSoloWin()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(2, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 2);
	}

	public final void addTeamWin()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(3, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 3);
	}

	public final void addSoloAssist()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(4, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 4);
	}

	public final void addTeamAssist()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(5, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 5);
	}

	public final void addSoloGame()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(6, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 6);
	}

	public final void addTeamGame()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(7, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 7);
	}

	public final void addSoloDeath()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(8, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 8);
	}

	public final void addTeamDeath()
	{
		this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(9, 1);
		Achievement.check(this.getBukkitAccount(), StatsType.SKYWARS, 9);
	}

	/**
	 * Looked up from the live player's group on every call, so it follows group changes.
	 */
	public final double getBooster()
	{
		return PlayerGroup.findForPlayer(this.getPlayer()).getBooster();
	}

	/**
	 * The comparison is strict, so the account counts as expired only once the current time has
	 * passed the stored moment.
	 */
	public final boolean isExpired()
	{
		if (System.currentTimeMillis() > this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getLong(11))
			return true;
		return false;
	}

	// players whose hit has not expired yet, most recent first
	public final List<MAccount> getRecentHitters()
	{
		// Entries are packed as "uuid expiry" strings so the sort below can order them by expiry;
		// since expiry is hit time plus 8000, a later expiry means a later hit.
		List<String> order = new ArrayList<String>(this.lastHit.size());

		long start = System.currentTimeMillis();
		Iterator<Map.Entry<UUID, Long>> entrySet = this.lastHit.entrySet().iterator();
		while(entrySet.hasNext())
		{
			Map.Entry<UUID, Long> typedEntry;
			// Expired entries are skipped but left in the map; only setArena and destroy clear it.
			if((typedEntry = entrySet.next()).getValue() > start)
			{
				order.add(typedEntry.getKey() + " " + typedEntry.getValue());
			}
		}

		// Descending by expiry: A hit at 1000 (expiry 9000) and B at 3000 (expiry 11000), queried
		// at 5000, give [B, A].
		order.sort((arg0, arg1) -> Long.compare(Long.parseLong(arg1.split(" ")[1]), Long.parseLong(arg0.split(" ")[1])));

		List<MAccount> result = new ArrayList<MAccount>(order.size());

		MAccount account;
		for (String player : order)
		{
			// Attackers whose accounts are not loaded are left out, so the result can be shorter
			// than the filtered list.
			if ((account = AccountManager2.getInstance().getLoadedAccount(UUID.fromString(player.split(" ")[0]))) != null)
			{
				result.add(account);
			}
		}

		order.clear();

		return result;
	}

	public final boolean hasMapFavorite(String map)
	{

		// Matches whole entries only, so "map" does not match a stored "map2".
		for (String name : this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getString(12).split(","))
		{
			if (name.equals(map))
				return true;
		}

		return false;
	}

	public final Arena getArena()
	{
		return this.arena;
	}

	@Override
	public final boolean isReady()
	{
		if (this.arena != null)
		{
			return true;
		}
		return false;
	}

	@Override
	public final Kit getSelectedKitSolo()
	{
		return this.selectedKitSolo;
	}

	@Override
	public final Kit getSelectedKitTeam()
	{
		return this.selectedKitTeam;
	}

	@Override
	public final Ability getSelectedAbilitySolo()
	{
		return this.selectedAbilitySolo;
	}

	@Override
	public final Ability getSelectedAbilityTeam()
	{
		return this.selectedAbilityTeam;
	}

	@Override
	public final Cage getSelectedCage()
	{
		return this.selectedCage;
	}

	/**
	 * An empty slot yields a new empty list; otherwise the result is a fixed-size view, so add or
	 * remove on it throws UnsupportedOperationException, and it is not written back to slot 12.
	 */
	public final List<String> getMapFavorites()
	{
		String mapFavorites;
		if ((mapFavorites = this.getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getString(12)).isEmpty())
		{
			return new ArrayList<String>(0);
		}
		return Arrays.asList(mapFavorites.split(","));
	}

}
