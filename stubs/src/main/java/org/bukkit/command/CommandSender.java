/* Stand-in for the Bukkit API (Minecraft server 1.8): who runs a command (a player or the console). */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    String getName();

    boolean hasPermission(String name);

    void setOp(boolean value);
}
