/*
 * Base class for server commands that register themselves when constructed, through NmsFacade
 * under the label "talonskywars". makeCommands creates the two concrete commands and registers
 * three setup listeners.
 */
package me.welmetec.skywars;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public abstract class SkyWarsCommand3 extends Command {

	public SkyWarsCommand3(final String name, final String... aliases) {
		// Turns the varargs aliases into a list for the private constructor.
		this(name, Arrays.asList(aliases));
	}
	
	/**
	 * Aliases are set before the command is passed to NmsFacade.registerCommand.
	 */
	private SkyWarsCommand3(final String name, final List<String> aliases) {
		super(name);
		this.setAliases(aliases);
		NmsFacade.registerCommand(name, "talonskywars", this);
	}

	/**
	 * The instances are not stored. Constructing them is enough, because the constructor registers
	 * each one.
	 */
	public static void makeCommands() {
		new TellCommand3();
		new SkyWarsCommand4();
		
		Bukkit.getPluginManager().registerEvents(new ArenaSetupListener3(), SkyWars.getInstance());
		Bukkit.getPluginManager().registerEvents(new SpawnSetupListener(), SkyWars.getInstance());
		Bukkit.getPluginManager().registerEvents(new ChestSetupListener2(), SkyWars.getInstance());
	}
}
