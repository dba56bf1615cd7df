/*
 * Keeps a static list of players in builder mode: toggleBuildMode flips membership and tells the
 * player, clear removes without a message, and isBuildMode checks membership.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public final class BuildModeManager {
  private static List<Player> builders = new ArrayList<Player>();

  public static void toggleBuildMode(Player player) {
    if (isBuildMode(player)) {
      builders.remove(player);
      player.sendMessage("§6[TSkyWars] §cVocê desativou o modo construtor.");
    } else {
      builders.add(player);
      player.sendMessage("§6[TSkyWars] §aVocê ativou o modo construtor.");
    }
  }

  public static void clear(Player player) {
    builders.remove(player);
  }

  public static boolean isBuildMode(Player player) {
    return builders.contains(player);
  }
}
