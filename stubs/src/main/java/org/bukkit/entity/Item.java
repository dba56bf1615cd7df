/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.Item, a dropped item. */
package org.bukkit.entity;

public interface Item extends Entity {
}
