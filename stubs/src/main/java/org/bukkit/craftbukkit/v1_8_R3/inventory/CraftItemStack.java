/* Stand-in for CraftBukkit (v1_8_R3): CraftItemStack, the bridge between Bukkit item stacks and the
 * server's (net.minecraft.server) item stacks. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    /** The tag of the server's stack this item mirrors (none for a plain copy). */
    private net.minecraft.server.v1_8_R3.NBTTagCompound tag;

    public CraftItemStack(ItemStack item) {
        super(item);
    }

    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
        return original == null ? null : new net.minecraft.server.v1_8_R3.ItemStack(original);
    }

    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_8_R3.ItemStack original) {
        ItemStack bukkit = original == null ? null : original.getBukkit();
        if (bukkit == null) {
            return null;
        }
        CraftItemStack mirror = new CraftItemStack(bukkit);
        mirror.tag = original.getTag();
        return mirror;
    }

    /** Whether the server's stack carries an "ench" list (an empty one only makes the item glow). */
    public boolean isGlowing() {
        return tag != null && tag.hasKey("ench");
    }

}
