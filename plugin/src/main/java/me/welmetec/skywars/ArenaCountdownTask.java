/*
 * Pre-game countdown tick, run once per second. It does nothing while the arena is empty, starts
 * the game at zero, and holds the timer at 46 with a reset broadcast while the player count is
 * below the team size. Otherwise it counts down, broadcasting at 30, 15 and 5 to 1.
 */
package me.welmetec.skywars;


import org.bukkit.scheduler.BukkitRunnable;

final class ArenaCountdownTask extends BukkitRunnable {

	private ArenaCountdown countdown;
	
	ArenaCountdownTask(ArenaCountdown newCountdown) {
		this.countdown = newCountdown;
	}
	
	@Override
	public final void run() {
		// With no players the timer is frozen, not reset.
		if (countdown.arena.getPlayerCount() <= 0) return;
		if (countdown.arena.getTimer() == 0) {
			countdown.arena.start();
			return;
		} else if (countdown.arena.getPlayerCount() < countdown.arena.getTeamSize()) {
			if (countdown.arena.getTimer() != 46) {
				countdown.arena.setTimer(46);
				countdown.arena.broadcast(Language.arena$broadcast$reset_countdown);
			}
			countdown.arena.getPlayers(true).forEach(player -> {
				GameSetup.getAccountManager().getAccount(player).getScoreboard().update();
			});
			return;
		}
					
		// Leaving the hold value: on the first full tick, 46 becomes 45 here and 44 below.
		// Scoreboards show 45 for that tick.
		if (countdown.arena.getTimer() == 46) {
			countdown.arena.setTimer(countdown.arena.getTimer()-1);
		}
		
		if (countdown.arena.getTimer() == 30 || countdown.arena.getTimer() == 15 || (countdown.arena.getTimer() <= 5 && countdown.arena.getTimer() > 0))
			countdown.arena.broadcast(Language.arena$broadcast$starting);
		
		countdown.arena.getPlayers(true).forEach(player -> {
			GameSetup.getAccountManager().getAccount(player).getScoreboard().update();
		});
		countdown.arena.setTimer(countdown.arena.getTimer()-1);
	}
}
