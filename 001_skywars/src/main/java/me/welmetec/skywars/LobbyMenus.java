/*
 * Builds three shared 27-slot menus once, when the class is first initialized: a lobby list read
 * from the "lobbies" config, and solo and team play menus. A repeating sync task then rebuilds the
 * items whose text changes, using arena counts for the play menus and each lobby's connection
 * state for the lobby list. The open methods only show these shared inventories, so every player
 * views and sees updates to the same instances. The join methods hand an account to a newly built
 * solo or team joiner.
 */
package me.welmetec.skywars;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class LobbyMenus {
   /**
    * Created once in the static block and never replaced, so the refresh task and the open methods
    * always work on the same objects.
    */
   private static Inventory lobbyMenu, soloMenu, teamMenu;
   /**
    * Rewritten by the repeating task on each run and readable from other classes.
    */
   public static int soloWaiting, soloInGame, teamWaiting, teamInGame;
   /**
    * Keys are menu slots (10, 11, ...), and the displayed lobby number is the key minus 9.
    */
   public static Map<Integer, Lobby> lobbies = new HashMap<>();
   
   
   static {
      ConfigFile config = ConfigFile.load("lobbies");
      // lobby entries occupy the menu slots starting at 10
      int id = 10;
      for(String str : config.getStringList("lobbies")) {
         try {
            lobbies.put(id, new Lobby(str));
            // The slot only advances on success, so a bad config entry leaves no gap in the menu.
            id++;
         } catch (Exception e) {
            // A failing entry is logged with its raw string and skipped; loading continues with
            // the next one.
            SkyWars.LOGGER.log(Level.WARNING, new StringBuilder("Falha ao criar Lobby pela String \"").append(str).append("\"").toString(), e);
         }
      }
      lobbyMenu = Bukkit.createInventory(null, 27, Language.lobbies$menu);
      soloMenu = Bukkit.createInventory(null, 27, Language.playsolo$menu);
      // Slot 14 is set once here, while slot 12 is rebuilt by the task.
      soloMenu.setItem(14, ItemParser.parse(Language.playsolo$item$map));
      teamMenu = Bukkit.createInventory(null, 27, Language.playteam$menu);
      teamMenu.setItem(14, ItemParser.parse(Language.playteam$item$map));
      Bukkit.getPluginManager().registerEvents(new InventoryListener(), SkyWars.getInstance());
      // refreshes the menu items once per second
      Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), () -> {
         // Counts are recomputed on every run rather than cached between runs.
         soloWaiting = Arena.countPlayers(ArenaMode.SOLO);
         soloInGame = Arena.countWaitingPlayers(ArenaMode.SOLO);
         teamWaiting = Arena.countPlayers(ArenaMode.TEAM);
         teamInGame = Arena.countWaitingPlayers(ArenaMode.TEAM);
         // Fills the {waiting} and {ingame} placeholders of the configured item text and parses a
         // fresh item each run.
         soloMenu.setItem(12, ItemParser.parse(Language.playsolo$item$play.replace("{waiting}", new StringBuilder().append(soloWaiting).toString()).replace("{ingame}", new StringBuilder().append(soloInGame).toString())));
         teamMenu.setItem(12, ItemParser.parse(Language.playteam$item$play.replace("{waiting}", new StringBuilder().append(teamWaiting).toString()).replace("{ingame}", new StringBuilder().append(teamInGame).toString())));
         // With no configured lobby, slot 10 shows a single glowing "Lobby Skywars 1" entry using
         // this server's online and max player counts.
         if(lobbies.isEmpty()) {
            lobbyMenu.setItem(10, NmsFacade.addEnchantGlow(ItemParser.parse(new StringBuilder("INK_SACK:10 : 1 : display=&aLobby Skywars 1 : lore=&fJogadores: &7").append(Bukkit.getOnlinePlayers().size()).append("/").append(Bukkit.getMaxPlayers()).append("\n \n&aVoc\u00ea est\u00e1 aqui.").toString())));
         } else {
            for(Map.Entry<Integer, Lobby> entry : lobbies.entrySet()) {
               int idd = entry.getKey();
               Lobby lobby = entry.getValue();
               try {
                  // connect() is called for every lobby on every run; any exception from it or
                  // from the later count calls falls through to the offline item.
                  lobby.connect();
                  // Dye data 10 when connected, 8 otherwise; the label subtracts 9, so key 12
                  // shows "Lobby Skywars 3".
                  ItemStack item = ItemParser.parse(new StringBuilder("INK_SACK:").append(lobby.connected() ? "10" : "8").append(" : 1 : display=&aLobby Skywars ").append(idd - 9).append(" : lore=&fJogadores: &7").append(lobby.getPlayerCount()).append("/").append(lobby.getMax()).append("\n \n").append(lobby.connected() ? "&aVoc\u00ea est\u00e1 aqui." : "&eClique para conectar!").toString());
                  // Only the connected entry gets the enchantment glow.
                  lobbyMenu.setItem(idd, lobby.connected() ? NmsFacade.addEnchantGlow(item) : item);
               } catch (Exception ex) {
                  // Offline entries use dye data 5 and show "-/-" instead of counts.
                  lobbyMenu.setItem(idd, ItemParser.parse(new StringBuilder("INK_SACK:5 : 1 : display=&aLobby Skywars ").append(idd - 9).append(" : lore=&fJogadores: &c-/-\n \n&cServidor offline!").toString()));
               }
            }
         }
      }, 0, 20);
   }
   
   public static void openLobbyMenu(Player player) {
      // Opens the shared instance, not a per-player copy.
      player.openInventory(lobbyMenu);
   }
   
   public static void openSoloMenu(Player player) {
      player.openInventory(soloMenu);
   }
   
   public static void openTeamMenu(Player player) {
      player.openInventory(teamMenu);
   }
   
   public static void joinSolo(MAccount acc) {
      // The joiner is not kept, so all joining work happens in its constructor.
      new SoloGameJoiner(acc);
   }
   
   public static void joinTeam(MAccount acc) {
      new TeamGameJoiner(acc);
   }
   
}
