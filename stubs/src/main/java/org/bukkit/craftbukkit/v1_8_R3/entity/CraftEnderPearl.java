/* Stand-in for CraftBukkit (v1_8_R3): a thrown or shot EnderPearl. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;

public class CraftEnderPearl extends CraftProjectile implements EnderPearl {

    public CraftEnderPearl(CraftWorld world, Location location) {
        super(world, location, EntityType.ENDER_PEARL);
    }
}
