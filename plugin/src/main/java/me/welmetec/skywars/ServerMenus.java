/*
 * Builds the shared lobby, minigame, solo and team inventories once and keeps them current with a
 * synchronous task that reruns every 20 ticks. Each run recounts joinable and running players for
 * both arena modes into the public counters, rewrites the play items, schedules asynchronous
 * refreshes of every lobby and category server, and redraws lobby and category icons from their
 * stored data. Because the refreshes run a tick later, the icons show the state from an earlier
 * refresh. initMenus must run before any open method, and those methods hand the same inventory
 * object to every player.
 */
package me.welmetec.skywars;

import java.util.Map;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class ServerMenus {

    private static Inventory lobbyMenu;
    private static Inventory minigameMenu;
    private static Inventory soloMenu;
    private static Inventory teamMenu;

    public static int soloWaiting;
    public static int soloInGame;

    public static int teamWaiting;
    public static int teamInGame;

    public static void initMenus() {

        lobbyMenu = Bukkit.createInventory(null, 27, Language.lobbies$menu);

        // The row count comes from the categories config and defaults to 6 rows, giving 54 slots.
        minigameMenu = Bukkit.createInventory(null, ConfigFile.getConfig("categories").getInt("size", 6) * 9, me.welmetec.commons.bukkit.Language.minigames$menu);

        soloMenu = Bukkit.createInventory(null, 27, Language.playsolo$menu);
        soloMenu.setItem(14, ItemSerializer.deserialize(Language.playsolo$item$map));

        teamMenu = Bukkit.createInventory(null, 27, Language.playteam$menu);
        teamMenu.setItem(14, ItemSerializer.deserialize(Language.playteam$item$map));

        Bukkit.getPluginManager().registerEvents(new InventoryClickListener(), SkyWars.getInstance());

        Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), () -> {

            soloWaiting = Arena.countJoinablePlayers(ArenaMode.SOLO);
            soloInGame = Arena.countRunningPlayers(ArenaMode.SOLO);

            teamWaiting = Arena.countJoinablePlayers(ArenaMode.TEAM);
            teamInGame = Arena.countRunningPlayers(ArenaMode.TEAM);

            soloMenu.setItem(12, ItemSerializer.deserialize(Language.playsolo$item$play
                    .replace("{waiting}", soloWaiting + "")
                    .replace("{ingame}", soloInGame + "")));
            teamMenu.setItem(12, ItemSerializer.deserialize(Language.playteam$item$play
                    .replace("{waiting}", teamWaiting + "")
                    .replace("{ingame}", teamInGame + "")));


            // Each refresh runs off the main thread one tick later and drops any exception, so a
            // failing server simply keeps its old data.
            Lobby.lobbies.values().forEach(server -> Bukkit.getScheduler().runTaskLaterAsynchronously(SkyWars.getInstance(), () -> {
                try {
                    server.refresh();
                } catch (Exception ignored) {
                }
            }, 1L));

            Category.getCategories().forEach(category ->
                    category.getServers().getList().forEach(server -> Bukkit.getScheduler().runTaskLaterAsynchronously(SkyWars.getInstance(), () -> {
                        try {
                            server.refresh();
                        } catch (Exception ignored) {
                        }
                    }, 1L)));

            // With no lobbies configured, slot 10 shows this server as Lobby 1, with its local
            // online count and a glow.
            if (Lobby.lobbies.isEmpty()) {
                lobbyMenu.setItem(10, NmsFacade.addEnchantGlow(ItemSerializer.deserialize(
                        "INK_SACK:10 : 1 : display=&aLobby Skywars 1 : lore=&fJogadores: &7" + PlayerUtils.getOnlineCount() + "/" + Bukkit.getMaxPlayers() + "\n \n&aVocê está aqui.")));
            } else {
                for (Map.Entry<Integer, Lobby> entry : Lobby.lobbies.entrySet()) {
                    int slot = entry.getKey();
                    Lobby server = entry.getValue();

                    // A null MOTD is treated as the server being offline.
                    if (server.getServerInfo().getMotd() != null) {
                        // Display numbers come from slot - 9, so slot 10 becomes Lobby Skywars 1;
                        // the lobby the player is on gets dye data 10 and a glow, and the others
                        // get data 8 and a connect hint.
                        ItemStack item = ItemSerializer.deserialize("INK_SACK:" + (server.connected() ? "10" : "8") + " : 1 : display=&aLobby Skywars " + (slot - 9) + " : lore=&fJogadores: &7" + server.getOnlineCount() + "/" + server.getMaxPlayers() + "\n \n" + (server.connected() ? "&aVocê está aqui." : "&eClique para conectar!"));
                        lobbyMenu.setItem(slot,  server.connected() ? NmsFacade.addEnchantGlow(item) : item);
                    } else {
                        lobbyMenu.setItem(slot, ItemSerializer.deserialize("INK_SACK:5 : 1 : display=&aLobby Skywars " + (slot - 9) + " : lore=&fJogadores: &c-/-\n \n&cServidor offline!"));
                    }
                }
            }

            for (Category category : Category.getCategories())  minigameMenu.setItem(category.getSlot(), ItemSerializer.deserialize(category.getFormattedIcon()));
        }, 0L, 20L);
    }

    public static void openMinigameMenu(Player player) { player.openInventory(minigameMenu); }

    public static void openLobbyMenu(Player player) { player.openInventory(lobbyMenu); }

    public static void openSoloMenu(Player player) { player.openInventory(soloMenu); }

    public static void openTeamMenu(Player player) { player.openInventory(teamMenu); }

    /**
     * These build a new per-player menu on every call instead of reusing a shared inventory.
     */
    public static void openSoloMapMenu(MAccount account) { new SoloQueue(account); }

    public static void openTeamMapMenu(MAccount account) { new TeamGameJoiner(account); }

}
