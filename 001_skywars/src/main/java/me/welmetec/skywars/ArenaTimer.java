/*
 * Runs an arena's per-second phases as Bukkit repeating tasks: a lobby countdown that waits for
 * enough players and then starts the match, a timed in-game phase with a chest event, and a short
 * end phase that fires fireworks for the winners and then returns everyone to the lobby. Only one
 * task is held in the task field at a time, and reset and endGame cancel it before scheduling the
 * next one. Each tick reads and decrements the arena's own countdown and refreshes every player's
 * scoreboard through their account. A static handler for the deliverer setup subcommands also
 * lives here.
 */
package me.welmetec.skywars;

import java.util.Random;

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

/**
 * Gerencia as contagens de uma arena (inicio, em jogo e final).
 */
public class ArenaTimer {
  /**
   * The arena whose countdown, state, players and chests every task reads and changes; it stays
   * null when the no-argument constructor is used.
   */
  private Arena arena;
  /**
   * The one running repeating task, or null; each method that schedules a task cancels this one
   * first, so two timers do not tick the same arena.
   */
  private BukkitTask task;

  /**
   * Cria um gerenciador para a arena.
   * 
   * @param arena {@link Arena}.
   */
  public ArenaTimer(Arena arena) {
    this.arena = arena;
    // Creating a timer starts the lobby countdown at once.
    this.reset();
  }

  /**
   * Cancela a task atual.
   */
  public final void cancel() {
    if(this.task != null) {
      this.task.cancel();
      this.task = null;
    }
  }

  /**
   * Reinicia a task para uma nova contagem.
   */
  public final void reset() {
    if(this.task != null) {
      this.task.cancel();
      this.task = null;
    }

    // Runs with no delay and then every 20 ticks, so each run is treated as one second of
    // countdown.
    this.task = new BukkitRunnable(){
      @Override
      public final void run() {
        // With nobody alive the tick does nothing, and the countdown stays where it is.
        if(arena.getAliveCount() <= 0) {
          return;
        }

        // Zero starts the match, and the return skips the decrement, so this task never takes the
        // countdown below zero.
        if(arena.getCountdown() == 0) {
          arena.start();
          return;
        }

        // Below half capacity the countdown is parked at 46 (integer division: a max of 12 needs 6
        // alive, so 5 alive waits), and the broadcast is sent only on the tick that parks it.
        if(arena.getAliveCount() < (arena.getMaxPlayers() / 2)) {
          if(arena.getCountdown() != 46) {
            arena.setCountdown(46);
            arena.broadcast(Language.arena$broadcast$reset_countdown);
          }

          arena.getPlayers(true).forEach(player -> ((MAccount) AccountManager.getAccounts().get(player)).getScoreboard().update());
          return;
        }

        // Leaving the parked value costs two decrements in one tick: 46 becomes 45 here,
        // scoreboards show 45, and the value then drops to 44.
        if(arena.getCountdown() == 46) {
          arena.setCountdown(arena.getCountdown() - 1);
        }

        // Announces at 30, 15 and at each second from 5 down to 1.
        if(arena.getCountdown() == 30 || arena.getCountdown() == 15 || (arena.getCountdown() <= 5 && arena.getCountdown() > 0)) {
          arena.broadcast(Language.arena$broadcast$starting);
        }

        arena.getPlayers(true).forEach(player -> ((MAccount) AccountManager.getAccounts().get(player)).getScoreboard().update());
        arena.setCountdown(arena.getCountdown() - 1);
      }
    }.runTaskTimer(SkyWars.getInstance(), 0, 20);
  }

