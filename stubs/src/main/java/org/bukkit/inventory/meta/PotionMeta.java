/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.inventory.meta.PotionMeta. */
package org.bukkit.inventory.meta;

public interface PotionMeta extends ItemMeta {

    @Override
    PotionMeta clone();
}
