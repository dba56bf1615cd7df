/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.inventory.meta.SkullMeta. */
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    String getOwner();

    boolean hasOwner();

    boolean setOwner(String owner);

    @Override
    SkullMeta clone();
}
