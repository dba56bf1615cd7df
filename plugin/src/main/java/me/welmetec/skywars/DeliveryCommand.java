/*
 * Handles the deliverer subcommands. "remove" deletes a Deliverer by id, and "add" creates one at
 * the centre of the player's block, facing the way the player looks. Any other first word, or no
 * arguments, prints the usage.
 */
package me.welmetec.skywars;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class DeliveryCommand {

    public static void deliveryCommand(Player player, String[] args) {
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/sw dv add <id> §f- §7Adicionar um Entregador.");
            player.sendMessage("§6/sw dv remove <id> §f- §7Remover um Entregador.");
            player.sendMessage("");
        } else {
            final String s;
            // Subcommand words are matched ignoring case. Arguments after the id are ignored by
            // both branches.
            if ((s = args[0]).equalsIgnoreCase("remove")) {
                if (args.length == 1) {
                    player.sendMessage("§cUse: /sw dv remove <id>");
                } else {
                    final Deliverer deliverer;
                    if ((deliverer = Deliverer.find(args[1])) == null) {
                        player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum Entregador com o id " + args[1] + ".");
                    } else {
                        Deliverer.delete(deliverer);
                        player.sendMessage("§6[TSkyWars] §aVocê removeu o Entregador com o id " + args[1] + ".");
                    }
                }
            } else if (s.equalsIgnoreCase("add")) {
                if (args.length == 1) {
                    player.sendMessage("§cUse: /sw dv add <id>");
                } else {
                    final Deliverer existing;
                    // Ids are unique, so adding an id that already exists is refused and nothing
                    // is created.
                    if ((existing = Deliverer.find(args[1])) != null) {
                        player.sendMessage("§6[TSkyWars] §cJá existe um Entregador com o id " + args[1] + ".");
                    } else {
                        final Location location;
                        (location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5)).setYaw(player.getLocation().getYaw());
                        location.setPitch(player.getLocation().getPitch());
                        Deliverer.create(args[1], location);
                        player.sendMessage("§6[TSkyWars] §aVocê adicionou um Entregador.");
                    }
                }
            } else {
                player.sendMessage("");
                player.sendMessage("§6/sw dv add <id> §f- §7Adicionar um Entregador.");
                player.sendMessage("§6/sw dv remove <id> §f- §7Remover um Entregador.");
                player.sendMessage("");
            }
        }
    }
}
