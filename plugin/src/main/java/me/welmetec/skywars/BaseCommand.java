/*
 * Base for the plugin's commands. Constructing one registers it at once through NmsFacade under
 * the "talonskywars" label together with its aliases. makeCommands therefore only has to construct
 * each command and register the three setup listeners.
 */
package me.welmetec.skywars;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public abstract class BaseCommand extends Command {

	public BaseCommand(String name, String... aliases) {
		this(name, Arrays.asList(aliases));
	}

	public BaseCommand(String name, List<String> aliases) {
		super(name);
		this.setAliases(aliases);
		NmsFacade.registerCommand(name, "talonskywars", this);
	}

	public static void makeCommands() {
		new FlyCommand2();
		new TellCommand2();
		new PartyCommand();
		new SkyWarsCommand2();
		new SpectateCommand();
		new DarFragmentsCommand();
		new DarCoinsCommand();
		Bukkit.getPluginManager().registerEvents(new ArenaSetupListener(), SkyWars.getInstance());
		Bukkit.getPluginManager().registerEvents(new ArenaSetupListener2(), SkyWars.getInstance());
		Bukkit.getPluginManager().registerEvents(new ChestSetupListener(), SkyWars.getInstance());
	}
}
