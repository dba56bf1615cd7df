/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.entity.Firework. */
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {
    FireworkMeta getFireworkMeta();

    void setFireworkMeta(FireworkMeta meta);

}
