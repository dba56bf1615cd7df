/*
 * Handles an admin command for players only. It checks a permission, takes the first argument
 * (lowercased) as a subcommand and passes the remaining arguments to arena setup and chest
 * editing, to world load, teleport and unload, and to add/remove handlers for mystery boxes, play
 * NPCs, leaderboards and deliverers. Dispatch runs inside a do/while(false) block, so each branch
 * can break straight to the shared return true. A first word that matches no branch falls through
 * to sendHelp, and non-player senders get false.
 */
package me.welmetec.skywars;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SkyWarsCommand2 extends SkyWarsCommand {

	public SkyWarsCommand2() {
		// The help text presents the command under the second label, as /sw.
		super("skywars","sw");
		
	}

	/**
	 * Returns true for every player sender, whether the subcommand succeeded, failed or only
	 * printed usage, so failures are reported only through chat messages; non-player senders get
	 * false with no message.
	 */
	@Override
	public boolean execute(final CommandSender sender, final String commandLabel, final String[] args) {
		if (sender instanceof Player) {
			final Player player = (Player) sender;
			
			// The permission check runs before the empty-argument case, so a player without
			// talonskywars.cmd.skywars never sees the help list.
			if (!player.hasPermission("talonskywars.cmd.skywars")) {
				player.sendMessage("§cVocê não possui permissão para usar este comando.");
				return true;
			}
			if (args.length == 0) {
				sendHelp(player);
				return true;
			}
			// Only the subcommand word is lowercased; the other arguments keep their case, which
			// matters for world folder names and ids. argsList is a mutable copy of args without
			// that first word, e.g. /sw lb add top1 2 kills gives presc "lb" and argsList [add,
			// top1, 2, kills].
			final String presc = args[0].toLowerCase();
			final List<String> argsList = new ArrayList<String>();
			argsList.addAll(Arrays.asList(args));
			argsList.remove(0);
			// The body runs once; each break jumps to the shared clear-and-return after the loop,
			// and reaching the end without a break means no subcommand matched.
			do {
				if (presc.equals("create")) {
					// create and chest receive the arguments after the subcommand word, while
					// spawn receives only the player.
					ArenaSetupListener.createArena(player, argsList.toArray(new String[argsList.size()]));
					break;
				}
				if (presc.equals("spawn")) {
					ArenaSetupListener2.setupArena(player);
					break;
				}
				if (presc.equals("chest")) {
					ChestEditListener.chestCommand(player, argsList.toArray(new String[argsList.size()]));
					break;
				}
				if (presc.equals("start")) {
					final MAccount account;
					// Starting is skipped with no message when the player has no account, is in no
					// game, or the game is no longer WAITING.
					if ((account = (MAccount) Hologram.getAccounts().getAccount(player)) != null) {
						if ((account.getGame() != null) && (account.getGame().getState() == ArenaState.WAITING)) {
							account.getGame().start();
						}
					}
					break;
				}
				if (presc.equals("lw")) {
					final String[] split = argsList.toArray(new String[argsList.size()]);
					// lw, wtp and uw each print a one-line usage when no world name follows the
					// subcommand.
					if (split.length == 0) {
						player.sendMessage("");
						player.sendMessage("§6/sw lw <mundo> §f- §7Carregar um mundo.");
						player.sendMessage("");
					} else {
						final File worldDirectory;
						// The world name is used as a file path relative to the process working
						// directory, so only an existing folder there can be loaded; a missing
						// path or a plain file is reported as not found.
						if ((worldDirectory = new File(split[0])).exists() && worldDirectory.isDirectory()) {
							// A world Bukkit already has loaded is refused, so the settings below
							// are applied only on the first load.
							if (Bukkit.getWorld(split[0]) == null) {
									try {
										// createWorld loads the folder with structure generation
										// off. Afterwards the time is fixed at 0, weather is
										// cleared, autosave and keep-spawn-in-memory are disabled,
										// animal spawn limits are set to 0, and the mob spawning,
										// daylight cycle and mob griefing game rules are turned
										// off.
										WorldCreator creator;
										(creator = WorldCreator.name(split[0])).generateStructures(false);
										World world;
										(world = creator.createWorld()).setTime(0L);
										world.setStorm(false);
										world.setThundering(false);
										world.setAutoSave(false);
										world.setAnimalSpawnLimit(0);
										world.setWaterAnimalSpawnLimit(0);
										world.setKeepSpawnInMemory(false);
										world.setGameRuleValue("doMobSpawning", "false");
										world.setGameRuleValue("doDaylightCycle", "false");
										world.setGameRuleValue("mobGriefing", "false");
										player.sendMessage("§6[TSkyWars] §aO mundo §7" + split[0] + " §afoi carregado.");
									} catch (Exception e) {
										SkyWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred loading world " + split[0] + ": ", e);
										player.sendMessage("§6[TSkyWars] §cOcorreu um erro inesperado enquanto carregava: "+e.getMessage() + " (veja o console)");
									}
							} else {
								player.sendMessage("§6[TSkyWars] §cO mundo " + split[0] + " já existe.");
							}
						} else {
							player.sendMessage("§6[TSkyWars] §cO mundo " + split[0] + " não foi encontrado.");
						}
					}
					break;
				}
				if (presc.equals("wtp")) {
					final String[] split = argsList.toArray(new String[argsList.size()]);
					if (split.length == 0) {
						player.sendMessage("");
						player.sendMessage("§6/sw wtp <mundo> §f- §7Teleporta-se até um mundo.");
						player.sendMessage("");
					} else {
						final World world;
						// The target world must already be loaded (e.g. through /sw lw); the
						// player is sent to its spawn location.
						if ((world = Bukkit.getWorld(split[0])) != null) {
							player.sendMessage("§6[TSkyWars] §aTeleportando...");
							player.teleport(world.getSpawnLocation());
						} else {
							player.sendMessage("§6[TSkyWars] §cO mundo " + split[0] + " não foi encontrado.");
						}
					}
					break;
				}
				if (presc.equals("uw")) {
					final String[] split = argsList.toArray(new String[argsList.size()]);
					if (split.length == 0) {
						player.sendMessage("");
						player.sendMessage("§6/sw uw <mundo> §f- §7Descarregar um mundo.");
						player.sendMessage("");
					} else {
						final World world;
						if ((world = Bukkit.getWorld(split[0])) != null) {
								try {
									// The true argument asks Bukkit to save the world while
									// unloading. A false result means Bukkit refused the unload,
									// which is reported separately from an exception.
									if (Bukkit.unloadWorld(world, true)) {
										player.sendMessage("§6[TSkyWars] §aO mundo §7" + split[0] + " foi descarregado.");
									} else {
										player.sendMessage("§6[TSkyWars] §cO mundo §7" + split[0] + " §cnão pôde ser descarregado.");
									}
								} catch (Exception e) {
									SkyWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred unloading world " + split[0] + ": ", e);
									player.sendMessage("§6[TSkyWars] §cOcorreu um erro inesperado enquanto descarregava: "+e.getMessage() + " (veja o console)");
								}
						} else {
							player.sendMessage("§6[TSkyWars] §cO mundo " + split[0] + " não foi encontrado.");
						}
					}
					break;
				}
				if (presc.equals("mb")) {
					final String[] split = argsList.toArray(new String[argsList.size()]);
					// With no arguments, or a first word other than add, remove or give, execution
					// falls through to the usage lines below; every handled case breaks before
					// reaching them.
					if (split.length != 0) {
						final String arg;
						if ((arg = split[0]).equalsIgnoreCase("remove")) {
							if (split.length == 1) {
								player.sendMessage("§cUse: /sw mb remove <id>");
								break;
							}
							final MysteryBox box;
							// A null result from getById is treated as meaning that no box has
							// this id.
							if ((box = MysteryBox.getById(split[1])) == null) {
								player.sendMessage("§6[TSkyWars] §cNão foi encontrada nenhuma Caixa Misteriosa o id " + split[1] + ".");
								break;
							}
							MysteryBox.remove(box);
							player.sendMessage("§6[TSkyWars] §aVocê removeu a Caixa Misteriosa com o id " + split[1] + ".");
							break;
						} else if (arg.equalsIgnoreCase("add")) {
							if (split.length == 1) {
								player.sendMessage("§cUse: /sw mb add <id> ");
								break;
							}
							MysteryBox box;
							if ((box = MysteryBox.getById(split[1])) != null) {
								player.sendMessage("§6[TSkyWars] §cJá existe uma Caixa Misteriosa com o id " + split[1] + ".");
								break;
							}
							// The box is stored at the corner of the block the player stands in,
							// with no half-block offset, unlike the NPC, leaderboard, deliverer
							// and lobby positions.
							MysteryBox.create(split[1], player.getLocation().getBlock().getLocation().clone());
							player.sendMessage("§6[TSkyWars] §aVocê adicionou um Caixa Misteriosa.");
							break;
						} else if (arg.equalsIgnoreCase("give")) {
							// give needs at least three words: give, a target player name and a
							// box id or name, e.g. /sw mb give Steve 3.
							if (split.length <= 2) {
								player.sendMessage("§cUse: /sw mb give <player> <id ou nome>");
								break;
							}
							Player giver;
							MAccount oAccount;
							// The target must be online under exactly that name and must have an
							// account; otherwise the player-not-found message at the end of this
							// branch is sent.
							if ((giver = Bukkit.getPlayerExact(split[1])) != null &&
									(oAccount = (MAccount) Hologram.getAccounts().getAccount(giver)) != null) {
								BoxType box;
								final String input = StringUtil.join(split, 2, " ");
								// Numeric input is looked up as a box id and anything else as a
								// box name; in both cases the found box's id is what gets added to
								// the target's account.
								if (StringUtil.isNumeric(input)) {
									if ((box = BoxType.getBoxById(Integer.parseInt(input))) == null) {
										player.sendMessage("§6[TSkyWars] §cA caixa com ID \"" + input + "\" não foi encontrada.");
										break;
									}
									oAccount.getMysteryBoxes().addBox(box.getId());
									player.sendMessage("§6[TSkyWars] §aA caixa foi adicionada.");
									break;
								}
								if ((box = BoxType.getBox(input)) == null) {
									player.sendMessage("§6[TSkyWars] §cA caixa com nome \"" + input + "\" não foi encontrada.");
									break;
								}
								oAccount.getMysteryBoxes().addBox(box.getId());
								player.sendMessage("§6[TSkyWars] §aA caixa foi adicionada.");
								break;
							}
							player.sendMessage("§6[TSkyWars] §cO jogador " + split[1] + " não foi encontrado");
							break;
						}
					}
					player.sendMessage("");
					player.sendMessage("§6/sw mb add <id> §f- §7Adicionar uma Caixa Misteriosa.");
					player.sendMessage("§6/sw mb remove <id> §f- §7Remover uma Caixa Misteirosa.");
					player.sendMessage("§6/sw mb give <player> <id ou nome> §f- §7Dar uma Caixa Misteirosa.");
					player.sendMessage("");
					break;
				}
				if (presc.equals("ng")) {
					final String[] split = argsList.toArray(new String[argsList.size()]);
					// Unlike mb and dv, ng and lb print usage here for an empty argument list and
					// print it in a separate place for unknown words.
					if (split.length == 0) {
						player.sendMessage("");
						player.sendMessage("§6/sw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
						player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
						player.sendMessage("");
					} else {
						final String arg;
						if ((arg = split[0]).equalsIgnoreCase("remove")) {
							if (split.length == 1) {
								player.sendMessage("§cUse: /sw ng remove <id>");
								break;
							}
							NpcManager npc;
							if ((npc = NpcManager.findById(split[1])) == null) {
								player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum NPC com o id " + split[1] + ".");
								break;
							}
							NpcManager.remove(npc);
							player.sendMessage("§6[TSkyWars] §aVocê removeu o NPC com o id " + split[1] + ".");
							break;
						} else if (arg.equalsIgnoreCase("add")) {
							// add needs three words: add, a mode name (solo/team) and an id.
							if (split.length <= 2) {
								player.sendMessage("§cUse: /sw ng add <solo/team> <id> ");
								break;
							}
							ArenaMode mode;
							// A null from fromName means the mode name matched no ArenaMode.
							if ((mode = ArenaMode.fromName(split[1])) == null) {
								player.sendMessage("§6[TSkyWars] §cO modo \"" + split[1] + "\" não foi encontrado.");
								break;
							}
							NpcManager npc;
							if ((npc = NpcManager.findById(split[2])) != null) {
								player.sendMessage("§6[TSkyWars] §cJá existe um NPC com o id " + split[2] + ".");
								break;
							}
							// Centers the NPC on the player's block and copies the player's
							// facing. For example, a player at x 10.7, z -3.4 gives x 10.5, z
							// -3.5, because the block coordinates are floored to 10 and -4 before
							// adding 0.5.
							final Location loc = (player.getLocation().getBlock().getLocation().clone()).add(0.5D, 0.0D, 0.5D);
							loc.setYaw(player.getLocation().getYaw());
							loc.setPitch(player.getLocation().getPitch());
							NpcManager.create(split[2], mode, loc);
							player.sendMessage("§6[TSkyWars] §aVocê adicionou um NPC para Jogar.");
							break;
						}
						player.sendMessage("");
						player.sendMessage("§6/sw ng add <id> §f- §7Adicionar um NPC de Jogar.");
						player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
						player.sendMessage("");
					}
					break;
				}
				if (presc.equals("lb")) {
					final String[] split = argsList.toArray(new String[argsList.size()]);
					if (split.length == 0) {
						player.sendMessage("");
						player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
						player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
						player.sendMessage("");
					} else {
						final String arg;
						if ((arg = split[0]).equalsIgnoreCase("remove")) {
							if (split.length == 1) {
								player.sendMessage("§cUse: /sw lb remove <id>");
							} else {
								BoardLeaderboard b;
								if ((b = BoardLeaderboard.find(split[1])) == null) {
									player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhuma LeaderBoard com o id " + split[1] + ".");
								} else {
									BoardLeaderboard.delete(b);
									player.sendMessage("§6[TSkyWars] §aVocê removeu a LeaderBoard com o id " + split[1] + ".");
								}
							}
						} else if (arg.equalsIgnoreCase("add")) {
							// add needs four words: add, id, position and type.
							if (split.length <= 3) {
								player.sendMessage("§cUse: /sw lb add <id> <posição> <tipo>");
							} else {
								BoardLeaderboard b;
								if ((b = BoardLeaderboard.find(split[1])) != null) {
									player.sendMessage("§6[TSkyWars] §cJá existe uma LeaderBoard com o id " + split[1] + ".");
								} else {
									int position;
									try {
										// The position must be 1 to 5. A leading minus,
										// non-numeric text, 0 and values above 5 all throw into
										// the same catch, so "3" passes while "-2", "0", "6" and
										// "x" are rejected.
										if (split[2].startsWith("-")) {
											throw new NumberFormatException();
										}
										if (((position = Integer.parseInt(split[2])) <= 0) || (position > 5)) {
											throw new NumberFormatException();
										}
									} catch (NumberFormatException e) {
										player.sendMessage("§6[TSkyWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
										// This break leaves the do/while, skipping the type check
										// and creation.
										break;
									}
									// Only kills and wins are accepted, case-insensitively; create
									// receives the type exactly as the player typed it.
									if ((split[3].equalsIgnoreCase("kills")) || (split[3].equalsIgnoreCase("wins"))) {
										final Location loc = (player.getLocation().getBlock().getLocation().clone()).add(0.5D, 0.0D, 0.5D);
										loc.setYaw(player.getLocation().getYaw());
										loc.setPitch(player.getLocation().getPitch());
										BoardLeaderboard.create(loc, split[1], position, split[3]);
										player.sendMessage("§6[TSkyWars] §aVocê adicionou uma LeaderBoard com tipo §7" + 
												split[3].toLowerCase() + " §apara a posição §f§l" + 
												position + "° Lugar§a.");
									} else {
										player.sendMessage("§6[TSkyWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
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
					break;
				}
				if (presc.equals("dv")) {
					final String[] split = argsList.toArray(new String[argsList.size()]);
					if (split.length != 0) {
						final String arg;
						if ((arg = split[0]).equalsIgnoreCase("remove")) {
							if (split.length == 1) {
								player.sendMessage("§cUse: /sw dv remove <id>");
								break;
							}
							Deliverer deliverer;
							if ((deliverer = Deliverer.getById(split[1])) == null) {
								player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum Entregador com o id " + split[1] + ".");
								break;
							}
							Deliverer.remove(deliverer);
							player.sendMessage("§6[TSkyWars] §aVocê removeu o Entregador com o id " + split[1] + ".");
							break;
						} else if (arg.equalsIgnoreCase("add")) {
							if (split.length == 1) {
								player.sendMessage("§cUse: /sw dv add <id>");
								break;
							}
							Deliverer deliverer;
							if ((deliverer = Deliverer.getById(split[1])) != null) {
								player.sendMessage("§6[TSkyWars] §cJá existe um Entregador com o id " + split[1] + ".");
								break;
							}
							final Location loc = (player.getLocation().getBlock().getLocation().clone()).add(0.5D, 0.0D, 0.5D);
							loc.setYaw(player.getLocation().getYaw());
							loc.setPitch(player.getLocation().getPitch());
							Deliverer.create(split[1], loc);
							player.sendMessage("§6[TSkyWars] §aVocê adicionou um Entregador.");
							break;
						}
					}
					// Reached when dv has no arguments or its first word is neither add nor
					// remove.
					player.sendMessage("");
					player.sendMessage("§6/sw dv add <id> §f- §7Adicionar um Entregador.");
					player.sendMessage("§6/sw dv remove <id> §f- §7Remover um Entregador.");
					player.sendMessage("");
					break;
				}
				if (presc.equals("build")) {
					BuildModeManager.toggle(player);
					break;
				}
				if (presc.equals("setlobby")) {
					// The lobby is set to the center of the player's current block with the
					// player's facing, the same placement used for NPCs, leaderboards and
					// deliverers.
					final Location loc = player.getLocation().getBlock().getLocation().clone();
					loc.add(0.5, 0, 0.5);
					loc.setYaw(player.getLocation().getYaw());
					loc.setPitch(player.getLocation().getPitch());
					Hologram.setLobby(loc);
					player.sendMessage("§6[TSkyWars] §aO lobby foi setado na sua localização.");
					break;
				}
				// Reached only when the subcommand word matched no branch above.
				sendHelp(player);
			} while (false);
			argsList.clear();
			return true;
		}
		return false;
	}
	
	/**
	 * Prints the subcommand list; it is shown for an empty command and for any unknown subcommand.
	 */
	private static void sendHelp(final Player player) {
		player.sendMessage("");
		player.sendMessage("§6/sw create §f- §7Criar arenas.");
		player.sendMessage("§6/sw chest §f- §7Modificar baús da Arena.");
		player.sendMessage("§6/sw spawn §f- §7Adicionar spawns na arena.");
		player.sendMessage("§6/sw start §f- §7Iniciar sua sala.");
		player.sendMessage("");
		player.sendMessage("§6/sw lw §f- §7Carregar um mundo.");
		player.sendMessage("§6/sw uw §f- §7Descarregar um mundo.");
		player.sendMessage("§6/sw wtp §f- §7Teleporta-se até um mundo.");
		player.sendMessage("§6/sw mb §f- §7Adicionar/remover Caixas Misteriosas.");
		player.sendMessage("§6/sw ng §f- §7Adicionar/remover NPC de Jogar.");
		player.sendMessage("§6/sw lb §f- §7Adicionar/remover LeaderBoards.");
		player.sendMessage("§6/sw dv §f- §7Adicionar/remover Entregadores.");
		player.sendMessage("§6/sw build §f- §7Ativar o modo de construção.");
		player.sendMessage("§6/sw setlobby §f- §7Setar a localização do lobby.");
		player.sendMessage("");
	}
}
