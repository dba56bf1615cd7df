/*
 * Holds the two shared solo and team join menus, one 27-slot inventory each, opened for any player
 * who asks. Every 2 seconds a repeating task refreshes each lobby server asynchronously and
 * rewrites the play item from the latest player counts. Per-player map-selection menus are built
 * by the two settings menu classes.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.room.player.RAccount;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class JoinHandler {

	private static Inventory soloMenu;
	private static Inventory teamMenu;
	private static int soloWaiting;
	private static int soloInGame;
	private static int teamWaiting;
	private static int teamInGame;

	public static void initMenus() {
		// Call once before openSoloMenu or openTeamMenu; until then both inventories are null.
		JoinHandler.soloMenu = Bukkit.createInventory(null, 27, Language.playsolo$menu);
		JoinHandler.soloMenu.setItem(14, ItemSerializer.deserialize(Language.playsolo$item$map));
		JoinHandler.teamMenu = Bukkit.createInventory(null, 27, Language.playteam$menu);
		JoinHandler.teamMenu.setItem(14, ItemSerializer.deserialize(Language.playteam$item$map));
		// Period 40 ticks is every 2 seconds. Each refresh runs async one tick later, so the
		// counts read below in the same pass come from the previous round of refreshes.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), () -> {
			Lobby.lobbies.values().forEach((server) -> Bukkit.getScheduler().runTaskLaterAsynchronously(SkyWars.getInstance(), () -> {
				try {
					server.refresh();
				} catch (final Exception exception) {}
			}, 1L));
			JoinHandler.soloWaiting = Lobby.countWaitingPlayers(ArenaMode.SOLO);
			JoinHandler.soloInGame = Lobby.countInProgressPlayers(ArenaMode.SOLO);
			JoinHandler.teamWaiting = Lobby.countWaitingPlayers(ArenaMode.TEAM);
			JoinHandler.teamInGame = Lobby.countInProgressPlayers(ArenaMode.TEAM);
			// {waiting} and {ingame} are filled with the counts, and slot 12 gets a new item each
			// pass; slot 14 keeps the static map item set above.
			JoinHandler.soloMenu.setItem(12, ItemSerializer.deserialize(Language.playsolo$item$play.replace("{waiting}", JoinHandler.soloWaiting + "").replace("{ingame}", JoinHandler.soloInGame + "")));
			JoinHandler.teamMenu.setItem(12, ItemSerializer.deserialize(Language.playteam$item$play.replace("{waiting}", JoinHandler.teamWaiting + "").replace("{ingame}", JoinHandler.teamInGame + "")));
		}, 0L, 40L);
	}

	public static void openSoloMenu(final Player player) {
		// All players share this one inventory object, so they all see the same counts.
		player.openInventory(JoinHandler.soloMenu);
	}

	public static void openTeamMenu(final Player player) {
		player.openInventory(JoinHandler.teamMenu);
	}

	public static void createSoloMenu(final RAccount account) {
		// The constructor registers, fills and opens the menu itself, so the new instance needs no
		// further calls.
		new SoloSettingsMenu(account);
	}

	public static void createTeamMenu(final RAccount account) {
		new TeamSettingsMenu(account);
	}
}
