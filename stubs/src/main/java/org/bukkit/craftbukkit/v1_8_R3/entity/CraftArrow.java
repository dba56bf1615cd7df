/* Stand-in for CraftBukkit (v1_8_R3): a thrown or shot Arrow. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;

public class CraftArrow extends CraftProjectile implements Arrow {

    public CraftArrow(CraftWorld world, Location location) {
        super(world, location, EntityType.ARROW);
    }
}
