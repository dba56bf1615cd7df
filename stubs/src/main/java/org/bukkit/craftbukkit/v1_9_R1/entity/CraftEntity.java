/* Stand-in for CraftBukkit (v1_9_R1): compile-only, the stand-in server runs v1_8_R3. An entity's Bukkit
 * view, holding its server entity in the field "entity". To carry every Bukkit entity/armour-stand
 * method that 001's ArmorStandHologram view overrides, it reuses the running server's v1_8_R3
 * armour stand as its base; it is never instantiated on the stand-in server. */
package org.bukkit.craftbukkit.v1_9_R1.entity;

import org.bukkit.craftbukkit.v1_9_R1.CraftServer;

public class CraftEntity extends org.bukkit.craftbukkit.v1_8_R3.entity.CraftArmorStand {
    protected final net.minecraft.server.v1_9_R1.Entity entity;

    public CraftEntity(CraftServer server, net.minecraft.server.v1_9_R1.Entity entity) {
        super(null, null);
        this.entity = entity;
    }
}
