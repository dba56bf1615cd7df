/*
 * Drives the per-second timers of an Arena2 through one scheduled task at a time. Construction
 * starts the pre-game countdown, which is run by ArenaCountdownTask. startTimer replaces it with
 * the in-game timer or the end-of-game timer, depending on the arena state. The in-game timer
 * refills chests when it reaches the event time and ends the game at zero. The end timer sets off
 * fireworks for the winners, sends everyone to the lobby and restarts the server. The class also
 * handles the NPC subcommand.
 */
package me.welmetec.skywars;

import java.util.Random;

import me.welmetec.commons.bukkit.compatibility.Sound;
import me.welmetec.skywars.room.player.RAccount;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ArenaCountdown {

	/**
	 * Package-private so that ArenaCountdownTask can read the arena on each tick.
	 */
	Arena2 arena;
	private BukkitTask task;

	public ArenaCountdown(Arena2 newArena) {
		this.arena = newArena;
		if (this.task != null) {
			this.task.cancel();
			this.task = null;
		}
		// Runs at once and then every 20 ticks, which is one second at normal server speed.
		this.task = new ArenaCountdownTask(this).runTaskTimer(SkyWars.getInstance(), 0, 20L);
	}

	public final void cancel() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
	
	@SuppressWarnings("unused")
	private void reset() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		task = new ArenaCountdownTask(this).runTaskTimer(SkyWars.getInstance(), 0, 20L);
	}
	
	/**
	 * Always cancels the current task first. An arena that is neither INGAME nor ENDED is left
	 * with no task running.
	 */
	public final void startTimer(final Player...winners) {
		if (task != null) {
			task.cancel();
			task = null;
		}
		
		if (arena.getState() == ArenaState.INGAME) {
			// 600 seconds of play time, counted down one per tick of this task.
			arena.setTimer(10 * 60);
			task = new BukkitRunnable() {
				
				@Override
				public final void run() {
					final int eventTime = arena.getEventTime(false);
					// Acts only on the exact tick when the timer equals the event time. At zero
					// the game ends with no winner. Otherwise the chests are refilled and each
					// player hears a chest-open sound.
					if (arena.getTimer() == eventTime) {
						if (arena.getTimer() == 0) {
							arena.end(null);
							return;
						} else {
							arena.getChests().forEach(chest -> chest.fillHollow());
							arena.getPlayers(true).forEach(player -> {
								Sound.CHEST_OPEN.play(player, 1F, 1F);
							});
						}
					}
					arena.getPlayers(true).forEach(player -> {
						GameSetup.getAccountManager().getAccount(player).getScoreboard().update();
					});
					// The decrement runs after the scoreboard update, so scoreboards show the
					// value from before this tick.
					arena.setTimer(arena.getTimer()-1);
				}
			}.runTaskTimer(SkyWars.getInstance(), 0, 20L);
		} else if (arena.getState() == ArenaState.ENDED) {
			// Ten seconds of fireworks before everyone is moved and the server restarts.
			arena.setTimer(10);
			task = new BukkitRunnable() {
				
				@Override
				public final void run() {
					if (arena.getTimer() <= 0) {
						// Inside this anonymous runnable, cancel() refers to the runnable's own
						// method and stops only this task, not the outer cancel().
						cancel();
						
						// Every online player goes to the lobby, or is kicked when no account is
						// loaded, and the server restarts 20 ticks later.
						for (final Player player : Bukkit.getOnlinePlayers()) {
							final RAccount account = GameSetup.getAccountManager().getAccount(player);
							if (account == null) 
								player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
							else
								Lobby.joinLobby(account);
						}
						
						Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {
							
							@Override
							public void run() {
								Bukkit.spigot().restart();	
							}
						}, 20L);
						return;
					}
					
					// One firework per winner per second, and only for winners still in the arena
					// world.
					for (final Player player : winners) {
						if (player.getWorld().equals(arena.getArenaMap().getWorld())) {
							Firework fire = (Firework) player.getWorld().spawnEntity(player.getLocation(), EntityType.FIREWORK);
							FireworkMeta fireworkMeta = fire.getFireworkMeta();
							// nextInt(5)+1 gives 1 to 5, so one of the five cases always matches.
							int random = new Random().nextInt(5) + 1;
							Color c = null;
							switch (random) {
							case 1:
								c = Color.BLUE;
								break;
							case 2:
								c = Color.RED;
								break;
							case 3:
								c = Color.GREEN;
								break;
							case 4:
								c = Color.MAROON;
								break;
							case 5:
								c = Color.ORANGE;
								break;
							default:
								c = Color.ORANGE;
								break;
							}
							FireworkEffect effect = FireworkEffect.builder().withColor(c).with(FireworkEffect.Type.STAR).build();
							fireworkMeta.addEffect(effect);
							fireworkMeta.setPower(1);
							fire.setFireworkMeta(fireworkMeta);
						}
					}
					
					arena.setTimer(arena.getTimer()-1);
				}
			}.runTaskTimer(SkyWars.getInstance(), 0, 20L);
		}
	}

	public ArenaCountdown() {}
	
	/**
	 * args[0] picks remove or add. remove needs an id, and add needs a mode and an id. An empty or
	 * unknown subcommand prints the help text.
	 */
	public static void handleNpcCommand(final Player player, String[] args) {
		if (args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/sw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
			player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
			player.sendMessage("");
			return;
		}
	
	    String s = args[0];
	    
	    if (s.equalsIgnoreCase("remove")) {
	      if (args.length == 1) {
	        player.sendMessage("§cUse: /sw ng remove <id>");
	        return;
	      }
	      
	      Npc npc = Npc.getById(args[1]);
	      
	      if (npc == null) {
	        player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum NPC com o id " + args[1] + ".");
	        return;
	      }
	      
	      Npc.remove(npc);
	      player.sendMessage("§6[TSkyWars] §aVocê removeu o NPC com o id " + args[1] + ".");
	      return;
	    }
	    
	    if (s.equalsIgnoreCase("add")) {
	      if (args.length <= 2) {
	        player.sendMessage("§cUse: /sw ng add <solo/team> <id> ");
	        return;
	      }
	      
	      ArenaMode mode = ArenaMode.forName(args[1]);
	      
	      if (mode == null) {
	        player.sendMessage("§6[TSkyWars] §cO modo \"" + args[1] + "\" não foi encontrado.");
	        return;
	      }
	      
	      // Ids must be unique, so adding an id that already exists is rejected.
	      if (Npc.getById(args[2]) != null) {
	        player.sendMessage("§6[TSkyWars] §cJá existe um NPC com o id " + args[2] + ".");
	        return;
	      }
	      
	      // Centres the NPC on the player's block: x 10.7 becomes 10.5. It keeps the player's
	      // exact height, yaw and pitch.
	      Location loc = player.getLocation().getBlock().getLocation().clone().add(0.5D, 0.0D, 0.5D);
			loc.setY(player.getLocation().getY());
			loc.setYaw(player.getLocation().getYaw());
			loc.setPitch(player.getLocation().getPitch());
	      
	      Npc.create(args[2], mode, loc);
	      player.sendMessage("§6[TSkyWars] §aVocê adicionou um NPC para Jogar.");
	      return;
	    }
	    
	    player.sendMessage("");
	    player.sendMessage("§6/sw ng add <id> §f- §7Adicionar um NPC de Jogar.");
	    player.sendMessage("§6/sw ng remove <id> §f- §7Remover um NPC de Jogar.");
	    player.sendMessage("");
	}
}
