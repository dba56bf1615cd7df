/* Stand-in for CraftBukkit (v1_9_R1): compile-only, the stand-in server runs v1_8_R3. Only the members the
 * plug-in names; a world. */
package org.bukkit.craftbukkit.v1_9_R1;

import net.minecraft.server.v1_9_R1.WorldServer;

public class CraftWorld {
    public WorldServer getHandle() {
        return null;
    }
}
