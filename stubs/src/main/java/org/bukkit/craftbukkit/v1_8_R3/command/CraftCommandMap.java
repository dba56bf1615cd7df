/* Stand-in for CraftBukkit 1.8 (v1_8_R3): the server's command map (CraftServer.getCommandMap()). */
package org.bukkit.craftbukkit.v1_8_R3.command;

import org.bukkit.Server;
import org.bukkit.command.SimpleCommandMap;

public class CraftCommandMap extends SimpleCommandMap {

    public CraftCommandMap(Server server) {
        super(server);
    }
}
