/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_9_R2): compile-only, the stand-in
 * server runs v1_8_R3. Only the members the plug-in names; an item stack. */
package net.minecraft.server.v1_9_R2;

public final class ItemStack {
    public NBTTagCompound getTag() {
        return null;
    }

    public void setTag(NBTTagCompound tag) {
    }
}
