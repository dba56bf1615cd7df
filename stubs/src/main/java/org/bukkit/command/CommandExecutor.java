/* Stand-in for the Bukkit API (Minecraft server 1.8): runs a plug-in command declared in plugin.yml. */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
