/*
 * Lets a player retag the loot type of registered arena chests. runChestCommand resolves a loot
 * table by name, ends the player's other setup sessions and stores the table in chestSetupPlayers.
 * onPlayerInteract then reads clicks with the wand item: left-click saves that table on the
 * clicked chest's entry, and right-click prints its current type. Quit, kick, world change and the
 * cancel item drop the session, and none of these removals here calls Arena3.setupPlayer.
 */
package me.welmetec.skywars;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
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

public final class ChestSetupListener2 implements Listener {

	/**
	 * Maps each player in a chest session to the loot table that a left-click applies.
	 */
	static final Map<Player, LootTable> chestSetupPlayers = new HashMap<Player, LootTable>();

	@EventHandler(priority = EventPriority.HIGHEST)
	private static void onPlayerInteract(PlayerInteractEvent evt) {
		Player p = evt.getPlayer();
		if (!chestSetupPlayers.containsKey(p) || evt.getAction() == Action.PHYSICAL) return;

		// Without an arena, clicks pass through uncancelled even during a session.
		Arena2 arena = GameSetup.getArena();
		if (arena == null) return;

		ItemStack stack = p.getItemInHand();
		if (!stack.hasItemMeta() || !stack.getItemMeta().hasDisplayName()) return;

		String dn = stack.getItemMeta().getDisplayName();

		if (dn.equals("§aVarinha Mágica §8(Clique direito/esquerdo)") && evt.getClickedBlock() != null) {
			// Cancelled before the chest-type check, so wand clicks on any block have no effect in
			// the world.
			evt.setCancelled(true);

			if (evt.getClickedBlock().getType() != Material.CHEST) return;

			// Matched by exact block location against the arena map, so only chests registered
			// with the arena answer.
			ChestEntry ce = arena.getArenaMap().findChest(evt.getClickedBlock().getLocation());
			if (ce == null) {
				p.sendMessage("§6[TSkyWars] §cEsse baú não está registrado como um baú desta Arena!");
				return;
			}

			if (evt.getAction() == Action.LEFT_CLICK_BLOCK) {

				arena.getArenaMap().saveChest(ce, chestSetupPlayers.get(p));
				p.sendMessage("§6[TSkyWars] §aO tipo do baú foi modificado.");

			} else {
				p.sendMessage("");
				p.sendMessage(" §fBaú da arena \"" + arena.getName() + "\"");
				// the chest type is the seventh comma-separated part of the entry's text form
				p.sendMessage(" §a* Tipo atual: " + ce.toString().split(", ")[6]);
				p.sendMessage(" §7* Você pode clicar com o esquerdo para alterar!");
				p.sendMessage("");
			}
			return;

		} else if (dn.equals("§cCancelar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
			evt.setCancelled(true);
			chestSetupPlayers.remove(p);
			return;
		}
	}

	@EventHandler
	private static void onPlayerQuit(PlayerQuitEvent evt) {
		chestSetupPlayers.remove(evt.getPlayer());
	}

	@EventHandler
	private static void onPlayerKick(PlayerKickEvent evt) {
		if (evt.isCancelled()) return;
		chestSetupPlayers.remove(evt.getPlayer());
	}

	@EventHandler
	private static void onPlayerChangedWorld(PlayerChangedWorldEvent evt) {
		Player p = evt.getPlayer();

		if (chestSetupPlayers.containsKey(p)) {
			chestSetupPlayers.remove(p);
		}
	}

	/**
	 * All args are joined with spaces into the loot table name, so ["super","raro"] looks up
	 * "super raro"; no args prints usage.
	 */
	public static void runChestCommand(Player p, String[] args) {
		if (args.length == 0) {
			p.sendMessage("");
			p.sendMessage("§6/sw chest <nome> §f- §7Modificar baús desta Arena");
			p.sendMessage("");
			return;
		}

		String type = StringUtil.join(args, 0, " ");
		Arena2 arena = GameSetup.getArena();

		if (arena == null) {
			p.sendMessage("§6[TSkyWars] §cNão existe uma arena neste servidor.");
			return;
		}

		LootTable lootTable = LootTable.findByName(type);
		if (lootTable == null) {
			p.sendMessage("§6[TSkyWars] §c\"" + type + "\" não é um tipo de baú valido.");
			return;
		}

		// Ends any arena-creation or spawn session so the player is in only one setup mode.
		if (ArenaSetupListener3.setupPlayers.containsKey(p)) {
			ArenaSetupListener3.setupPlayers.remove(p);
		}

		if (SpawnSetupListener.spawnSetupPlayers.containsKey(p)) {
			SpawnSetupListener.spawnSetupPlayers.remove(p);
		}

		chestSetupPlayers.put(p, lootTable);
		Arena3.setupPlayer(p, "-setupchest");
	}
}
