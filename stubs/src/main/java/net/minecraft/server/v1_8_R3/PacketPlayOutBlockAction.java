/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a block action (e.g. chest lid open/close); the stand-in client ignores it. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutBlockAction implements Packet {
    private BlockPosition a;
    private int b;
    private int c;
    private Block d;

    public PacketPlayOutBlockAction() {
    }

    public PacketPlayOutBlockAction(BlockPosition position, Block block, int action, int param) {
        this.a = position;
        this.d = block;
        this.b = action;
        this.c = param;
    }
}
