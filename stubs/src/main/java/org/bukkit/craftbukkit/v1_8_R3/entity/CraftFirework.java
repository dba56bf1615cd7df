/* Stand-in for CraftBukkit (v1_8_R3): a firework rocket; it carries a copy of its firework meta. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaFirework;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftFirework extends CraftEntity implements Firework {
    private FireworkMeta meta = new CraftMetaFirework();

    public CraftFirework(CraftWorld world, Location location) {
        super(world, location, EntityType.FIREWORK);
    }

    @Override
    public FireworkMeta getFireworkMeta() {
        return meta.clone();
    }

    @Override
    public void setFireworkMeta(FireworkMeta meta) {
        // This stub only keeps a copy of the meta, while CraftBukkit also resets the rocket's
        // flight time from the meta's power.
        this.meta = new CraftMetaFirework(meta);
    }

}
