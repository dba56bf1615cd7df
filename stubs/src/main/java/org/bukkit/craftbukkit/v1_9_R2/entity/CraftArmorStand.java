/* Stand-in for CraftBukkit (v1_9_R2): compile-only, the stand-in server runs v1_8_R3. An armour stand's
 * Bukkit view (see CraftEntity). */
package org.bukkit.craftbukkit.v1_9_R2.entity;

import net.minecraft.server.v1_9_R2.EntityArmorStand;

import org.bukkit.craftbukkit.v1_9_R2.CraftServer;

public class CraftArmorStand extends CraftEntity {
    public CraftArmorStand(CraftServer server, EntityArmorStand entity) {
        super(server, entity);
    }
}
