/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a chat component; ChatSerializer.a reads the JSON text form (parsed with bungeecord-chat). */
package net.minecraft.server.v1_8_R3;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public interface IChatBaseComponent {
    /**
     * The plain text of the component and its children (colour codes inside the text are kept).
     */
    String getText();

    class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            BaseComponent[] components = ComponentSerializer.parse(json);
            return new ChatComponentText(BaseComponent.toPlainText(components));
        }
    }
}
