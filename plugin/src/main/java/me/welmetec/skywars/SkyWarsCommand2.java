/*
 * Handles the /skywars (alias /sw) admin command for players. The first argument picks a
 * subcommand, and the remaining arguments are passed on as a shorter array. Each subcommand is
 * gated by its own permission. A name that matches nothing, or matches without its permission,
 * falls through to showHelp, which lists only the subcommands the player may use. Some subcommands
 * are handed to setup listeners and other command classes. World loading, unloading and
 * teleporting, NPC and leaderboard placement, cage scanning, item upload and the lobby location
 * are handled inline.
 */
package me.welmetec.skywars;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.items.CommonItem;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.commons.player.Kit;
import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SkyWarsCommand2 extends BaseCommand {

	public SkyWarsCommand2() {
		super("skywars", "sw");
	}

	@Override
	public final boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// Only players are served; any other sender gets false without a message.
		if (!(sender instanceof Player)) return false;
		Player player = (Player) sender;

		if (args.length == 0) {
			SkyWarsCommand2.showHelp(player);
			return true;
		}
		// The subcommand is lowered so it matches in any case, and list keeps the remaining
		// arguments. For /sw lb add top1 2 kills, subCommand is lb and list is [add, top1, 2,
		// kills].
		String subCommand = args[0].toLowerCase();
		List<String> list = new ArrayList<>();
		list.addAll(Arrays.asList(args));
		list.remove(0);

		// Each test pairs the name with its permission. A known subcommand used without its
		// permission therefore matches no branch and ends in showHelp rather than a denial
		// message.
		if (subCommand.equals("create") && player.hasPermission("talonskywars.cmd.create")) {
			ArenaSetupListener.createCommand(player, list.toArray(new String[list.size()]));
		} else if (subCommand.equals("spawn") && player.hasPermission("talonskywars.cmd.spawn")) {
			ArenaSetupListener2.enterSetup(player);
		} else if (subCommand.equals("chest") && player.hasPermission("talonskywars.cmd.chest")) {
			ChestSetupListener.chestCommand(player, list.toArray(new String[list.size()]));
		} else if (subCommand.equals("start") && player.hasPermission("talonskywars.cmd.start")) {
			MAccount account;
			// Does nothing, silently, unless the player has an account whose arena exists and is
			// still WAITING, so start() is called here only from that state.
			if ((account = AccountManager2.getInstance().getAccount(player)) != null && account.getArena() != null && account.getArena().getState() == ArenaState.WAITING)
				account.getArena().start();
		} else if (subCommand.equals("upload") && player.hasPermission("talonskywars.cmd.upload")) {
			player.sendMessage("§aEnviando para o Banco de Dados...");
			// Gathers kits and abilities for both values of their boolean flag, plus all cages,
			// into one CommonItem list. The list is uploaded in a single call under SKYWARS, and
			// the success message follows that call without checking any result.
			List<CommonItem> l = new ArrayList<>();
			l.addAll(Kit.getKits(false));
			l.addAll(Kit.getKits(true));

			l.addAll(Ability.getAll(false));
			l.addAll(Ability.getAll(true));

			l.addAll(Cage.getCages());
			Commons.getItemsManager().uploadMinigames("SKYWARS", l);
			player.sendMessage("§aOs dados foram enviados com sucesso!");
		} else if (subCommand.equals("cage") && player.hasPermission("talonskywars.cmd.cage")) {
			String[] cc = list.toArray(new String[list.size()]);
			if (cc.length == 0)
				player.sendMessage("§cUtilize /sw cage <nome>");
			else {
				// The first argument serves both as the config name under plugins/TSkyWars/cages
				// and as the key inside it. The scan starts at the block directly below the one
				// the player's feet are in.
				ConfigFile config = ConfigFile.getConfig(cc[0], "plugins/TSkyWars/cages");
				config.set(cc[0], Cage.scanCage(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation()));
				player.sendMessage("§6[TSkyWars] §aCage gerada com sucesso.");
			}
		} else if (subCommand.equals("lw") && player.hasPermission("talonskywars.cmd.world")) {
			String[] cc = list.toArray(new String[list.size()]);
			if (cc.length == 0) {
				player.sendMessage("");
				player.sendMessage("§6/sw lw <mundo> §f- §7Carregar um mundo.");
				player.sendMessage("");
			} else {
				// The name is resolved as a path relative to the server's working directory and
				// must be an existing folder. A name Bukkit already has loaded is refused rather
				// than loaded again.
				File file = new File(cc[0]);
				if (!file.exists() || !file.isDirectory())
					player.sendMessage("§6[TSkyWars] §cO mundo " + cc[0] + " não foi encontrado.");
				else {
					if (Bukkit.getWorld(cc[0]) == null) {
						try {
							// Structure generation is switched off before createWorld. The loaded
							// world is then fixed at time 0 with no storm or thunder, no autosave,
							// animal limits of zero, and mob spawning, daylight cycle and mob
							// griefing off. Its spawn chunks are also not kept in memory.
							WorldCreator creator = WorldCreator.name(cc[0]);
							creator.generateStructures(false);

							World world = creator.createWorld();
							world.setTime(0);
							world.setStorm(false);
							world.setThundering(false);
							world.setAutoSave(false);

							world.setAnimalSpawnLimit(0);
							world.setWaterAnimalSpawnLimit(0);

							world.setKeepSpawnInMemory(false);

							world.setGameRuleValue("doMobSpawning", "false");
							world.setGameRuleValue("doDaylightCycle", "false");
							world.setGameRuleValue("mobGriefing", "false");

							player.sendMessage("§6[TSkyWars] §aO mundo §7" + cc[0] + " §afoi carregado.");
						} catch (Exception e) {
							// Any exception while creating or configuring the world is logged with
							// its stack trace and echoed to the player. Settings applied before
							// the failure stay as they were set.
							SkyWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred loading world " + cc[0] + ": ", e);
							player.sendMessage("§6[TSkyWars] §cOcorreu um erro inesperado enquanto carregava: " + e.getMessage() + " (veja o console)");
						}
					} else
						player.sendMessage("§6[TSkyWars] §cO mundo " + cc[0] + " já existe.");
				}
			}
		} else if (subCommand.equals("wtp") && player.hasPermission("talonskywars.cmd.world")) {
			String[] cc = list.toArray(new String[list.size()]);
			if (cc.length == 0) {
				player.sendMessage("");
				player.sendMessage("§6/sw wtp <mundo> §f- §7Teleporta-se até um mundo.");
				player.sendMessage("");
			} else {
				// Only worlds that are already loaded can be reached, and the player lands on that
				// world's spawn location.
				World world = Bukkit.getWorld(cc[0]);
				if (world != null) {
					player.sendMessage("§6[TSkyWars] §aTeleportando...");
					player.teleport(world.getSpawnLocation());
				} else
					player.sendMessage("§6[TSkyWars] §cO mundo " + cc[0] + " não foi encontrado.");
			}
		} else if (subCommand.equals("uw") && player.hasPermission("talonskywars.cmd.world")) {
			String[] cc = list.toArray(new String[list.size()]);
			if (cc.length == 0) {
				player.sendMessage("");
				player.sendMessage("§6/sw uw <mundo> §f- §7Descarregar um mundo.");
				player.sendMessage("");
			} else {
				World world = Bukkit.getWorld(cc[0]);
				if (world != null) {
					try {
						// The true argument has Bukkit save the world while unloading it. A false
						// return means Bukkit refused, and that is reported without throwing.
						if (Bukkit.unloadWorld(world, true))
							player.sendMessage("§6[TSkyWars] §aO mundo §7" + cc[0] + " foi descarregado.");
						else
							player.sendMessage("§6[TSkyWars] §cO mundo §7" + cc[0] + " §cnão pôde ser descarregado.");
					} catch (Exception e) {
						SkyWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred unloading world " + cc[0] + ": ", e);
						player.sendMessage("§6[TSkyWars] §cOcorreu um erro inesperado enquanto descarregava: " + e.getMessage() + " (veja o console)");
					}
				} else
					player.sendMessage("§6[TSkyWars] §cO mundo " + cc[0] + " não foi encontrado.");
			}
		} else if (subCommand.equals("ng") && player.hasPermission("talonskywars.cmd.npc")) {
			String[] cc = list.toArray(new String[list.size()]);
			if (cc.length == 0) {
				player.sendMessage("");
				player.sendMessage("§6/sw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
				player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
				player.sendMessage("");
			} else {
				String type = cc[0];

				if (type.equalsIgnoreCase("remove")) {
					if (cc.length == 1) {
						player.sendMessage("§cUse: /sw ng remove <id>");
					} else {
						// remove needs the id as its second argument. An unknown id only produces
						// a message.
						Npc npc = Npc.getById(cc[1]);
						if (npc == null)
							player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum NPC com o id " + cc[1] + ".");
						else {
							Npc.remove(npc);
							player.sendMessage("§6[TSkyWars] §aVocê removeu o NPC com o id " + cc[1] + ".");
						}
					}
				} else if (type.equalsIgnoreCase("add")) {
					// add needs at least three arguments (add, the mode and the id), as in /sw ng
					// add solo play1; any extra arguments are ignored.
					if (cc.length <= 2) {
						player.sendMessage("§cUse: /sw ng add <solo/team> <id> ");
					} else {
						// An unrecognised mode gives null and stops here, before the id is checked
						// for duplicates.
						ArenaMode mode = ArenaMode.forName(cc[1]);

						if (mode == null)
							player.sendMessage("§6[TSkyWars] §cO modo \"" + cc[1] + "\" não foi encontrado.");
						else {
							Npc npc = Npc.getById(cc[2]);

							if (npc != null)
								player.sendMessage("§6[TSkyWars] §cJá existe um NPC com o id " + cc[2] + ".");
							else {
								// The NPC is centred on the player's block but keeps the player's
								// exact height and facing. Standing at x=10.7, z=-3.2 gives
								// x=10.5, z=-3.5, because the block holding -3.2 is -4.
								Location loc = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5);
								loc.setY(player.getLocation().getY());
								loc.setYaw(player.getLocation().getYaw());
								loc.setPitch(player.getLocation().getPitch());

								Npc.create(cc[2], mode, loc);

								player.sendMessage("§6[TSkyWars] §aVocê adicionou um NPC para Jogar.");
							}
						}
					}
				} else {
					player.sendMessage("");
					player.sendMessage("§6/sw ng add <id> §f- §7Adicionar um NPC de Jogar.");
					player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
					player.sendMessage("");
				}
			}
		} else if (subCommand.equals("lb") && player.hasPermission("talonskywars.cmd.npc")) {
			String[] cc = list.toArray(new String[list.size()]);
			if (cc.length == 0) {
				player.sendMessage("");
				player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
				player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
				player.sendMessage("");
			} else {
				String type = cc[0];
				if (type.equalsIgnoreCase("remove")) {
					if (cc.length == 1) {
						player.sendMessage("§cUse: /sw lb remove <id>");
					} else {
						TopBoard board = TopBoard.getBoard(cc[1]);
						if (board == null)
							player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhuma LeaderBoard com o id " + cc[1] + ".");
						else {
							TopBoard.removeBoard(board);
							player.sendMessage("§6[TSkyWars] §aVocê removeu a LeaderBoard com o id " + cc[1] + ".");
						}
					}
				} else if (type.equalsIgnoreCase("add")) {
					// add needs at least four arguments (add, id, position and type), as in /sw lb
					// add top1 2 kills.
					if (cc.length <= 3) {
						player.sendMessage("§cUse: /sw lb add <id> <posição> <tipo>");
					} else {
						TopBoard board = TopBoard.getBoard(cc[1]);

						if (board != null)
							player.sendMessage("§6[TSkyWars] §cJá existe uma LeaderBoard com o id " + cc[1] + ".");
						else {
							int position;

							// Position must be a whole number from 1 to 5. A leading minus is
							// rejected before parsing, and zero, values above 5 and non-numbers
							// all land in the same catch. For example, 3 is kept, while 0, 6 and
							// abc each send the range message and return early.
							try {
								if (cc[2].startsWith("-")) {
									throw new NumberFormatException();
								}

								position = Integer.parseInt(cc[2]);
								if (position <= 0 || position > 5) {
									throw new NumberFormatException();
								}
							} catch (NumberFormatException ex) {
								player.sendMessage("§6[TSkyWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
								list.clear();
								return true;
							}

							// Only kills and wins are accepted, in any case. The type goes to
							// createBoard exactly as typed, while the confirmation shows it
							// lowered.
							if (cc[3].equalsIgnoreCase("kills") || cc[3].equalsIgnoreCase("wins")) {
								// Uses the same placement as NPCs: block X and Z plus 0.5, with
								// the player's exact Y, yaw and pitch.
								Location loc = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5);
								loc.setY(player.getLocation().getY());
								loc.setYaw(player.getLocation().getYaw());
								loc.setPitch(player.getLocation().getPitch());

								TopBoard.createBoard(loc, cc[1], position, cc[3]);

								player.sendMessage("§6[TSkyWars] §aVocê adicionou uma LeaderBoard com tipo §7" + cc[3].toLowerCase() + " §apara a posição §f§l" + position + "° Lugar§a.");
							} else
								player.sendMessage("§6[TSkyWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
						}
					}
				} else {
					player.sendMessage("");
					player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
					player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
					player.sendMessage("");
				}
			}
		} else if (subCommand.equals("mb") && player.hasPermission("talonskywars.cmd.npc")) {
			// mb and dv, like ng and lb, share the npc permission; their arguments are parsed by
			// the called classes.
			MysteryBoxCommand.handle(player, list.toArray(new String[list.size()]));
		} else if (subCommand.equals("dv") && player.hasPermission("talonskywars.cmd.npc")) {
			DeliveryCommand.deliveryCommand(player, list.toArray(new String[list.size()]));
		} else if (subCommand.equals("build") && player.hasPermission("talonskywars.cmd.build")) {
			BuildModeManager.toggleBuildMode(player);
		} else if (subCommand.equals("setlobby") && player.hasPermission("talonskywars.cmd.setlobby")) {
			// The lobby is centred on the block; Y is the floored block height.
			Location loc = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5);
			// Yaw and pitch come from the player, but unlike ng and lb the Y is not reset to the
			// player's own height.
			loc.setYaw(player.getLocation().getYaw());
			loc.setPitch(player.getLocation().getPitch());
			AccountManager2.setLobby(loc);
			player.sendMessage("§6[TSkyWars] §aO lobby foi setado na sua localização.");
		} else {
			SkyWarsCommand2.showHelp(player);
		}
		list.clear();
		// Players get true from every path that reaches here, whether a subcommand ran, failed
		// with a message or fell back to help.
		return true;
	}

	/**
	 * Sends a single denial when the player holds none of the ten subcommand permissions.
	 * Otherwise it prints one line per permitted subcommand, with blank lines around the setup
	 * group and the world and NPC group.
	 */
	private static void showHelp(Player p) {
		if (!p.hasPermission("talonskywars.cmd.create") && !p.hasPermission("talonskywars.cmd.spawn")
				&& !p.hasPermission("talonskywars.cmd.chest") && !p.hasPermission("talonskywars.cmd.start")
				&& !p.hasPermission("talonskywars.cmd.upload") && !p.hasPermission("talonskywars.cmd.cage")
				&& !p.hasPermission("talonskywars.cmd.world") && !p.hasPermission("talonskywars.cmd.npc")
				&& !p.hasPermission("talonskywars.cmd.build") && !p.hasPermission("talonskywars.cmd.setlobby")) {
			p.sendMessage("§cVocê não possui permissão para utilizar este comando.");
			return;
		}

		p.sendMessage("");
		if (p.hasPermission("talonskywars.cmd.create"))
			p.sendMessage("§6/sw create §f- §7Criar arenas.");
		if (p.hasPermission("talonskywars.cmd.chest"))
			p.sendMessage("§6/sw chest §f- §7Modificar baús da Arena.");
		if (p.hasPermission("talonskywars.cmd.spawn"))
			p.sendMessage("§6/sw spawn §f- §7Adicionar spawns na arena.");
		if (p.hasPermission("talonskywars.cmd.start"))
			p.sendMessage("§6/sw start §f- §7Iniciar sua sala.");
		if (p.hasPermission("talonskywars.cmd.upload"))
			p.sendMessage("§6/sw upload §f- §7Enviar kits/habilidades & cages para as Caixas Misteriosas.");
		if (p.hasPermission("talonskywars.cmd.cage"))
			p.sendMessage("§6/sw cage §f- §7Criar jaulas customizadas.");

		p.sendMessage("");

		// One world permission covers lw, uw and wtp, and the npc permission covers mb, ng, lb
		// and dv.
		if (p.hasPermission("talonskywars.cmd.world")) {
			p.sendMessage("§6/sw lw §f- §7Carregar um mundo.");
			p.sendMessage("§6/sw uw §f- §7Descarregar um mundo.");
			p.sendMessage("§6/sw wtp §f- §7Teleporta-se até um mundo.");
		}
		if (p.hasPermission("talonskywars.cmd.npc")) {
			p.sendMessage("§6/sw mb §f- §7Adicionar/remover Caixas Misteriosas.");
			p.sendMessage("§6/sw ng §f- §7Adicionar/remover NPC de Jogar.");
			p.sendMessage("§6/sw lb §f- §7Adicionar/remover LeaderBoards.");
			p.sendMessage("§6/sw dv §f- §7Adicionar/remover Entregadores.");
		}
		if (p.hasPermission("talonskywars.cmd.build"))
			p.sendMessage("§6/sw build §f- §7Ativar o modo de construção.");
		if (p.hasPermission("talonskywars.cmd.setlobby"))
			p.sendMessage("§6/sw setlobby §f- §7Setar a localização do lobby.");
		p.sendMessage("");
	}

}
