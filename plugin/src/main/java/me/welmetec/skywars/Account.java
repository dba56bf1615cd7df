/*
 * Abstract base for a player's profile: it keeps the UUID, name and scoreboard, and leaves coins,
 * fragments, cages, kits, abilities, achievements, statistics and saving to subclasses. The Bukkit
 * player is found from the UUID on demand, and destroy clears the held fields, after which
 * getUniqueId and getScoreboard return null.
 */
package me.welmetec.skywars;

import java.util.UUID;

import me.welmetec.commons.bukkit.player.storage.collectibles.skywars.AbilityStorage;
import me.welmetec.commons.bukkit.player.storage.collectibles.skywars.KitStorage;
import me.welmetec.skywars.commons.achievement.Achievement;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Account {	
	
	private UUID uuid;
	private String name;
	
	/**
	 * Declared to throw Exception, which AccountManager.getOrCreateAccount passes on to its own
	 * callers.
	 */
	public Account(UUID uuid, String name) throws Exception {
		this.uuid = uuid;
		this.name = name;
	}
	
	public abstract void save();
	
	public void destroy() {
		uuid = null;
		name = null;
		scoreboard = null;
	}
	
	/**
	 * Every mutator and save is abstract, so how and when changes reach storage depends on the
	 * subclass.
	 */
	public abstract void addCoins(int coins);
    
    public abstract void addFragments(int fragments);
    
    public abstract void addCage(Cage cage);
    
    public abstract void addAchievement(Achievement file);
    
    public abstract void selectCage(Cage cage);
    
    public abstract void selectSoloKit(Kit kit);
    
    public abstract void selectTeamKit(Kit kit);
    
    public abstract void selectSoloAbility(Ability ability);
    
    public abstract void selectTeamAbility(Ability ability);
    
    public abstract int getAchievementProgress(Achievement file);
    
    public abstract boolean hasCage(Cage cage);
    
    public abstract boolean hasAchievement(Achievement file);
    
    public abstract boolean canSeePlayers();
    
    public abstract Arena getSettings();
    
    /**
     * Each statistic has a String "Text" getter, and fragments and the solo and team figures also
     * have an int getter below; the text form comes from the subclass.
     */
    public abstract String getFragmentsText();
    
    public abstract String getKillsText();
    
    public abstract String getWinsText();
    
    public abstract String getAssistsText();
    
    public abstract String getPlaysText();
    
    public abstract String getDeathsText();
    
    public abstract String getSoloKillsText();
    
    public abstract String getSoloWinsText();
    
    public abstract String getSoloAssistsText();
    
    public abstract String getSoloPlaysText();
    
    public abstract String getSoloDeathsText();
    
    public abstract String getTeamKillsText();
    
    public abstract String getTeamWinsText();
    
    public abstract String getTeamAssistsText();
    
    public abstract String getTeamPlaysText();
    
    public abstract String getTeamDeathsText();
    
    public abstract KitStorage getKitData();
    
    /**
     * Ability ownership goes through this storage, which Ability.check and Ability.isOwnedBy call
     * with the team flag and the ability id.
     */
    public abstract AbilityStorage getAbilityProgress();
    
    public abstract DeliveryMenu getDeliveryMenu();
    
    /**
     * The menu the profile's delivery item opens: the player's deliveries.
     */
    public final DeliveryMenu getProfileView() {
    	return getDeliveryMenu();
    }
    
    public abstract BoxHistory getBoxHistory();
    
    public abstract int getSoloKills();
    
    public abstract int getSoloWins();
    
    public abstract int getTeamKills();
    
    public abstract int getTeamWins();
    
    public abstract int getSoloAssists();
    
    public abstract int getTeamAssists();
    
    public abstract int getSoloPlays();
    
    public abstract int getTeamPlays();
    
    public abstract int getSoloDeaths();
    
    public abstract int getTeamDeaths();
    
    public abstract int getCoins();
    
    public abstract int getFragments();
    
    public abstract Cage getSelectedCage();
	
	/**
	 * Null until setScoreboard is called, and null again after destroy.
	 */
	private Scoreboard2 scoreboard;
	
	public final void setScoreboard(Scoreboard2 scoreboard) {
		this.scoreboard = scoreboard;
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
	
	/**
	 * Looked up on every call rather than cached. Bukkit returns null for an offline player, so
	 * callers such as Ability.hasPermission need the player online.
	 */
	public final Player getPlayer() {
		return Bukkit.getPlayer(uuid);
	}
}
