/*
 * Describes one hologram line: its text can be changed, it can be despawned, and it exposes its
 * Hologram, its HologramLine2 and its armor stand.
 */
package me.welmetec.skywars;

import org.bukkit.entity.ArmorStand;

public interface HologramLine
{

    void setText(String text);

    void despawn();

    me.welmetec.skywars.Hologram getNpc();

    me.welmetec.skywars.HologramLine2 getLine();

    ArmorStand getArmorStand();
}
