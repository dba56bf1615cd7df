/*
 * Runs the arena-creation session that a player enters through the create command.
 * runCreateCommand stores the arena name and mode in setupPlayers, and onPlayerInteract then
 * reacts to clicks with held items, recognized only by their display name. Block clicks record the
 * two border corners. The confirm item scans the cuboid between them for chests and beacons, fills
 * arena.yml and saves the world; 60 ticks later a main-thread task copies the world folder, saves
 * the yml and builds the new Arena2. Quit, kick and the cancel item drop the player's entry, and
 * every click handler first checks for that entry.
 */
package me.welmetec.skywars;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public final class ArenaSetupListener3 implements Listener {

	// per player: name, mode, first border corner, second border corner
	static final Map<Player, String[]> setupPlayers = new HashMap<Player, String[]>();

	/**
	 * Ignores players without a session and PHYSICAL actions such as plates, and only considers
	 * held items that carry a display name.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	private void onPlayerInteract(PlayerInteractEvent evt) {
		final Player p = evt.getPlayer();
		if (!setupPlayers.containsKey(p) || evt.getAction() == Action.PHYSICAL) return;

		ItemStack stack = p.getItemInHand();
		if (!stack.hasItemMeta() || !stack.getItemMeta().hasDisplayName()) return;

		String dn = stack.getItemMeta().getDisplayName();

		if (dn.equals("§aBorda §8(Clique direito/esquerdo)") && evt.getClickedBlock() != null) {
			evt.setCancelled(true);
			// Only block clicks reach here, so left-click fills slot 2 and right-click fills slot
			// 3; clicking again overwrites the earlier corner.
			setupPlayers.get(p)[evt.getAction() == Action.LEFT_CLICK_BLOCK ? 2 : 3] = ItemSerializer.serializeLocation(evt.getClickedBlock().getLocation());
			p.sendMessage("§6[TSkyWars] §aVocê selecionou a " + (evt.getAction() == Action.LEFT_CLICK_BLOCK ? "§f§l1° §a" : "§f§l2° §a") + "parte da borda.");
			return;

		} else if (dn.equals("§aConfirmar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
			evt.setCancelled(true);

			final String[] values = setupPlayers.get(p);
			// Both corners must be set before any file or inventory is touched, and the session is
			// kept so the player can keep clicking.
			if (values[2] == null) {
				p.sendMessage("§6[TSkyWars] §cÉ necessário setar a §f§l1° §cborda.");
				return;

			} else if (values[3] == null) {
				p.sendMessage("§6[TSkyWars] §cÉ necessário setar a §f§l2° §cborda.");
				return;
			}

			final World world = p.getWorld();

			// The path is relative to the server's working directory; if the file cannot be
			// created, the method returns with the session still active.
			File yamlFile = new File("plugins/TSkyWars/arena.yml");
			if (!yamlFile.exists()) {
				try {

					yamlFile.createNewFile();

				} catch (IOException e) {
					Arena2.LOGGER.log(Level.WARNING, "Unexpected error ocurred creating yaml for " + world.getName() + ": " + e.getMessage());
					p.sendMessage("§6[TSkyWars] §cUm erro inesperado ocorreu ao criar yaml: " + e.getMessage() + " (Veja o console)");
					return;
				}
			}

			// Setup ends here: the inventory and armour are wiped and the session is dropped, so
			// later clicks with leftover items no longer match.
			p.getInventory().clear();
			p.getInventory().setArmorContents(new ItemStack[4]);
			p.updateInventory();

			setupPlayers.remove(p);

			final File yamlFinalFile = yamlFile;
			final YamlConfiguration config = YamlConfiguration.loadConfiguration(yamlFinalFile);
			final Cuboid cuboId = new Cuboid(ItemSerializer.deserializeLocation(values[2]), ItemSerializer.deserializeLocation(values[3]));
			final List<String> chests = new ArrayList<String>();
			final List<String> spawns = new ArrayList<String>();

			// chests inside the border become solo chests, beacons mark spawns and are removed
			Iterator<Block> itr = cuboId.blockIterator();
			Block block;
			while (itr.hasNext()) {
				block = itr.next();

				if (block.getType() == Material.CHEST) {
					// Every chest found is recorded with the fixed type "solo"; the chest command
					// can retag it later.
					chests.add(ItemSerializer.serializeLocation(block.getLocation()) + ", solo");

				} else if (block.getType() == Material.BEACON) {
					// The beacon is cleared before its location is stored, so the copied world has
					// no beacon there; the spawn is moved to the block centre, e.g. beacon
					// (10,64,-3) gives spawn (10.5,64,-2.5).
					block.setType(Material.AIR);
					spawns.add(ItemSerializer.serializeLocation(block.getLocation().clone().add(0.5, 0d, 0.5)));
				}
			}

			config.set("name", values[0]);
			config.set("mode", values[1]);
			// Half the spawn count, floored, with 2 as the fallback: 8 spawns give 4, 3 give 1, 1
			// or 0 give 2.
			config.set("min-players", spawns.size() / 2 > 0 ? spawns.size() / 2 : 2);
			config.set("cuboId", cuboId.toString());
			config.set("spawns", spawns);
			config.set("chests", chests);
			// The world is saved on this tick, and the copy of its folder happens only in the
			// delayed task below.
			world.save();

			Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {
				@Override
				public void run() {
					// Copies the folder named after the world, relative to the working directory,
					// into the plugin's world folder.
					FileUtil.copy(new File(world.getName()), new File("plugins/TSkyWars/world"));

					if (p.isOnline()) {
						p.sendMessage("");
						p.sendMessage("§aArena criada com sucesso!");
						p.sendMessage(" §a* Nome: " + values[0]);
						p.sendMessage(" §a* Modo: " + values[1]);
						p.sendMessage(" §a* Spawns: " + spawns.size());
						p.sendMessage(" §a* Baús: " + chests.size());
					}

					try {
						config.save(yamlFinalFile);
						p.sendMessage("§6[TSkyWars] §aAdicionando na lista de Arenas ativas...");

						try {
							// The arena id is the yml name before its first dot, "arena.yml"
							// giving "arena"; the Finishable kicks the player when Arena2 calls
							// finish.
							GameSetup.arena = new Arena2(yamlFinalFile.getName().split("\\.")[0], new Finishable() {
								@Override
								public void finish() {
									if (p.isOnline()) {
										p.kickPlayer("§6[TSkyWars] §aArena adicionada!");
									}
								}
							});

						} catch (SkyWarsException e) {
							// A load failure is only logged and reported; the yml stays saved on
							// disk.
							Arena2.LOGGER.log(Level.WARNING, "Unexpected error ocurred loading arena " + world.getName() + ": ", e);
							if (p.isOnline()) p.sendMessage(" §c* Um erro ocorreu inesperadamente ao adicionar a arena (veja o console)");
						}

					} catch (IOException e) {
						Arena2.LOGGER.log(Level.WARNING, "Unexpected error ocurred saving yaml for arena " + world.getName() + ": ", e);
						if (p.isOnline()) p.sendMessage(" §c* Um erro ocorreu inesperadamente ao salvar a config da arena (veja o console)");
					}

					if (p.isOnline()) p.sendMessage("");
				}
			}, 3 * 20L);

		} else if (dn.equals("§cCancelar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
			evt.setCancelled(true);
			setupPlayers.remove(p);
			Arena3.setupPlayer(p, "-lobby");
			return;
		}
	}

	/**
	 * Quitting ends the session silently, with no lobby reset.
	 */
	@EventHandler
	private static void onPlayerQuit(PlayerQuitEvent evt) {
		setupPlayers.remove(evt.getPlayer());
	}

	/**
	 * At MONITOR a cancelled kick has already been settled, so the session survives kicks that do
	 * not happen.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	private static void onPlayerKick(PlayerKickEvent evt) {
		if (evt.isCancelled()) return;
		setupPlayers.remove(evt.getPlayer());
	}

	/**
	 * args exclude the "create" word: ["solo","Ilha","Azul"] gives mode "solo" and name "Ilha
	 * Azul"; fewer than two args prints usage.
	 */
	public static void runCreateCommand(Player p, String[] args) {
		if (args.length <= 1) {
			p.sendMessage("");
			p.sendMessage("§6/sw create <solo/team> <nome> §f- §7Criar uma arena");
			p.sendMessage("");
			return;
		}

		final String arenaName = StringUtil.join(args, 1, " ");
		// Only one arena per server: creation is refused while GameSetup already holds one.
		Arena2 arena = GameSetup.getArena();

		if (arena != null) {
			p.sendMessage("§6[TSkyWars] §cJá existe uma arena neste servidor.");
			return;
		}

		ArenaMode mode = ArenaMode.forName(args[0]);
		if (mode == null) {
			p.sendMessage("§6[TSkyWars] §c\"" + args[0] + "\" não é um modo valido.");
			return;
		}

		// Ends any chest or spawn session first, so the player is in only one setup mode at a
		// time.
		if (ChestSetupListener2.chestSetupPlayers.containsKey(p)) {
			ChestSetupListener2.chestSetupPlayers.remove(p);
		}

		if (SpawnSetupListener.spawnSetupPlayers.containsKey(p)) {
			SpawnSetupListener.spawnSetupPlayers.remove(p);
		}

		// Slots 2 and 3 start null, and confirm tests exactly these to demand both corners.
		setupPlayers.put(p, new String[4]);
		setupPlayers.get(p)[0] = arenaName;
		setupPlayers.get(p)[1] = mode.getName();
		Arena3.setupPlayer(p, "-setup");
	}
}
