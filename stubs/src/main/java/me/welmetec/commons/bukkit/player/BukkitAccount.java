/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.player.BukkitAccount):
   a player's network account: stats rows by type (SKYWARS kept in the table `tskywars`), coins,
   mystery fragments, preferences, collectibles, deliveries, achievements; the `tcommons` row
   (id, coloredName) written on save. */
package me.welmetec.commons.bukkit.player;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.player.events.VisibilityChangeEvent;
import me.welmetec.commons.bukkit.player.stats.StatsContainer;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.commons.bukkit.player.storage.DeliveriesStorage;
import me.welmetec.commons.bukkit.player.storage.collectibles.CollectiblesStorage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BukkitAccount {

	private final UUID uuid;
	private final Map<StatsType, StatsContainer> stats = new EnumMap<>(StatsType.class);
	private final CollectiblesStorage collectibles = new CollectiblesStorage();
	private final DeliveriesStorage deliveries = new DeliveriesStorage(this);
	private final Set<String> achievements = new HashSet<>();
	private int mysteryFragments;
	private boolean players = true, blood = true, chat = true, tell = true, party = true, protectLobby = true;
	private boolean lobby = true;

	public BukkitAccount(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public Player getPlayer() {
		return Bukkit.getPlayer(uuid);
	}

	public synchronized StatsContainer getPlayerStatistics(StatsType type) {
		StatsContainer container = stats.get(type);
		if (container == null) {
			stats.put(type, container = new StatsContainer(type, uuid.toString()));
			saveName();
		}
		return container;
	}

	public void addCoins(StatsType type, int coins) {
		getPlayerStatistics(type).add(type.getCoinsSlot(), coins);
	}

	public int getCoins(StatsType type) {
		return getPlayerStatistics(type).getInt(type.getCoinsSlot());
	}

	public void addMFrags(int amount) {
		mysteryFragments += amount;
	}

	public int getMFrags() {
		return mysteryFragments;
	}

	public CollectiblesStorage getCollectibles() {
		return collectibles;
	}

	public DeliveriesStorage getDeliveries() {
		return deliveries;
	}

	/** Achievement keys already completed. */
	public Set<String> getAchievements() {
		return achievements;
	}

	/** Forgets the stats rows loaded: each is read from the database again when next used. */
	public synchronized void reload() {
		stats.clear();
	}

	/** Writes every stats row loaded and the name row that leaderboards read. */
	public synchronized void save() {
		for (StatsContainer container : stats.values())
			container.save();
		saveName();
	}

	/** The `tcommons` row: the player's name as shown now (with his group's colours). */
	private void saveName() {
		Player player = getPlayer();
		if (player != null)
			Commons.execute("REPLACE INTO tcommons (id, coloredName) VALUES (?, ?)", uuid.toString(), player.getDisplayName());
	}

	// Preferences

	public boolean canSeePlayers() {
		return players;
	}

	/** Changes the visibility preference and tells the listeners of VisibilityChangeEvent. */
	public void setCanSeePlayer(boolean canSee) {
		players = canSee;
		Player player = getPlayer();
		if (player != null)
			Bukkit.getPluginManager().callEvent(new VisibilityChangeEvent(player));
	}

	public boolean canSeeBlood() {
		return blood;
	}

	public void setCanSeeBlood(boolean blood) {
		this.blood = blood;
	}

	public boolean canReceiveChat() {
		return chat;
	}

	public void setCanReceiveChat(boolean chat) {
		this.chat = chat;
	}

	public boolean canReceiveTell() {
		return tell;
	}

	public void setCanReceiveTell(boolean tell) {
		this.tell = tell;
	}

	public boolean canReceiveParty() {
		return party;
	}

	public void setCanReceiveParty(boolean party) {
		this.party = party;
	}

	public boolean isProtectLobby() {
		return protectLobby;
	}

	public void setProtectLobby(boolean protectLobby) {
		this.protectLobby = protectLobby;
	}

	public void setLobby(boolean lobby) {
		this.lobby = lobby;
	}
}
