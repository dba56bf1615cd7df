/*
 * Saves a cage, scanned from the block under the sender's feet, into a config file named after the
 * first argument in the plugin's cages folder.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.commons.player.Cage;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public final class CageCommand {

    public static void createCage(Player player, String[] args) {
        if (args.length == 0) {
            player.sendMessage("§cUtilize /sw cage <nome>");
            return;
        }

        ConfigFile f = ConfigFile.getConfig(args[0], "plugins/TSkyWars/cages");
        // The cage name serves both as the file name and as the key inside that file.
        f.set(args[0], Cage.scanCage(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation()));
        player.sendMessage("§6[TSkyWars] §aCage gerada com sucesso.");
    }

}
