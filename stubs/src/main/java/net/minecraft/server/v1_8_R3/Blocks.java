/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * the block type constants the plug-in names. */
package net.minecraft.server.v1_8_R3;

public class Blocks {
    public static final Block ENDER_CHEST = new Block("ender_chest");
}
