/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.inventory.meta.LeatherArmorMeta. */
package org.bukkit.inventory.meta;

public interface LeatherArmorMeta extends ItemMeta {

    @Override
    LeatherArmorMeta clone();
}
