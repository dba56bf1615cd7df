/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a player's connection. sendPacket shows what the client would display through CraftPlayer.receive:
 * titles ("title", "subtitle"), chat ("chat", or "actionbar" for position 2) and the tab list
 * ("tablist": header, " | ", footer). Other packets (timings, block actions, teams) change nothing visible. */
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
    public final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        if (packet instanceof PacketPlayOutTitle) {
            PacketPlayOutTitle title = (PacketPlayOutTitle) packet;
            if (title.a == PacketPlayOutTitle.EnumTitleAction.TITLE) {
                player.getBukkitEntity().receive("title", text(title.b));
            } else if (title.a == PacketPlayOutTitle.EnumTitleAction.SUBTITLE) {
                player.getBukkitEntity().receive("subtitle", text(title.b));
            }
        } else if (packet instanceof PacketPlayOutChat) {
            PacketPlayOutChat chat = (PacketPlayOutChat) packet;
            player.getBukkitEntity().receive(chat.b == 2 ? "actionbar" : "chat", text(chat.a));
        } else if (packet instanceof PacketPlayOutPlayerListHeaderFooter) {
            PacketPlayOutPlayerListHeaderFooter tab = (PacketPlayOutPlayerListHeaderFooter) packet;
            player.getBukkitEntity().receive("tablist", text(tab.getHeader()) + " | " + text(tab.getFooter()));
        }
    }

    private static String text(IChatBaseComponent component) {
        return component == null ? "" : component.getText();
    }
}
