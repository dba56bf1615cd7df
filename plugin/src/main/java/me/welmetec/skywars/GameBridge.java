package me.welmetec.skywars;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The version-specific half of NmsFacade: one implementation per supported server version,
 * chosen by NmsFacade.initBackend.
 */
public interface GameBridge {

    /**
     * Spawns a hologram line at the location: a plain stand when line is null, otherwise a stand
     * bound to line. Returns null when the stand could not be spawned.
     */
    HologramLine createHologram(HologramLine2 line, Location location, String text);

    /**
     * Plays the chest lid animation at the location for every online player.
     */
    void refillChest(Location location, boolean open);

    /**
     * Registers the command in the server command map.
     */
    void dispatchCommand(String label, String fallbackPrefix, Command command);

    /**
     * Sets the tab-list header and footer of the player.
     */
    void sendMessage(Player player, String header, String footer);

    /**
     * Shows the message in the player's action bar.
     */
    void notifyPlayer(Player player, String message);

    void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut);

    /**
     * Returns a copy of the item that glows without showing any enchantment.
     */
    ItemStack translateItem(ItemStack item);
}
