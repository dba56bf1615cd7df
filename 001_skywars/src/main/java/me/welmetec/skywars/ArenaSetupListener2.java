/*
 * Tracks players in spawn-setup mode for an arena and turns their right-clicks with named setup
 * items into arena edits. setupArena resolves the arena from the player's current world, drops any
 * session the player has in ArenaSetupListener.setupSessions or ChestEditListener.chestEdits,
 * records the player in arenaByPlayer and sets the BoxPack state to "-setupspawn". The interact
 * handler reads that map. Quit, kick and world-change events remove the entry, and the cancel item
 * or a world change also sets the state back to "-lobby".
 */
package me.welmetec.skywars;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public final class ArenaSetupListener2 implements Listener {
	
	/**
	 * Keyed by Player; entries leave on quit, kick, world change or cancel, so a departed Player
	 * is not kept here.
	 */
	static final Map<Player, Arena> arenaByPlayer = new HashMap<>();
	
	@EventHandler
	private static void onPlayerInteract(PlayerInteractEvent evt) {
		Player player;
		// PHYSICAL actions such as stepping on plates are ignored; only clicks go on.
		if (!arenaByPlayer.containsKey(player = evt.getPlayer()) || evt.getAction() == Action.PHYSICAL)
			return;
		Arena arena = arenaByPlayer.get(player);
		ItemStack item = player.getItemInHand();
		String target;
		
		if (arena == null)
			return;
		if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
			// The match is on the exact display name, colour codes included, and the action name
			// must contain "RIGHT", so left clicks or other names fall through with no effect.
			if ((target = item.getItemMeta().getDisplayName()).equals("§aAdicionar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
				evt.setCancelled(true);
				Location clone;
				(clone = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5)).setYaw(player.getLocation().getYaw());
				clone.setPitch(player.getLocation().getPitch());
				arena.addTeamSpawn(clone);
				player.sendMessage("§6[TSkyWar] §aSpawn adicionado na sua localização atual.");
				return;
			}
			if (target.equals("§cCancelar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
				evt.setCancelled(true);
				arenaByPlayer.remove(player);
				BoxPack.setState(player, "-lobby");
				return;
			}
		}
	}
	
	@EventHandler
	private static void onPlayerQuit(PlayerQuitEvent evt) {
		arenaByPlayer.remove(evt.getPlayer());
	}
	
	/**
	 * MONITOR priority with the cancelled check drops the entry only when the kick actually goes
	 * through.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	private static void onPlayerKick(PlayerKickEvent evt) {
		if (evt.isCancelled())
			return;
		arenaByPlayer.remove(evt.getPlayer());
	}
	
	@EventHandler
	private static void onPlayerChangedWorld(PlayerChangedWorldEvent evt) {
		Player player;
		// Leaving the world ends the session, since setupArena bound the arena to the world the
		// player was in.
		if (arenaByPlayer.containsKey(player = evt.getPlayer())) {
			arenaByPlayer.remove(player);
			BoxPack.setState(player, "-lobby");
		}
	}
	
	public static void setupArena(Player player) {
		Arena arena;
		if ((arena = Arena.getArena(player.getWorld().getName())) == null) {
			player.sendMessage("§6[TSkyWars] §cNão existe uma arena neste mundo.");
			return;
		}
		if (ArenaSetupListener.setupSessions.containsKey(player))
			ArenaSetupListener.setupSessions.remove(player);
		if (ChestEditListener.chestEdits.containsKey(player))
			ChestEditListener.chestEdits.remove(player);
		arenaByPlayer.put(player, arena);
		BoxPack.setState(player, "-setupspawn");
	}
}
