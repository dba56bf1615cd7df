/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * an NBT value. */
package net.minecraft.server.v1_8_R3;

public abstract class NBTBase {
}
