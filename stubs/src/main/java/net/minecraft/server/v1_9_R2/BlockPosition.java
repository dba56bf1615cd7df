/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_9_R2): compile-only, the stand-in
 * server runs v1_8_R3. Only the members the plug-in names; a block position. */
package net.minecraft.server.v1_9_R2;

public class BlockPosition {
    public BlockPosition(int x, int y, int z) {
    }
}
