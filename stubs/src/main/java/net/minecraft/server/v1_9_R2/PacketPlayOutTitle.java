/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_9_R2): compile-only, the stand-in
 * server runs v1_8_R3. Only the members the plug-in names; the title packet. */
package net.minecraft.server.v1_9_R2;

public class PacketPlayOutTitle implements Packet {
    public PacketPlayOutTitle() {
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
    }

    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES, CLEAR, RESET
    }
}
