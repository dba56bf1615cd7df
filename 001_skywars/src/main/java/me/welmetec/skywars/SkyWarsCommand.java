package me.welmetec.skywars;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

/**
 * Registra um comando SkyWars/TSkyWars.
 */
public abstract class SkyWarsCommand extends Command {
  /**
   * Registra o comando.
   * 
   * @param name Nome do comando.
   * @param aliases Aliases do comando.
   */
  public SkyWarsCommand(String name, String... aliases) {
    this(name, Arrays.asList(aliases));
  }

  /**
   * Registra o comando.
   * 
   * @param name Nome do comando.
   * @param aliases Aliases do comando.
   */
  public SkyWarsCommand(String name, List<String> aliases) {
    // Registration happens here, so creating an instance is enough to make the command available
    // under the "talonskywars" prefix.
    super(name);
    this.setAliases(aliases);
    NmsFacade.registerCommand(name, "talonskywars", this);
  }

  /**
   * Registra todos os comandos e listeners do plugin.
   */
  public static void registerAll() {
    // Each construction registers its command; the instances are not kept.
    new PartyCommand();
    new SkyWarsCommand2();
    new SpectateCommand();
    new DarFragmentsCommand();
    new DarCoinsCommand();

    // Bukkit registers each listener instance separately, so calling registerAll twice would run
    // every handler twice.
    Bukkit.getPluginManager().registerEvents(new PlayerSetup(), SkyWars.getInstance());
    Bukkit.getPluginManager().registerEvents(new ArenaSetupListener2(), SkyWars.getInstance());
    Bukkit.getPluginManager().registerEvents(new ChestEditListener(), SkyWars.getInstance());
  }
}
