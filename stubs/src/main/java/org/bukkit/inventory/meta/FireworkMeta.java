/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.inventory.meta.FireworkMeta. */
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void addEffect(FireworkEffect effect) throws IllegalArgumentException;

    void setPower(int power) throws IllegalArgumentException;

    @Override
    FireworkMeta clone();
}
