/*
 * Gives the rest of the plugin one static entry point for version-specific server work, forwarding
 * each call to a GameBridge backend. initBackend must run first and succeed; until then the
 * backend field is null and any forwarding call throws a NullPointerException. Text methods
 * replace null header, footer, title and subtitle with empty strings and translate '&' color codes
 * before forwarding. escapeJson is shared with backends that build JSON chat components.
 */
package me.welmetec.skywars;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class NmsFacade {
   /**
    * Assigned only by initBackend; stays null when the server version id matches none of its
    * cases.
    */
   private static GameBridge backend;
   /**
    * Child of the plugin logger, used by backends for warnings.
    */
   public static final PrefixedLogger LOGGER = SkyWars.LOGGER.createChild("NMS");

   public static HologramLine createHologram(HologramLine2 hologram, Location location, String message) {
      return backend.createHologram(hologram, location, message);
   }
   
   public static void sendChestOpen(Location location, boolean open) {
      // Passes the open flag straight through; the backend decides which packet shows it.
      backend.refillChest(location, open);
   }

   public static void registerCommand(String label, String fallbackPrefix, Command cmd) {
      backend.dispatchCommand(label, fallbackPrefix, cmd);
   }
   
   public static void sendTabList(Player player, String header, String footer) {
      // Null becomes empty so the color translation and the backend always receive a string.
      if(header == null) {
         header = "";
      }
      if(footer == null) {
         footer = "";
      }
      header = StringUtil.translateAlternateColorCodes('&', header);
      footer = StringUtil.translateAlternateColorCodes('&', footer);
      backend.sendMessage(player, header, footer);
   }
   
   public static void sendActionBar(Player player, String message) {
      message = StringUtil.translateAlternateColorCodes('&', message);
      backend.notifyPlayer(player,  message);
   }
   
   private static void broadcastTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
      Collection<? extends Player> players = Bukkit.getOnlinePlayers();
      // Copies the online players into an array before looping and sends each one the same title.
      Player[] arrp = players.toArray(new Player[players.size()]);
      int n = arrp.length;
      int n2 = 0;
      while (n2 < n) {
         Player p = arrp[n2];
         NmsFacade.sendTitle(p, title, subtitle, fadeIn, stay, fadeOut);
         ++n2;
      }
   }
   
   public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
      if(title == null) {
         title = "";
      }
      if(subtitle == null) {
         subtitle = "";
      }
      title = StringUtil.translateAlternateColorCodes('&', title);
      subtitle = StringUtil.translateAlternateColorCodes('&', subtitle);
      backend.sendTitle(player, title, subtitle, fadeIn, stay, fadeOut);
   }
   
   private static void sendTitleToPlayers(Collection<? extends Player> players, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
     // Same per-player loop as broadcastTitle, but over a caller-given collection.
     Player[] arrayPlayers = players.toArray(new Player[players.size()]);
     Player[] asPlayer = arrayPlayers;
     int low = 0;
     while (low < asPlayer.length) {
         Player player = asPlayer[low];
         NmsFacade.sendTitle(player, title, subtitle, fadeIn, stay, fadeOut);
         ++low;
     }
   }
   
   private static void sendTitleToArray(Player[] players, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
     // Array variant of the same loop; each element goes through sendTitle, so null text is still
     // normalized.
     Player[] arrplayer = players;
     int n = players.length;
     int n2 = 0;
     while (n2 < n) {
         Player player = arrplayer[n2];
         NmsFacade.sendTitle(player, title, subtitle, fadeIn, stay, fadeOut);
         ++n2;
     }
   }

   public static ItemStack addEnchantGlow(ItemStack item) {
      // Whatever the backend returns is the item to use; the 1.8 backend returns a modified copy,
      // not the argument.
      return backend.translateItem(item);
   }

   /**
    * Picks the backend matching the running server version.
    *
    * @return false if the server version is not supported
    */
   public static boolean initBackend() {
      // Ids are matched exactly; any other value returns false and leaves the backend unset.
      if (ServerVersion.getCurrent().getVersionId() == 183) {
         backend = new NmsV18R3Adapter();
         return true;
      }
      if (ServerVersion.getCurrent().getVersionId() == 191) {
         backend = new NmsAdapter191();
         return true;
      }
      if (ServerVersion.getCurrent().getVersionId() == 192) {
         backend = new NmsAdapter192();
         return true;
      }
      return false;
   }

   /**
    * Escapes backslashes and double quotes, so the text can stand inside a JSON string.
    */
   static String escapeJson(String text) {
      // Backslashes are escaped before quotes so the backslashes added for quotes are not doubled:
      // a"b\ becomes a\"b\\. String.valueOf turns null into the text "null".
      return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
   }
}
