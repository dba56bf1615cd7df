/*
 * Runs spawn-point setup for arenas. enterSetup records a player against the arena of their
 * current world in a static map. Interact events then add team spawns or end setup, based on the
 * held item's display name. Quit, kick and world-change events drop the entry. enterSetup also
 * clears the player from the border and chest setup maps, so only this mode stays active.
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
     * Keyed by player; a player present here is in spawn setup for the mapped arena.
     */
    final static Map<Player, Arena> setupArenas = new HashMap<>();

    @EventHandler
    private static void onPlayerInteract(PlayerInteractEvent evt) {
        final Player player = evt.getPlayer();
        // Physical actions such as stepping on pressure plates are ignored, so only clicks reach
        // the item checks.
        if (!setupArenas.containsKey(player) || evt.getAction() == Action.PHYSICAL)
        {
            return;
        }
        Arena arena = setupArenas.get(player);
        final ItemStack item = player.getItemInHand();
        if (arena == null)
        {
            return;
        }
        if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName())
        {
            return;
        }
        String displayName = item.getItemMeta().getDisplayName();
        // "RIGHT" matches both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK; cancelling stops the click
        // from also using the item or block.
        if (displayName.equals("§aAdicionar §8(Clique direito)") && evt.getAction().name().contains("RIGHT"))
        {
            evt.setCancelled(true);
            // The spawn is centred on the block in x and z and keeps the block's integer Y, not
            // the player's exact height.
            final Location location = player.getLocation().getBlock().getLocation().clone().add(0.5D, 0.0D, 0.5D);
            location.setYaw(player.getLocation().getYaw());
            location.setPitch(player.getLocation().getPitch());
            arena.addTeam(location);
            player.sendMessage("§6[TSkyWar] §aSpawn adicionado na sua localização atual.");
        } else if (displayName.equals("§cCancelar §8(Clique direito)") && evt.getAction().name().contains("RIGHT"))
        {
            evt.setCancelled(true);
            setupArenas.remove(player);
            Arena3.setupPlayer(player, "-lobby");
        }
    }

    @EventHandler
    private static void onPlayerQuit(PlayerQuitEvent evt) {
        final Player player = evt.getPlayer();
        setupArenas.remove(player);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private static void onPlayerKick(PlayerKickEvent evt) {
        // Runs at MONITOR, so a kick cancelled by another listener leaves the player, and their
        // setup, in place.
        if (evt.isCancelled()) {
            return;
        }
        final Player player = evt.getPlayer();
        setupArenas.remove(player);
    }

    @EventHandler
    private static void onPlayerChangedWorld(PlayerChangedWorldEvent evt) {
        final Player player = evt.getPlayer();
        // Leaving the world ends setup, because the stored arena belongs to the world the player
        // was in.
        if (setupArenas.containsKey(player)) {
            setupArenas.remove(player);
            Arena3.setupPlayer(player, "-lobby");
        }
    }
    
    public static void enterSetup(Player player) {
        final Arena a = Arena.getArena(player.getWorld().getName());
        if (a == null)
        {
            player.sendMessage("§6[TSkyWars] §cNão existe uma arena neste mundo.");
            return;
        }
        if (ArenaSetupListener.borderSetups.containsKey(player)) {
            ArenaSetupListener.borderSetups.remove(player);
        }
        if (ChestSetupListener.chestSetups.containsKey(player)) {
            ChestSetupListener.chestSetups.remove(player);
        }
        setupArenas.put(player, a);
        Arena3.setupPlayer(player, "-setupspawn");
    }
}
