/*
 * Dispatches the /skywars (sw) admin subcommands for players: scanning cages, uploading kits,
 * abilities and cages, adding or removing play NPCs and leaderboards, toggling build mode and
 * setting the lobby. The first argument picks the branch, and the remaining arguments are copied
 * into a list that each branch turns back into an array. A branch runs only when the player holds
 * its permission node; otherwise, and for unknown names, the help list is shown. Console senders
 * get false.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.items.CommonItem;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.commons.player.Kit;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SkyWarsCommand extends PluginCommand {

    public SkyWarsCommand() {
        super("skywars", "sw");
    }

    @Override
    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (sender instanceof Player) {
            final Player player = (Player) sender;

            // A bare /sw shows the help list filtered by the player's permissions.
            if (args.length == 0) {
                showHelp(player);
                return true;
            }

            // Only the subcommand name is lower-cased here, so "/sw CAGE x" picks the cage branch,
            // while the nested actions compare with equalsIgnoreCase themselves.
            final String subCommand = args[0].toLowerCase();
            final List<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(args));
            // Removing index 0 leaves only the subcommand's own arguments; for example, /sw ng add
            // solo a1 gives [add, solo, a1].
            list.remove(0);

            // The permission check is part of the branch condition, so a player without the node
            // falls through to showHelp instead of getting a refusal message.
            if (subCommand.equals("cage") && player.hasPermission("talonskywars.cmd.cage")) {
                final String[] cageArgs = list.toArray(new String[list.size()]);

                if (cageArgs.length == 0) {
                    player.sendMessage("§cUtilize /sw cage <nome>");
                } else {
                    // The cage name is both the file name and the key inside the file, and the
                    // scan starts at the block directly below the player's feet.
                    final ConfigFile f = ConfigFile.getConfig(cageArgs[0], "plugins/TSkyWars/cages");
                    f.set(cageArgs[0], Cage.scanCage(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation()));
                    player.sendMessage("§6[TSkyWars] §aCage gerada com sucesso.");
                }
            } else if (subCommand.equals("upload") && player.hasPermission("talonskywars.cmd.upload")) {
                player.sendMessage("§aEnviando para o Banco de Dados...");
                // Gathers both lists of kits and of abilities (the false and the true variants)
                // plus every cage into one list, which is uploaded under the SKYWARS name.
                List<CommonItem> items = new ArrayList<>();
                items.addAll(Kit.getKits(false));
                items.addAll(Kit.getKits(true));
                items.addAll(Ability.getAll(false));
                items.addAll(Ability.getAll(true));
                items.addAll(Cage.getCages());

                Commons.getItemsManager().uploadMinigames("SKYWARS", items);

                // The success message is sent once uploadMinigames has returned.
                player.sendMessage("§aOs dados foram enviados com sucesso!");
            } else if (subCommand.equals("ng") && player.hasPermission("talonskywars.cmd.npc")) {
                // ng takes an action and then its arguments: remove needs an id, and add needs a
                // mode and an id.
                final String[] subArgs = list.toArray(new String[list.size()]);

                if (subArgs.length == 0) {
                    player.sendMessage("");
                    player.sendMessage("§6/sw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
                    player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
                    player.sendMessage("");
                } else {
                    final String action;
                    if ((action = subArgs[0]).equalsIgnoreCase("remove")) {
                        // A bare "remove" has no id to look up, so only the usage line is sent.
                        if (subArgs.length == 1) {
                            player.sendMessage("§cUse: /sw ng remove <id>");
                        } else {
                            final Npc npc;
                            // getById returning null means no NPC has that id, so nothing is
                            // removed.
                            if ((npc = Npc.getById(subArgs[1])) == null) {
                                player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum NPC com o id " + subArgs[1] + ".");
                            } else {
                                Npc.remove(npc);
                                player.sendMessage("§6[TSkyWars] §aVocê removeu o NPC com o id " + subArgs[1] + ".");
                            }
                        }
                    } else if (action.equalsIgnoreCase("add")) {
                        // add needs three entries counting the action, for example [add, solo,
                        // a1], so two or fewer is rejected.
                        if (subArgs.length <= 2) {
                            player.sendMessage("§cUse: /sw ng add <solo/team> <id> ");
                        } else {
                            final ArenaMode mode;
                            // forName resolves the typed mode; a null result means no mode matched
                            // and no NPC is created.
                            if ((mode = ArenaMode.forName(subArgs[1])) == null) {
                                player.sendMessage("§6[TSkyWars] §cO modo \"" + subArgs[1] + "\" não foi encontrado.");
                            } else {
                                final Npc npc;
                                // NPC ids must be unique, so an existing NPC with this id blocks
                                // creation.
                                if ((npc = Npc.getById(subArgs[2])) != null) {
                                    player.sendMessage("§6[TSkyWars] §cJá existe um NPC com o id " + subArgs[2] + ".");
                                } else {
                                    // The NPC stands at the centre of the player's block column
                                    // but keeps the player's exact height and facing; a player at
                                    // 10.8, 64.5, -3.2 gives 10.5, 64.5, -3.5, since the block
                                    // corner is 10, 64, -4.
                                    final Location l;
                                    (l = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5))
                                            .setY(player.getLocation().getY());
                                    l.setYaw(player.getLocation().getYaw());
                                    l.setPitch(player.getLocation().getPitch());
                                    Npc.create(subArgs[2], mode, l);
                                    player.sendMessage("§6[TSkyWars] §aVocê adicionou um NPC para Jogar.");
                                }
                            }
                        }
                    } else {
                        // Any action other than add or remove shows the usage lines again.
                        player.sendMessage("");
                        player.sendMessage("§6/sw ng add <id> §f- §7Adicionar um NPC de Jogar.");
                        player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
                        player.sendMessage("");
                    }
                }
            } else if (subCommand.equals("lb") && player.hasPermission("talonskywars.cmd.npc")) {
                // lb mirrors ng: remove needs an id, and add needs an id, a position and a type.
                final String[] subArgs = list.toArray(new String[list.size()]);

                if (subArgs.length == 0) {
                    player.sendMessage("");
                    player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
                    player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
                    player.sendMessage("");
                } else {
                    final String action;
                    if ((action = subArgs[0]).equalsIgnoreCase("remove")) {
                        if (subArgs.length == 1) {
                            player.sendMessage("§cUse: /sw lb remove <id>");
                        } else {
                            final TopBoard tb;
                            // A null board means the id is unknown, so nothing is removed.
                            if ((tb = TopBoard.getBoard(subArgs[1])) == null) {
                                player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhuma LeaderBoard com o id " + subArgs[1] + ".");
                            } else {
                                TopBoard.removeBoard(tb);
                                player.sendMessage("§6[TSkyWars] §aVocê removeu a LeaderBoard com o id " + subArgs[1] + ".");
                            }
                        }
                    } else if (action.equalsIgnoreCase("add")) {
                        // add needs four entries counting the action; for example, /sw lb add top1
                        // 3 kills gives [add, top1, 3, kills].
                        if (subArgs.length <= 3) {
                            player.sendMessage("§cUse: /sw lb add <id> <posição> <tipo>");
                        } else {
                            final TopBoard tb;
                            // Board ids must be unique, so an existing board with this id blocks
                            // creation.
                            if ((tb = TopBoard.getBoard(subArgs[1])) != null) {
                                player.sendMessage("§6[TSkyWars] §cJá existe uma LeaderBoard com o id " + subArgs[1] + ".");
                            } else {
                                int position;
                                try {
                                    // A leading minus, text that is not an integer and any value
                                    // outside 1 to 5 all end in the same catch; for example, "3"
                                    // passes, while "0", "6" and "-2" fail.
                                    if (subArgs[2].startsWith("-"))
                                        throw new NumberFormatException();
                                    if ((position = Integer.parseInt(subArgs[2])) <= 0 || position > 5)
                                        throw new NumberFormatException();
                                } catch (NumberFormatException e) {
                                    player.sendMessage("§6[TSkyWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
                                    // This path returns early, so the list is cleared here as it
                                    // is at the common exit.
                                    list.clear();
                                    return true;
                                }
                                // Only kills or wins, in any letter case, are accepted; the type
                                // goes to createBoard as typed and is echoed lower-cased.
                                if (!subArgs[3].equalsIgnoreCase("kills") && !subArgs[3].equalsIgnoreCase("wins"))
                                    player.sendMessage("§6[TSkyWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
                                else {
                                    // The board is placed like an NPC: centred on the block, at
                                    // the player's own height and facing.
                                    final Location l;
                                    (l = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5))
                                            .setY(player.getLocation().getY());
                                    l.setYaw(player.getLocation().getYaw());
                                    l.setPitch(player.getLocation().getPitch());
                                    TopBoard.createBoard(l, subArgs[1], position, subArgs[3]);
                                    player.sendMessage("§6[TSkyWars] §aVocê adicionou uma LeaderBoard com tipo §7" + subArgs[3].toLowerCase()
                                            + " §apara a posição §f§l" + position + "° Lugar§a.");
                                }
                            }
                        }
                    } else {
                        player.sendMessage("");
                        player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
                        player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
                        player.sendMessage("");
                    }
                }
            } else if (subCommand.equals("build") && player.hasPermission("talonskywars.cmd.build")) {
                // BuildMode sends the on or off message itself.
                BuildMode.toggleBuildMode(player);
            } else if (subCommand.equals("setlobby") && player.hasPermission("talonskywars.cmd.setlobby")) {
                // The lobby is centred on the block. For example, a player at 10.8, 64.5, -3.2 sets
                // the lobby at 10.5, 64, -3.5 with the player's yaw and pitch.
                final Location l;
                (l = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5)).setYaw(player.getLocation().getYaw());
                // Unlike the NPC and board placement, the height here is the block's own Y rather
                // than the player's exact Y.
                l.setPitch(player.getLocation().getPitch());

                SkyWarsLobby.setLobbyLocation(l);
                player.sendMessage("§6[TSkyWars] §aO lobby foi setado na sua localização.");
            } else showHelp(player);

            // Every player path that does not return earlier ends here with true, after emptying
            // the argument list.
            list.clear();
            return true;
        }
        
        return false;
    }
    
    /**
     * Sends a refusal when the player holds none of the checked nodes; otherwise it lists only the
     * subcommands whose node the player has. The create, spawn, chest, start and world nodes pass
     * the first check but have no entry below, so a player holding only those sees just blank
     * lines.
     */
    private static void showHelp(Player player) {

        if (!player.hasPermission("talonskywars.cmd.create") && !player.hasPermission("talonskywars.cmd.spawn")
                && !player.hasPermission("talonskywars.cmd.chest") && !player.hasPermission("talonskywars.cmd.start")
                && !player.hasPermission("talonskywars.cmd.upload") && !player.hasPermission("talonskywars.cmd.cage")
                && !player.hasPermission("talonskywars.cmd.world") && !player.hasPermission("talonskywars.cmd.npc")
                && !player.hasPermission("talonskywars.cmd.build") && !player.hasPermission("talonskywars.cmd.setlobby")) {

            player.sendMessage("§cVocê não possui permissão para utilizar este comando.");
            return;
        }

        player.sendMessage("");
        if (player.hasPermission("talonskywars.cmd.upload")) {
            player.sendMessage("§6/sw upload §f- §7Enviar kits/habilidades & cages para as Caixas Misteriosas.");
        }
        if (player.hasPermission("talonskywars.cmd.cage")) {
            player.sendMessage("§6/sw cage §f- §7Criar jaulas customizadas.");
        }
        player.sendMessage("");
        if (player.hasPermission("talonskywars.cmd.npc")) {
            player.sendMessage("§6/sw ng §f- §7Adicionar/remover NPC de Jogar.");
            player.sendMessage("§6/sw lb §f- §7Adicionar/remover LeaderBoards.");
        }
        if (player.hasPermission("talonskywars.cmd.build")) {
            player.sendMessage("§6/sw build §f- §7Ativar o modo de construção.");
        }
        if (player.hasPermission("talonskywars.cmd.setlobby")) {
            player.sendMessage("§6/sw setlobby §f- §7Setar a localização do lobby.");
        }
        player.sendMessage("");
    }
}
