/*
 * Wraps a player's shared network account for SkyWars. It stores the uuid and name and, at
 * construction, fetches the matching BukkitAccount, to which the coin, cage, kit, ability, setting
 * and stat calls are delegated. Subclasses decide how selections are stored and saved and when the
 * account is ready. It also keeps per-session state: a scoreboard, and a reply target for private
 * messages that expires after two minutes. After destroy() the delegating methods have no backing
 * account, so destroy() must be the last call.
 */
package me.welmetec.skywars.commons.player;

import java.util.UUID;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.commons.bukkit.player.storage.collectibles.skywars.AbilityStorage;
import me.welmetec.commons.bukkit.player.storage.collectibles.skywars.KitStorage;
import me.welmetec.skywars.Scoreboard2;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Account {
	
	private UUID uuid;
	private String name;
	private BukkitAccount account;
	private Scoreboard2 scoreboard;
	private String tell_response;
	
	public Account(UUID uuid, String name) throws Exception {
		this.uuid = uuid;
		this.name = name;
		// The lookup happens once, here. An exception from the account manager propagates, and the
		// Account is not built.
		account = Commons.getAccountManager().getAccount(uuid);
	}
	
	public abstract void save();

	public void destroy() {
		// Drops all references. Call it only once the account is unloaded, since any later call
		// that reaches account would fail.
		account = null;
		uuid = null;
		name = null;
		scoreboard = null;
		tell_response = null;
	}
	
	public final void addCoins(int coins) {
		account.addCoins(StatsType.SKYWARS, coins);
	}

	private void addCage(Cage cage) {
		// Cage ids are added as numbers here but checked as strings in hasCage.
		account.getCollectibles().getSkyWars().getCagesStorage().addCage(cage.getId());
	}

	public abstract void selectCage(Cage cage);
	
	public abstract void selectSoloKit(Kit kit);

	public abstract void selectTeamKit(Kit kit);
	
	public abstract void selectSoloAbility(Ability ability);
	
	public abstract void selectTeamAbility(Ability ability);
	
	public final boolean hasCage(Cage cage) {
		return account.getCollectibles().getSkyWars().getCagesStorage().hasCage(String.valueOf(cage.getId()));
	}
	
	public final boolean canSeePlayers() {
		return account.canSeePlayers();
	}
	
	public final boolean canSeeBlood() {
		return account.canSeeBlood();
	}
	
	public final boolean canReceiveChat() {
		return account.canReceiveChat();
	}
	
	public final boolean canReceiveTell() {
		return account.canReceiveTell();
	}
	
	public final boolean canReceiveParty() {
		return account.canReceiveParty();
	}
	
	public abstract boolean isReady();
	
	public final KitStorage getKitStorage() {
		return account.getCollectibles().getSkyWars().getKits();
	}
	
	public final AbilityStorage getAbilityStorage() {
		return account.getCollectibles().getSkyWars().getAbilities();
	}
	
	/**
	 * Each stat getter reads a fixed slot: solo and team kills 0 and 1, wins 2 and 3, assists 4
	 * and 5, plays 6 and 7, deaths 8 and 9, coins 10. Changing a slot reads a different stat.
	 */
	public final int getSoloKills() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(0);
	}
	
	public final int getSoloWins() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(2);
	}
	
	public final int getTeamKills() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(1);
	}
	
	public final int getTeamWins() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(3);
	}
	
	public final int getSoloAssists() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(4);
	}
	
	public final int getTeamAssists() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(5);
	}
	
	public final int getSoloPlays() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(6);
	}
	
	public final int getTeamPlays() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(7);
	}
	
	public final int getSoloDeaths() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(8);
	}
	
	public final int getTeamDeaths() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(9);
	}
	
	public final int getCoins() {
		return account.getPlayerStatistics(StatsType.SKYWARS).getInt(10);
	}
	
	public abstract Kit getSelectedKitSolo();
	
	public abstract Kit getSelectedKitTeam();
	
	public abstract Ability getSelectedAbilitySolo();
	
	public abstract Ability getSelectedAbilityTeam();
	
	public abstract Cage getSelectedCage();

	public final void setScoreboard(Scoreboard2 scoreboard) {
		this.scoreboard = scoreboard;
	}
	
	public final void setTellTarget(Player target) {
		if (target == null) {
			tell_response = null;
			return;
		}
		// stored as "<uuid>, <expiry millis>", valid for two minutes
		tell_response = target.getUniqueId().toString() + ", " + (System.currentTimeMillis() + 120000L);
	}
	
	public final UUID getUniqueId() {
		return uuid;
	}
	
	private String getName() {
		return name;
	}
	
	public final Scoreboard2 getScoreboard() {
		return scoreboard;
	}
	
	public final Player getTellTarget() {
		if (tell_response == null)
			return null;
		// The uuid is resolved before the expiry check, and the player may still be null if they
		// went offline.
		Player player = Bukkit.getPlayer(UUID.fromString(tell_response.split(", ")[0]));
		long expire;
		// An expired entry is cleared, so the next call returns null at once. For example, an
		// expiry of 1000120000 read at time 1000130000 passed 10000 ms earlier.
		if ((expire = Long.valueOf(tell_response.split(", ")[1])) < System.currentTimeMillis()) {
			tell_response = null;
			return null;
		}
		return player;
	}
	
	public final Player getPlayer() {
		// Looked up live on each call; returns null when the player is offline.
		return Bukkit.getPlayer(uuid);
	}
	
	public final BukkitAccount getBukkitAccount() {
		return account;
	}

}
