/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a block type. */
package net.minecraft.server.v1_8_R3;

public class Block {
    private final String name;

    public Block(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
