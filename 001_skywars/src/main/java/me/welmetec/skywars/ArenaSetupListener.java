/*
 * Runs an arena setup flow inside the game. createArena opens a session keyed by player, holding a
 * four-slot array (name, mode, then two serialized corner locations), and switches the player's
 * BoxPack state to setup. Clicks with items of exact display names fill the corners, confirm or
 * cancel the session. Confirming scans the cuboid between the corners for chests and beacons and
 * writes a per-world YAML file. After a delay it copies the world folder into the maps directory
 * and loads the arena. Quitting, being kicked or changing world discards the session.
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
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("deprecation")
public final class ArenaSetupListener implements Listener {

    /**
     * Per-player session array: index 0 is the arena name, 1 the mode name, 2 and 3 the serialized
     * first and second corners. The corners stay null until clicked, which the confirm branch
     * checks. It is static so the static quit, kick and world handlers and createArena share it.
     */
    static final Map<Player,String[]> setupSessions = new HashMap<>();

    /**
     * HIGHEST priority makes the cancellation here come after handlers of lower priority have run.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onPlayerInteract(PlayerInteractEvent evt) {
        final Player player = evt.getPlayer();
        // PHYSICAL actions such as stepping on pressure plates are ignored, so only clicks drive
        // the setup.
        if (setupSessions.containsKey(player) && evt.getAction() != Action.PHYSICAL) {
            final ItemStack item;
            if ((item = player.getItemInHand()).hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                final String display;
                // Setup tools are recognised only by their exact display name, colour codes
                // included, so the names given to the tools elsewhere must match these strings
                // character for character.
                if ((display = item.getItemMeta().getDisplayName()).equals("§aBorda §8(Clique direito/esquerdo)")
                        && evt.getClickedBlock() != null) {
                    evt.setCancelled(true);
                    // A left click on a block stores corner 1 in index 2; any other click on a
                    // block, such as a right click, stores corner 2 in index 3. Clicking again
                    // overwrites the earlier corner.
                    setupSessions.get(player)[evt.getAction() == Action.LEFT_CLICK_BLOCK ? 2 : 3] = ItemParser
                            .serializeLocation(evt.getClickedBlock().getLocation());
                    player.sendMessage("§6[TSkyWars] §aVocê selecionou a " + (evt.getAction() == Action.LEFT_CLICK_BLOCK
                            ? "§f§l1° §a" : "§f§l2° §a") + "parte da borda.");
                } else if (display.equals("§aConfirmar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
                    evt.setCancelled(true);
                    final String[] values;
                    // Corners are checked in order, so only the first missing one is reported.
                    if ((values = setupSessions.get(player))[2] == null) {
                        player.sendMessage("§6[TSkyWars] §cÉ necessário setar a §f§l1° §cborda.");
                    } else if (values[3] == null) {
                        player.sendMessage("§6[TSkyWars] §cÉ necessário setar a §f§l2° §cborda.");
                    } else {
                        final World world = player.getWorld();
                        final File file;
                        // The path is relative to the server's working directory and uses the
                        // world name as the file name, so there is one arena file per world.
                        if (!(file = new File("plugins/TSkyWars/arenas/" + world.getName() + ".yml")).exists()) {
                            try {
                                file.createNewFile();
                            } catch (final IOException e) {
                                Arena.LOGGER.log(Level.WARNING, "Unexpected error ocurred creating yaml for " + world.getName() + ": " + e.getMessage());
                                player.sendMessage("§6[TSkyWars] §cUm erro inesperado ocorreu ao criar yaml: " + e.getMessage() + " (Veja o console)");
                                // Returning here leaves the session in place, so the player can
                                // try to confirm again.
                                return;
                            }
                        }
                        // From here the session is removed before any scanning or saving, so a
                        // later failure does not give the tools or session back.
                        player.getInventory().clear();
                        player.getInventory().setArmorContents(new ItemStack[4]);
                        player.updateInventory();
                        setupSessions.remove(player);
                        final YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                        final Cuboid cuboId = new Cuboid(
                                ItemParser.parseLocation(values[2]),
                                ItemParser.parseLocation(values[3]));
                        final List<String> chests = new ArrayList<>(), spawns = new ArrayList<>();
                        final Iterator<Block> itr = cuboId.blockIterator();
                        Block block;
                        while (itr.hasNext()) {
                            // Each chest is stored as its serialized location plus ", solo". Each
                            // beacon is turned to air and becomes a spawn at the block centre: a
                            // beacon at (10, 64, -3) gives a spawn at (10.5, 64, -2.5).
                            if ((block = itr.next()).getType() == Material.CHEST) {
                                chests.add(ItemParser.serializeLocation(block.getLocation()) + ", solo");
                            } else if (block.getType() == Material.BEACON) {
                                block.setType(Material.AIR);
                                spawns.add(ItemParser.serializeLocation(block.getLocation().clone().add(0.5, 0, 0.5)));
                            }
                        }
                        config.set("name", values[0]);
                        config.set("mode", values[1]);
                        config.set("cuboId", cuboId.toString());
                        config.set("spawns", spawns);
                        config.set("chests", chests);
                        // The world, now holding air where the beacons were, is saved to disk
                        // before the delayed task copies its folder.
                        world.save();
                        // 60 ticks is three seconds at the normal 20 ticks per second. The task
                        // uses the values, lists, config and file captured from this scope.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {
                            @Override
                            public final void run() {
                                // The copy in the maps directory is one of the two things
                                // createArena checks to refuse a second arena for this world.
                                FileUtil.copy(new File(world.getName()), new File("plugins/TSkyWars/maps/" + world.getName()));
                                if (player.isOnline()) {
                                    player.sendMessage("");
                                    player.sendMessage("§aArena criada com sucesso!");
                                    player.sendMessage(" §a* Nome: " + values[0]);
                                    player.sendMessage(" §a* Modo: " + values[1]);
                                    player.sendMessage(" §a* Spawns: " + spawns.size());
                                    player.sendMessage(" §a* Baús: " + chests.size());
                                }
                                try {
                                    // The YAML is written only inside the delayed task.
                                    // Arena.loadArena reads the file, so the save must come first,
                                    // and the Finishable tells the player when loading is done.
                                    config.save(file);
                                    player.sendMessage("§6[TSkyWars] §aAdicionando na lista de Arenas ativas...");
                                    Arena.loadArena(file, new Finishable() {
                                        @Override
                                        public final void finish() {
                                            if (player.isOnline()) {
                                                player.sendMessage("§6[TSkyWars] §aArena adicionada!");
                                            }
                                        }
                                    });
                                } catch (final IOException e) {
                                    Arena.LOGGER.log(Level.WARNING, "Unexpected error ocurred saving yaml for arena " + world.getName() + ": ", e);
                                    if (player.isOnline()) player.sendMessage(" §c* Um erro ocorreu inesperadamente ao salvar a config da arena (veja o console)");
                                }
                                if (player.isOnline()) player.sendMessage("");
                            }
                        }, 60L);
                    }
                } else if (display.equals("§cCancelar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
                    // Cancelling drops the session without writing anything and returns the player
                    // to the lobby state.
                    evt.setCancelled(true);
                    setupSessions.remove(player);
                    BoxPack.setState(player, "-lobby");
                }
            }
        }
    }

    @EventHandler
    private static void onPlayerQuit(PlayerQuitEvent evt) {
        // The map is keyed by the Player object, so a departing player's session is dropped here.
        setupSessions.remove(evt.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private static void onPlayerKick(PlayerKickEvent evt) {
        // MONITOR runs last, and the cancelled check means only kicks that really happen discard
        // the session.
        if (evt.isCancelled()) return;
        setupSessions.remove(evt.getPlayer());
    }

    @EventHandler
    private static void onPlayerChangedWorld(PlayerChangedWorldEvent evt) {
        Player player = evt.getPlayer();
        // The corners and the target file belong to the world being left, so the session ends and
        // the player goes back to the lobby state.
        if (setupSessions.containsKey(player)) {
            setupSessions.remove(player);
            BoxPack.setState(player, "-lobby");
        }
    }

    public static void createArena(Player player, String[] args) {
        // At least a mode and one word of name are needed. With "/sw create solo Sky Island", args
        // is ["solo", "Sky", "Island"], giving mode solo and name "Sky Island".
        if (args.length <= 1) {
            player.sendMessage("");
            player.sendMessage("§6/sw create <solo/team> <nome> §f- §7Criar uma arena");
            player.sendMessage("");
        } else {
            final String name = StringUtil.join(args, 1, " ");
            // Refused when a maps copy of this world exists or an arena is already loaded under
            // the world's name.
            if (!new File("plugins/TSkyWars/maps/" + player.getWorld().getName()).exists() && Arena.getArena(player.getWorld().getName()) == null) {
                final ArenaMode mode;
                if ((mode = ArenaMode.fromName(args[0])) == null) {
                    player.sendMessage("§6[TSkyWars] §c\"" + args[0] + "\" não é um modo valido.");
                } else {
                    // Any chest-edit or second setup state the player holds is cleared, so this
                    // session is the player's only one.
                    if (ChestEditListener.chestEdits.containsKey(player)) ChestEditListener.chestEdits.remove(player);
                    if (ArenaSetupListener2.arenaByPlayer.containsKey(player)) ArenaSetupListener2.arenaByPlayer.remove(player);
                    // A fresh array with both corners null, so a previous attempt's corners never
                    // carry over.
                    setupSessions.put(player, new String[4]);
                    setupSessions.get(player)[0] = name;
                    setupSessions.get(player)[1] = mode.getName();
                    BoxPack.setState(player, "-setup");
                }
            } else {
                player.sendMessage("§6[TSkyWars] §cJá existe uma arena neste mundo.");
            }
        }
    }
}
