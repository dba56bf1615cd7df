/*
 * Base class for the plugin's commands. Constructing any subclass sets its aliases and registers
 * it under the talonskywars prefix, so makeCommands only has to create each command once.
 */
package me.welmetec.skywars;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;

public abstract class PluginCommand extends Command {

    public PluginCommand(String name, String... aliases) {
        // The varargs aliases become a list, so a command built with a name alone gets an empty
        // alias list.
        this(name, Arrays.asList(aliases));
    }
    
    private PluginCommand(String name, List<String> aliases) {
        super(name);
        setAliases(aliases);
        
        NmsFacade.registerCommand(name, "talonskywars", this);
    }
    
    public static void makeCommands() {
        new FlyCommand();
        new TellCommand();
        new SkyWarsCommand();
        new GiveFragmentsCommand();
        new GiveCoinsCommand();
    }
}
