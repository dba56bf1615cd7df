/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_9_R2): compile-only, the stand-in
 * server runs v1_8_R3. Only the members the plug-in names; the tab-list header (a) and footer (b). */
package net.minecraft.server.v1_9_R2;

public class PacketPlayOutPlayerListHeaderFooter implements Packet {
    private IChatBaseComponent a;
    private IChatBaseComponent b;

    public PacketPlayOutPlayerListHeaderFooter() {
    }

    public PacketPlayOutPlayerListHeaderFooter(IChatBaseComponent header) {
        this.a = header;
    }
}
