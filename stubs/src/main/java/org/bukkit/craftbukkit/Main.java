/* Stand-in for CraftBukkit 1.8: the stand-alone entry point of the stand-in server.

   java -cp <stubs jar + its libs> org.bukkit.craftbukkit.Main [root folder]

   The root folder (default: the working directory) holds server.properties (server-port, default 25565,
   0 = a free port; server-ip; motd; max-players, default 20; level-name, default "world") and plugins/
   (the built-in stand-in plug-ins load first, then plugins/*.jar by plugin.yml, in depend order; data
   folders are plugins/<name>). The server reads standard input, one line at a time, until EOF or "stop".
   Tests use the same lines in process: CraftServer.start(root), then server.console(line).

   Console lines:
     <command line>                       a console command, run through the command map as the console
                                          (a leading '/' is optional); "stop" ends the server
     # ...                                a comment (ignored), as are empty lines
   Lines that stand for a connected client (<p> is a player name):
     @join <p> [op]                       PlayerLoginEvent (disallow = kicked at once), then online at the
                                          default world's spawn, PlayerJoinEvent, join message to all
     @quit <p>                            open inventory closed, PlayerQuitEvent, offline
     @perm <p> <node>                     gives the player a permission
     @cmd <p> <command line>              PlayerCommandPreprocessEvent, then the command ('/' optional)
     @chat <p> <text>                     AsyncPlayerChatEvent, then String.format(format, displayName,
                                          message) to each recipient (text starting with '/' = @cmd)
     @click <p> <raw slot> [left|right|shift]
                                          InventoryClickEvent on the player's open view; raw slots: the
                                          top inventory first (0..size-1), then the player's 27 storage
                                          slots, then the 9 hotbar slots. The click moves no item itself.
     @close <p>                           the player closes the open inventory (InventoryCloseEvent)
     @use <p> [air | block <x> <y> <z> | entity <name>]
                                          right click: PlayerInteractEvent RIGHT_CLICK_AIR/RIGHT_CLICK_BLOCK
                                          with the item in hand, or PlayerInteractAtEntityEvent
     @hit <p> [air | block <x> <y> <z> | entity <name> [damage]]
                                          left click: PlayerInteractEvent LEFT_CLICK_AIR/LEFT_CLICK_BLOCK,
                                          or EntityDamageByEntityEvent (default damage 1) then the damage
     @break <p> <x> <y> <z>               BlockBreakEvent; the block becomes AIR unless cancelled
     @place <p> <x> <y> <z> <MATERIAL>    the block is set, BlockPlaceEvent; cancelled = the old block back
     @damage <p> <CAUSE> <amount>         EntityDamageEvent (cause as in DamageCause, e.g. FALL), then
                                          the damage; at 0 health the player dies
     @void <p>                            @damage <p> VOID 4
     @kill <p> [by <killer>]              death (PlayerDeathEvent; the inventory is dropped unless kept;
                                          a player still dead afterwards respawns at the default world's
                                          spawn); "by": first EntityDamageByEntityEvent for all the health
     @move <p> <x> <y> <z> [world]        PlayerMoveEvent, then the player is teleported (to the event's
                                          target, or back when cancelled)
     @world <p> <world>                   the player is teleported to that world's spawn
     @hold <p> <slot 0-8>                 selects the hotbar slot
     @give <p> <MATERIAL[:data]> [amount] adds an item to the player's inventory
     @drop <p>                            drops the item in hand (PlayerDropItemEvent)
     @food <p> <level>                    FoodLevelChangeEvent, then the food level
     @weather <world> storm|clear         WeatherChangeEvent, then the weather
     @tick [n]                            advances the clock n ticks (default 1; 0 = only due async tasks)
   Entity names: an online player's name, or an entity's custom name (colours ignored), UUID or id.
   Output: what a player receives is printed as "[<player>] <kind>: <text>" (chat, title, subtitle,
   actionbar, tablist, inventory, sidebar, connect, kick, plugin-message); console messages as
   "[CONSOLE] text"; server notices as "[Server] ...". After each line, async tasks due now run. */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : ".");
        CraftServer server = CraftServer.start(root);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equalsIgnoreCase("stop") || line.trim().equalsIgnoreCase("/stop")) {
                break;
            }
            server.console(line);
        }
        server.stop();
        System.exit(0);
    }
}
