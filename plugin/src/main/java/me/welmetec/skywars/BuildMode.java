/*
 * Tracks which players have build mode on, in one static list shared by every caller. A toggle
 * adds or removes the player and tells them the new state in chat, while clear removes them
 * silently.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public final class BuildMode {

    /**
     * Membership is checked with contains, so a player stays listed until a toggle or clear
     * removes them.
     */
    private static List<Player> buildPlayers = new ArrayList<>();

    public static void toggleBuildMode(Player player) {
        if (isBuildMode(player)) {
            buildPlayers.remove(player);
            player.sendMessage("§6[TSkyWars] §cVocê desativou o modo construtor.");
        } else {
            buildPlayers.add(player);
            player.sendMessage("§6[TSkyWars] §aVocê ativou o modo construtor.");
        }
    }

    public static void clear(Player player) {
        buildPlayers.remove(player);
    }

    public static boolean isBuildMode(Player player) {
        return buildPlayers.contains(player);
    }

}
