/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a chat message; position byte 2 is the action bar. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet {
    IChatBaseComponent a;
    byte b;

    public PacketPlayOutChat() {
    }

    public PacketPlayOutChat(IChatBaseComponent component, byte position) {
        this.a = component;
        this.b = position;
    }
}
