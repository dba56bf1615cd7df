/* Stand-in for CraftBukkit (v1_9_R2): compile-only, the stand-in server runs v1_8_R3. Only the members the
 * plug-in names; the bridge between Bukkit and server item stacks. */
package org.bukkit.craftbukkit.v1_9_R2.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_9_R2.ItemStack asNMSCopy(ItemStack original) {
        return null;
    }

    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_9_R2.ItemStack original) {
        return null;
    }
}
