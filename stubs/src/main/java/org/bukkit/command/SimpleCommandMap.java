/* Stand-in for the Bukkit API (Minecraft server 1.8): the command map: label, aliases and "prefix:label" lead to a Command
   (a label replaces an earlier alias; an alias never replaces an existing entry). dispatch() splits the line
   on spaces, finds the command by its first word (case-insensitive) and calls execute(sender, label, args). */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<String, Command>();
    private final Set<String> aliasEntries = new HashSet<String>();
    private final Server server;

    /**
     * Registers no commands on creation, so dispatch finds only what is registered later; Bukkit's
     * SimpleCommandMap registers its default commands such as version, plugins and reload in the
     * constructor.
     */
    public SimpleCommandMap(final Server server) {
        this.server = server;
    }

    @Override
    public void registerAll(String fallbackPrefix, List<Command> commands) {
        if (commands != null) {
            for (Command c : commands) {
                register(fallbackPrefix, c);
            }
        }
    }

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        return register(command.getName(), fallbackPrefix, command);
    }

    @Override
    public synchronized boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase().trim();
        fallbackPrefix = fallbackPrefix.toLowerCase().trim();
        boolean registered = register(label, command, false, fallbackPrefix);
        List<String> aliases = command.getAliases() == null ? new ArrayList<String>() : command.getAliases();
        for (String alias : aliases) {
            register(alias.toLowerCase().trim(), command, true, fallbackPrefix);
        }
        if (!registered) {
            command.setLabel(fallbackPrefix + ":" + label);
        }
        return registered;
    }

    private boolean register(String label, Command command, boolean isAlias, String fallbackPrefix) {
        knownCommands.put(fallbackPrefix + ":" + label, command);
        if (isAlias && knownCommands.containsKey(label)) {
            return false;
        }
        if (!isAlias && knownCommands.containsKey(label) && !aliasEntries.contains(label)) {
            return false;
        }
        knownCommands.put(label, command);
        if (isAlias) {
            aliasEntries.add(label);
        } else {
            aliasEntries.remove(label);
            command.setLabel(label);
        }
        return true;
    }

    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] args = commandLine.trim().split(" +");
        if (args.length == 0 || args[0].length() == 0) {
            return false;
        }
        String sentCommandLabel = args[0].toLowerCase();
        Command target = getCommand(sentCommandLabel);
        if (target == null) {
            return false;
        }
        // Any exception from execute is printed to standard output and dispatch still returns
        // true; Bukkit rethrows a CommandException as is and wraps any other Throwable in a new
        // CommandException.
        try {
            target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
        } catch (Throwable ex) {
            System.out.println("[Server] Unhandled exception executing '" + commandLine + "' in " + target);
            ex.printStackTrace(System.out);
        }
        return true;
    }

    @Override
    public synchronized Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

}
