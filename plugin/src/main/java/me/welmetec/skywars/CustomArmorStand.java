package me.welmetec.skywars;

import net.minecraft.server.v1_9_R1.EntityArmorStand;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;
import org.bukkit.entity.ArmorStand;

/**
 * Plain armour stand for v1_9_R1, used when a hologram is spawned without a line: a normal,
 * visible stand whose name is the text. Its Bukkit view is the server's own, so callers can dress
 * and move it.
 */
public class CustomArmorStand extends EntityArmorStand implements HologramLine {
    public CustomArmorStand(final Location toSpawn) {
        super(((CraftWorld)toSpawn.getWorld()).getHandle());
        this.setPosition(toSpawn.getX(), toSpawn.getY(), toSpawn.getZ());
    }

    /**
     * Text longer than 300 chars is cut to its first 300. Null becomes an empty name, and null or
     * empty text hides the name.
     */
    public final void setText(String text) {
        if (text != null && text.length() > 300)
            text = text.substring(0, 300);
        this.setCustomName((text == null) ? "" : text);
        this.setCustomNameVisible(text != null && !text.isEmpty());
    }

    public final void despawn() {
        this.die();
    }

    /**
     * A plain stand belongs to no hologram.
     */
    public final Hologram getNpc() {
        return null;
    }

    public final HologramLine2 getLine() {
        return null;
    }

    public final ArmorStand getArmorStand() {
        return (ArmorStand) getBukkitEntity();
    }
}
