/*
 * Runs a spawn-setup session: runSpawnCommand binds the player to the current arena in
 * spawnSetupPlayers after ending their other setup sessions. Right-clicking with the add item
 * registers a team spawn at the centre of the block the player stands in, keeping their facing.
 * The cancel item and a world change end the session and call Arena3.setupPlayer with "-lobby";
 * quit and kick only drop the entry.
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

public final class SpawnSetupListener implements Listener {

	/**
	 * The arena is captured when the command runs, and clicks use it instead of reading GameSetup
	 * again.
	 */
	static final Map<Player, Arena2> spawnSetupPlayers = new HashMap<Player, Arena2>();

	@EventHandler
	private static void onPlayerInteract(PlayerInteractEvent evt) {
		Player p = evt.getPlayer();
		if (!spawnSetupPlayers.containsKey(p) || evt.getAction() == Action.PHYSICAL) return;

		Arena2 arena = spawnSetupPlayers.get(p);
		if (arena == null) return;

		ItemStack stack = p.getItemInHand();
		if (!stack.hasItemMeta() || !stack.getItemMeta().hasDisplayName()) return;

		String dn = stack.getItemMeta().getDisplayName();

		if (dn.equals("§aAdicionar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
			evt.setCancelled(true);

			// Snaps to the block centre: standing at (12.7,70,-4.2) is block (12,70,-5), stored as
			// (12.5,70,-4.5).
			Location location = p.getLocation().getBlock().getLocation().clone().add(0.5, 0d, 0.5);
			// Yaw and pitch are copied from the player, so the spawn keeps the direction the
			// setter was facing.
			location.setYaw(p.getLocation().getYaw());
			location.setPitch(p.getLocation().getPitch());
			arena.addTeamSpawn(location);

			p.sendMessage("§6[TSkyWar] §aSpawn adicionado na sua localização atual.");
			return;

		} else if (dn.equals("§cCancelar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
			evt.setCancelled(true);
			spawnSetupPlayers.remove(p);
			Arena3.setupPlayer(p, "-lobby");
			return;
		}
	}

	@EventHandler
	private static void onPlayerQuit(PlayerQuitEvent evt) {
		spawnSetupPlayers.remove(evt.getPlayer());
	}

	@EventHandler(priority = EventPriority.MONITOR)
	private static void onPlayerKick(PlayerKickEvent evt) {
		if (evt.isCancelled()) return;
		spawnSetupPlayers.remove(evt.getPlayer());
	}

	@EventHandler
	private static void onPlayerChangedWorld(PlayerChangedWorldEvent evt) {
		Player p = evt.getPlayer();

		// Only players in a session are sent back to the lobby layout.
		if (spawnSetupPlayers.containsKey(p)) {
			spawnSetupPlayers.remove(p);
			Arena3.setupPlayer(p, "-lobby");
		}
	}

	/**
	 * Requires an existing arena and takes no arguments.
	 */
	public static void runSpawnCommand(Player p) {
		Arena2 arena = GameSetup.getArena();

		if (arena == null) {
			p.sendMessage("§6[TSkyWars] §cNão existe uma arena neste servidor.");
			return;
		}

		if (ArenaSetupListener3.setupPlayers.containsKey(p)) {
			ArenaSetupListener3.setupPlayers.remove(p);
		}

		if (ChestSetupListener2.chestSetupPlayers.containsKey(p)) {
			ChestSetupListener2.chestSetupPlayers.remove(p);
		}

		spawnSetupPlayers.put(p, arena);
		Arena3.setupPlayer(p, "-setupspawn");
	}
}
