/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.Sound, the 1.8 sound names that are played. */
package org.bukkit;

public enum Sound {
    CHEST_OPEN,
    ENDERMAN_TELEPORT,
    ITEM_PICKUP
}
