/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * an item stack as the server holds it. It keeps a copy of the Bukkit item; like the real server, an
 * item has a tag only when it carries item meta (name, lore, ...). */
package net.minecraft.server.v1_8_R3;

public final class ItemStack {
    private final org.bukkit.inventory.ItemStack bukkit;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack item) {
        this.bukkit = item == null ? null : item.clone();
        if (item != null && item.hasItemMeta()) {
            this.tag = new NBTTagCompound();
        }
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    /**
     * The Bukkit item this stack was copied from (a copy).
     */
    public org.bukkit.inventory.ItemStack getBukkit() {
        return bukkit == null ? null : bukkit.clone();
    }
}
