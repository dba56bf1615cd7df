/* Stand-in for CraftBukkit (v1_9_R1): compile-only, the stand-in server runs v1_8_R3. Only the members the
 * plug-in names; a player. */
package org.bukkit.craftbukkit.v1_9_R1.entity;

import net.minecraft.server.v1_9_R1.EntityPlayer;

public class CraftPlayer {
    public EntityPlayer getHandle() {
        return null;
    }
}
