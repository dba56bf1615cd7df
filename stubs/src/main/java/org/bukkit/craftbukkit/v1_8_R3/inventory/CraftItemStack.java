/* Stand-in for CraftBukkit (v1_8_R3): CraftItemStack, the bridge between Bukkit item stacks and the
 * server's (net.minecraft.server) item stacks. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {

    public CraftItemStack(ItemStack item) {
        super(item);
    }

    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
        return original == null ? null : new net.minecraft.server.v1_8_R3.ItemStack(original);
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack original) {
        return original == null ? null : original.getBukkit();
    }

    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_8_R3.ItemStack original) {
        ItemStack bukkit = original == null ? null : original.getBukkit();
        return bukkit == null ? null : new CraftItemStack(bukkit);
    }

    public static CraftItemStack asCraftCopy(ItemStack original) {
        return original == null ? null : new CraftItemStack(original);
    }
}