  /**
   * Inicia a task do estado atual da arena (em jogo ou finalizada).
   * 
   * @param winners Vencedores da partida.
   */
  public final void endGame(Player... winners) {
    if(this.task != null) {
      this.task.cancel();
      this.task = null;
    }

    // The phase is chosen from the arena state at call time; any other state leaves no task
    // running.
    if(this.arena.getState() == ArenaState.INGAME) {
      // 600 one-second ticks of match time.
      this.arena.setCountdown(300 * 2);

      this.task = new BukkitRunnable(){
        @Override
        public final void run() {
          int eventTime = arena.getEventTime(false);
          // When the countdown reaches the arena's event time, chests close and each player hears
          // the chest sound; if that moment is 0, the match is ended instead.
          if(arena.getCountdown() == eventTime) {
            if(arena.getCountdown() == 0) {
              arena.endGame(null);
              return;
            }

            arena.getChests().forEach(chest -> chest.close());
            arena.getPlayers(true).forEach(player -> SoundType.CHEST_OPEN.play(player, 1.0F, 1.0F));
          }

          arena.getPlayers(true).forEach(player -> ((MAccount) AccountManager.getAccounts().get(player)).getScoreboard().update());
          arena.setCountdown(arena.getCountdown() - 1);
        }
      }.runTaskTimer(SkyWars.getInstance(), 0, 20);
    } else if(this.arena.getState() == ArenaState.ENDED) {
      this.arena.setCountdown(10);

      this.task = new BukkitRunnable(){
        @Override
        public final void run() {
          // At zero, each player in the arena world is detached from the arena, given their group
          // and the lobby state, and the arena then resets; players without an account are kicked
          // instead.
          if(arena.getCountdown() <= 0) {
            for(Player player : arena.getArenaData().getWorld().getPlayers()) {
              MAccount theAccount = (MAccount) AccountManager.getAccounts().get(player);
              if(theAccount == null) {
                player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                continue;
              }

              theAccount.setArena(null);
              AccountManager.getLobbyPlayers().remove(theAccount);
              PlayerGroup.findForPlayer(player).applyTo(player);
              AccountStorage.setState(player, "-lobby");
            }

            arena.reset();
            return;
          }

          // Until then, each second spawns one firework per winner still in the arena world; with
          // no winners nothing is spawned.
          for(Player winner : winners) {
            if(winner.getWorld().equals(arena.getArenaData().getWorld())) {
              Firework firework = ((Firework)winner.getWorld().spawnEntity(winner.getLocation(), EntityType.FIREWORK));
              FireworkMeta fireworkMeta = firework.getFireworkMeta();

              Random random = new Random();
              // nextInt(5) + 1 yields 1 to 5; for example 3 picks green and 5 falls through to
              // orange.
              int choice = random.nextInt(5) + 1;
              Color color;
              if(choice == 1) {
                color = Color.BLUE;
              } else if(choice == 2) {
                color = Color.RED;
              } else if(choice == 3) {
                color = Color.GREEN;
              } else if(choice == 4) {
                color = Color.MAROON;
              } else {
                color = Color.ORANGE;
              }

              fireworkMeta.addEffect(FireworkEffect.builder().withColor(color).with(FireworkEffect.Type.STAR).build());
              fireworkMeta.setPower(1);
              firework.setFireworkMeta(fireworkMeta);
            }
          }

          arena.setCountdown(arena.getCountdown() - 1);
        }
      }.runTaskTimer(SkyWars.getInstance(), 0, 20);
    }
  }

  /**
   * Leaves both fields null and schedules nothing.
   */
  public ArenaTimer() {}

  /**
   * Gerencia o comando /sw dv.
   * 
   * @param player Jogador.
   */
  public static void handleDeliveryCommand(Player player, String[] args) {
    // With no arguments, or with an unknown subcommand at the end, only the usage lines are shown.
    if(args.length == 0) {
      player.sendMessage("");
      player.sendMessage("§6/sw dv add <id> §f- §7Adicionar um Entregador.");
      player.sendMessage("§6/sw dv remove <id> §f- §7Remover um Entregador.");
      player.sendMessage("");
      return;
    }

    String sub = args[0];

    if(sub.equalsIgnoreCase("remove")) {
      if(args.length == 1) {
        player.sendMessage("§cUse: /sw dv remove <id>");
        return;
      }

      // Removal needs an existing id; an unknown one only reports the error.
      Deliverer deliverer = Deliverer.find(args[1]);
      if(deliverer == null) {
        player.sendMessage("§6[TSkyWars] §cNão foi encontrado nenhum Entregador com o id " + args[1] + ".");
        return;
      }
      Deliverer.remove(deliverer);
      player.sendMessage("§6[TSkyWars] §aVocê removeu o Entregador com o id " + args[1] + ".");
      return;
    }

    if(sub.equalsIgnoreCase("add")) {
      if(args.length == 1) {
        player.sendMessage("§cUse: /sw dv add <id>");
        return;
      }

      // Ids must be unique, so adding an id that already exists is refused.
      Deliverer deliverer = Deliverer.find(args[1]);
      if(deliverer != null) {
        player.sendMessage("§6[TSkyWars] §cJá existe um Entregador com o id " + args[1] + ".");
        return;
      }

      // Snaps to the block corner and adds 0.5 on x and z to centre on the block (x 10.7 becomes
      // 10.5, x -3.2 becomes -3.5), keeping the player's yaw and pitch.
      Location location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5);
      location.setYaw(player.getLocation().getYaw());
      location.setPitch(player.getLocation().getPitch());
      Deliverer.create(args[1], location);

      player.sendMessage("§6[TSkyWars] §aVocê adicionou um Entregador.");
      return;
    }

    player.sendMessage("");
    player.sendMessage("§6/sw dv add <id> §f- §7Adicionar um Entregador.");
    player.sendMessage("§6/sw dv remove <id> §f- §7Remover um Entregador.");
    player.sendMessage("");
  }
}
