/*
 * Drives an arena's once-per-second clock as a repeating task that runs every 20 ticks. reset
 * starts the waiting countdown, which starts the match when it reaches zero. nextPhase replaces
 * that countdown with either the ten-minute match clock or the ten-second end clock. The match
 * clock refills chests at the arena's event time and ends the game. The end clock launches
 * fireworks over the winners, then sends everyone to the lobby and resets the arena. cancel, reset
 * and nextPhase each stop the stored task first, so one timer never runs two clocks at once. The
 * class also handles the leaderboard subcommand.
 */
package me.welmetec.skywars;

import java.util.Random;

import me.welmetec.commons.bukkit.compatibility.Sound;
import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

@SuppressWarnings("unused")
public class ArenaTimer {

	private Arena arena;
	private BukkitTask task;

	/**
	 * The constructor starts the waiting countdown at once through reset.
	 */
	public ArenaTimer(Arena arena) {
		this.arena = arena;
		this.reset();
	}

	public final void cancel() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public final void reset() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		task = new BukkitRunnable() {
			@Override
			public final void run() {
				// An empty arena leaves the countdown untouched, so it resumes from the same value
				// when someone joins.
				if (arena.getPlayerCount() <= 0)
					return;
				// Zero is checked before the player count, so a countdown that has reached zero
				// starts the match even if the arena is no longer full.
				if (arena.getCountdown() == 0) {
					arena.start();
					return;
				}
				// not enough players: hold the countdown at its reset value
				if (arena.getPlayerCount() < arena.getMapSize()) {
					// 46 marks the held state, so the reset broadcast goes out once when the count
					// drops rather than on every tick while the arena stays short.
					if (arena.getCountdown() != 46) {
						arena.setCountdown(46);
						arena.broadcast(Language.arena$broadcast$reset_countdown);
					}
					arena.getPlayers(true).forEach(p -> AccountManager2.getInstance().getAccount(p).getScoreboard().update());
					return;
				}
				// On leaving the held state, the first full tick lowers 46 here and again at the
				// end of the run. The running countdown therefore shows 44 after that tick.
				if (arena.getCountdown() == 46)
					arena.setCountdown(arena.getCountdown() - 1);
				// Announces the start at 30, at 15, and at each second from 5 down to 1.
				if (arena.getCountdown() == 30 || arena.getCountdown() == 15 || (arena.getCountdown() <= 5 && arena.getCountdown() > 0))
					arena.broadcast(Language.arena$broadcast$starting);
				arena.getPlayers(true).forEach(p -> AccountManager2.getInstance().getAccount(p).getScoreboard().update());
				// At 1 the broadcast goes out and the value drops to 0. The match starts on the
				// following tick.
				arena.setCountdown(arena.getCountdown() - 1);
			}
		}.runTaskTimer(SkyWars.getInstance(), 0L, 20L);
	}

	public final void nextPhase(Player... winners) {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (arena.getState() == ArenaState.INGAME) {
			// Sets 600 seconds of match time, counted down by one on each run.
			arena.setCountdown(10 * 60);
			task = new BukkitRunnable() {
				@Override
				public final void run() {
					// Each second the countdown is compared with the arena's current event time. A
					// match at zero ends the game with null passed. A match above zero refills
					// every chest and plays the chest sound to each player.
					int eventTime = arena.getEventTime(false);
					if (arena.getCountdown() == eventTime) {
						if (arena.getCountdown() == 0) {
							arena.endGame(null);
							return;
						}
						arena.getChests().forEach(c -> c.fillHollow());
						arena.getPlayers(true).forEach(p -> {
							Sound.CHEST_OPEN.play(p, 1.0F, 1.0F);
						});
					}
					arena.getPlayers(true).forEach(p -> AccountManager2.getInstance().getAccount(p).getScoreboard().update());
					arena.setCountdown(arena.getCountdown() - 1);
				}
			}.runTaskTimer(SkyWars.getInstance(), 0L, 20L);
		} else if (arena.getState() == ArenaState.ENDED) {
			// Ten seconds of celebration before cleanup.
			arena.setCountdown(10);
			task = new BukkitRunnable() {
				@Override
				public final void run() {
					if (arena.getCountdown() <= 0) {
						// Every player still in the map's world goes back to the lobby: the arena
						// is cleared on the account, the scoreboard is refreshed, the group is
						// applied, and the player is set up with "-lobby". A player without an
						// account is kicked instead. The arena is reset after the loop.
						for (Player pl : arena.getMap().getWorld().getPlayers()) {
							MAccount p;
							if ((p = AccountManager2.getInstance().getAccount(pl)) == null) {
								pl.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
								continue;
							}
							p.setArena(null);
							AccountManager2.getScoreboards().refreshFor(p);
							PlayerGroup.findForPlayer(pl).applyTo(pl);
							Arena3.setupPlayer(pl, "-lobby");
						}
						arena.reset();
						return;
					}
					// Fireworks spawn only for winners who are still in the arena's world. With no
					// winners passed, the clock just waits out its ten seconds.
					for (Player pl : winners) {
						if (pl.getWorld().equals(arena.getMap().getWorld())) {
							Firework fw = (Firework) pl.getWorld().spawnEntity(pl.getLocation(), EntityType.FIREWORK);
							FireworkMeta fm = fw.getFireworkMeta();
							Color cr;
							// nextInt(5)+1 gives 1 to 5, so the five colours are equally likely,
							// and 5 falls to the default orange.
							switch (new Random().nextInt(5) + 1) {
								case 1:
									cr = Color.BLUE;
									break;
								case 2:
									cr = Color.RED;
									break;
								case 3:
									cr = Color.GREEN;
									break;
								case 4:
									cr = Color.MAROON;
									break;
								default:
									cr = Color.ORANGE;
									break;
							}
							fm.addEffect(FireworkEffect.builder().withColor(cr).with(FireworkEffect.Type.STAR).build());
							fm.setPower(1);
							fw.setFireworkMeta(fm);
						}
					}
					arena.setCountdown(arena.getCountdown() - 1);
				}
			}.runTaskTimer(SkyWars.getInstance(), 0L, 20L);
		}
	}

	/**
	 * Leaves arena and task null. reset and nextPhase read arena, so they need the other
	 * constructor.
	 */
	public ArenaTimer() {
	}

	/**
	 * Handles the leaderboard subcommand, with args[0] as the action. "remove <id>" deletes an
	 * existing board. "add <id> <position> <type>" creates one where the player stands. No
	 * arguments, or any other action, prints the usage lines. Every failed check replies to the
	 * player and returns without changing anything.
	 */
	public static void leaderboardCommand(Player player, String[] args) {
		String arg;
		if (args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
			player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
			player.sendMessage("");
			return;
		}
		if ((arg = args[0]).equalsIgnoreCase("remove")) {
			if (args.length == 1) {
				player.sendMessage("§cUse: /sw lb remove <id>");
				return;
			}
			TopBoard tb;
			if ((tb = TopBoard.getBoard(args[1])) == null) {
				player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhuma LeaderBoard com o id " + args[1] + ".");
				return;
			}
			TopBoard.removeBoard(tb);
			player.sendMessage("§6[TSkyWars] §aVocê removeu a LeaderBoard com o id " + args[1] + ".");
			return;
		} else if (arg.equalsIgnoreCase("add")) {
			// add needs four arguments, so a length of 3 or less shows the usage. For example,
			// "add top1 2 wins" passes this check.
			if (args.length <= 3) {
				player.sendMessage("§cUse: /sw lb add <id> <posição> <tipo>");
				return;
			}
			int pos;
			TopBoard tb;
			if ((tb = TopBoard.getBoard(args[1])) != null) {
				player.sendMessage("§6[TSkyWars] §cJá existe uma LeaderBoard com o id " + args[1] + ".");
				return;
			}
			try {
				// A leading minus and any value outside 1 to 5 go through the same catch as a
				// parse failure, so all three get one error message.
				if (args[2].startsWith("-"))
					throw new NumberFormatException();
				pos = Integer.parseInt(args[2]);
				if (pos <= 0 || pos > 5)
					throw new NumberFormatException();
			} catch (NumberFormatException ex) {
				player.sendMessage("§6[TSkyWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
				return;
			}
			// Only kills and wins are accepted, in any letter case. The type is passed on as typed
			// and lowercased only in the reply.
			if (!args[3].equalsIgnoreCase("kills") && !args[3].equalsIgnoreCase("wins")) {
				player.sendMessage("§6[TSkyWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
				return;
			}
			Location loc;
			(loc = player.getLocation().getBlock().getLocation().clone().add(0.5D, 0.0D, 0.5D)).setY(player.getLocation().getY());
			loc.setYaw(player.getLocation().getYaw());
			loc.setPitch(player.getLocation().getPitch());
			TopBoard.createBoard(loc, args[1], pos, args[3]);
			player.sendMessage("§6[TSkyWars] §aVocê adicionou uma LeaderBoard com tipo §7" + args[3].toLowerCase() + " §apara a posição §f§l" + pos + "° Lugar§a.");
			return;
		}
		player.sendMessage("");
		player.sendMessage("§6/sw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
		player.sendMessage("§6/sw lb remove <id> §f- §7Remover um LeaderBoard.");
		player.sendMessage("");
	}
}
