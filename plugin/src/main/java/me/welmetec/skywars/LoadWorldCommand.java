/*
 * Loads a world folder named by the first argument when it exists on disk and is not already
 * loaded. It then sets the world up for play: fixed time, clear weather, no autosave, no animal
 * spawning and mob rules switched off. Load failures are logged and reported to the player.
 */
package me.welmetec.skywars;

import java.io.File;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public final class LoadWorldCommand {

    /**
     * Executa o comando de carregar um mundo.
     * @param player O jogador que executou o comando.
     * @param args Os argumentos do comando.
     */
    public static void execute(final Player player, String[] args) {
        
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/sw lw <mundo> §f- §7Carregar um mundo.");
            player.sendMessage("");
            return;
        }
        // A relative name is resolved against the JVM working directory, so the folder must sit
        // there for the world to be found.
        final File worldPath = new File(args[0]);
        if (!worldPath.exists() || !worldPath.isDirectory()) {
            player.sendMessage("§6[TSkyWars] §cO mundo " + args[0] + " não foi encontrado.");
            return;
        }
        // A world that is already loaded is reported as existing and left unchanged.
        if (Bukkit.getWorld(args[0]) == null)
        {
            try
            {
                final WorldCreator wc = WorldCreator.name(args[0]);
                // Structures are not generated in any new chunks of this world.
                wc.generateStructures(false);
                final World world = wc.createWorld();
                world.setTime(0L);
                world.setStorm(false);
                world.setThundering(false);
                world.setAutoSave(false);
                world.setAnimalSpawnLimit(0);
                world.setWaterAnimalSpawnLimit(0);
                // Spawn chunks are not kept in memory once the world is loaded.
                world.setKeepSpawnInMemory(false);
                world.setGameRuleValue("doMobSpawning", "false");
                world.setGameRuleValue("doDaylightCycle", "false");
                world.setGameRuleValue("mobGriefing", "false");
                player.sendMessage("§6[TSkyWars] §aO mundo §7" + args[0] + " §afoi carregado.");
            } catch (Exception e)
            {
                SkyWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred loading world "+args[0]+": ", e);
                player.sendMessage("§6[TSkyWars] §cOcorreu um erro inesperado enquanto carregava: "+e.getMessage()+" (veja o console)");
            }
        }
        else
        {
            player.sendMessage("§6[TSkyWars] §cO mundo "+args[0]+" já existe.");
        }
    }
}
