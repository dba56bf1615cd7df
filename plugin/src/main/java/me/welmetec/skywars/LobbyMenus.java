/*
 * Holds the lobby's menus as static inventories that all players open in common, and keeps them
 * current with a repeating task started by init. Every 40 ticks the task recounts solo and team
 * players waiting and in game, then rewrites the play items. It also queues asynchronous refreshes
 * of each lobby and category server and redraws the lobby and category icons. The open methods
 * only show these inventories, while the two map menus are built fresh for each call.
 */
package me.welmetec.skywars;

import java.util.Map;

import me.welmetec.skywars.lobby.player.LAccount;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class LobbyMenus {
	
	/**
	 * Each inventory is shared by every viewer, so the task's changes show to all of them at once.
	 */
	private static Inventory lobbyMenu, categoriesMenu, soloMenu, teamMenu;

	/**
	 * The task rewrites these counters on each run, and they read zero before its first run.
	 */
	public static int soloWaiting = 0, soloInGame = 0;
	public static int teamWaiting = 0, teamInGame = 0;
	
	public static void init() {
		LobbyMenus.lobbyMenu = Bukkit.createInventory(null, 27, Language.lobbies$menu);
		// The category menu's height is the "size" rows of the categories config, six by default,
		// times nine slots.
		LobbyMenus.categoriesMenu = Bukkit.createInventory(null, ConfigFile.getConfig("categories").getInt("size", 6) * 9, me.welmetec.commons.bukkit.Language.minigames$menu);
		LobbyMenus.soloMenu = Bukkit.createInventory(null, 27, Language.playsolo$menu);
		LobbyMenus.soloMenu.setItem(14, ItemSerializer.deserialize(Language.playsolo$item$map));
		LobbyMenus.teamMenu = Bukkit.createInventory(null, 27, Language.playteam$menu);
		LobbyMenus.teamMenu.setItem(14, ItemSerializer.deserialize(Language.playteam$item$map));
		Bukkit.getPluginManager().registerEvents(new MenuClickListener(), SkyWars.getInstance());
		Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), () -> {
			soloWaiting = Lobby.countWaitingPlayers(ArenaMode.SOLO);
			soloInGame = Lobby.countInProgressPlayers(ArenaMode.SOLO);
			teamWaiting = Lobby.countWaitingPlayers(ArenaMode.TEAM);
			teamInGame = Lobby.countInProgressPlayers(ArenaMode.TEAM);
			LobbyMenus.soloMenu.setItem(12, ItemSerializer.deserialize(Language.playsolo$item$play.replace("{waiting}", "" + LobbyMenus.soloWaiting).replace("{ingame}", "" + LobbyMenus.soloInGame)));
			LobbyMenus.teamMenu.setItem(12, ItemSerializer.deserialize(Language.playteam$item$play.replace("{waiting}", "" + LobbyMenus.teamWaiting).replace("{ingame}", "" + LobbyMenus.teamInGame)));
			// Each server refresh runs off the main thread one tick later, and any exception it
			// throws is dropped. A failing server therefore does not stop the others or this task.
			Lobby.lobbies.values().forEach(sv -> Bukkit.getScheduler().runTaskLaterAsynchronously(SkyWars.getInstance(), () -> {
				try {
					sv.refresh();
				} catch (Exception ex) {
				}
			}, 1L));
			Category.getCategories().forEach(cat -> cat.getServers().getList().forEach(sv -> Bukkit.getScheduler().runTaskLaterAsynchronously(SkyWars.getInstance(), () -> {
				try {
					sv.refresh();
				} catch (Exception ex) {
				}
			}, 1L)));
			// Lobby keys are menu slots, and the number shown is the slot minus 9, so slot 10 is
			// Lobby Skywars 1. The icons drawn here use data from the previous cycle, because this
			// cycle's refreshes run a tick later. With no lobbies configured, slot 10 shows this
			// server alone with its local counts.
			if (!Lobby.lobbies.isEmpty())
				for (Map.Entry<Integer, Lobby> cl : Lobby.lobbies.entrySet()) {
					int slot = cl.getKey();
					Lobby lobby;
					// A null MOTD is taken as an offline server, which gets the offline icon with
					// no counts.
					if ((lobby = cl.getValue()).getServerInfo().getMotd() == null) {
						LobbyMenus.lobbyMenu.setItem(slot, ItemSerializer.deserialize("INK_SACK:5 : 1 : display=&aLobby Skywars " + (slot - 9) + " : lore=&fJogadores: &c-/-\n \n&cServidor offline!"));
						continue;
					}
					// The lobby the player is on gets colour 10 with a glow and the "you are here"
					// text. Every other lobby gets colour 8 and a click prompt.
					ItemStack i = ItemSerializer.deserialize("INK_SACK:" + (lobby.connected() ? "10" : "8") + " : 1 : display=&aLobby Skywars " + (slot - 9) + " : lore=&fJogadores: &7" + lobby.getOnlineCount() + "/" + lobby.getMaxPlayers() + "\n \n" + (lobby.connected() ? "&aVocê está aqui." : "&eClique para conectar!"));
					LobbyMenus.lobbyMenu.setItem(slot, (lobby.connected() ? NmsFacade.addEnchantGlow(i) : i));
				}
			else
				LobbyMenus.lobbyMenu.setItem(10, NmsFacade.addEnchantGlow(ItemSerializer.deserialize("INK_SACK:" + 10 + " : 1 : display=&aLobby Skywars 1 : lore=&fJogadores: &7" + Arena3.getOnlinePlayerCount() + "/" + Bukkit.getMaxPlayers() + "\n \n&aVocê está aqui.")));
			// Category icons are rebuilt on every cycle from their formatted text.
			for (Category cat : Category.getCategories()) {
				LobbyMenus.categoriesMenu.setItem(cat.getSlot(), ItemSerializer.deserialize(cat.getFormattedIcon()));
			}
		}, 0L, 40L);
	}
	
	public static void openCategories(Player player) {
		player.openInventory(LobbyMenus.categoriesMenu);
	}
	
	public static void openLobbies(Player player) {
		player.openInventory(LobbyMenus.lobbyMenu);
	}
	
	public static void openSoloMenu(Player player) {
		player.openInventory(LobbyMenus.soloMenu);
	}

	public static void openTeamMenu(Player player) {
		player.openInventory(LobbyMenus.teamMenu);
	}
	
	public static void openMainMenu(LAccount pa) {
		new SoloMenu(pa);
	}

	public static void openTeamMaps(LAccount pa) {
		new TeamMenu(pa);
	}
}
