/* Stand-in for CraftBukkit (v1_8_R3): a thrown or shot Snowball. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.EntityType;

public class CraftSnowball extends CraftProjectile implements Snowball {

    public CraftSnowball(CraftWorld world, Location location) {
        super(world, location, EntityType.SNOWBALL);
    }
}
