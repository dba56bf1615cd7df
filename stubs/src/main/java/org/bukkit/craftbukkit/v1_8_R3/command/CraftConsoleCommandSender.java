/* Stand-in for CraftBukkit 1.8 (v1_8_R3): the console as a command sender. Messages are printed as
   "[CONSOLE] text" and kept in the public list received. */
package org.bukkit.craftbukkit.v1_8_R3.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final Server server;
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public CraftConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[CONSOLE] " + message);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        // Every node passes here; CraftBukkit's console, an operator, still fails a registered
        // node whose default is false.
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }
}
