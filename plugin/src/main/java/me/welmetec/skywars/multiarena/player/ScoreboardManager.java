/*
 * Keeps one sidebar scoreboard per player, built when an account enters, destroyed when it leaves
 * and rebuilt when it switches. The constructor starts a repeating main-thread task that calls
 * onTick every 20 ticks; onTick walks the shared UUID-keyed map, redraws boards of players outside
 * an arena, updates their deliveries and drops entries whose player is offline or has no account.
 * Each board's update picks its lines by arena state and fills them through replacePlaceholders,
 * which uses arena data inside an arena and lifetime account stats in the lobby.
 */
package me.welmetec.skywars.multiarena.player;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.welmetec.cash.Cash;
import me.welmetec.skywars.Arena;
import me.welmetec.skywars.ArenaState;
import me.welmetec.skywars.Hologram;
import me.welmetec.skywars.Language;
import me.welmetec.skywars.Scoreboard2;
import me.welmetec.skywars.SkyWars;
import me.welmetec.skywars.SkyWarsLobby;
import me.welmetec.skywars.StateHandler;

import org.bukkit.Bukkit;

public final class ScoreboardManager implements StateHandler<MAccount> {
	/**
	 * Concurrent map, so onTick can remove entries through its iterator while onEnter or onLeave
	 * add or remove others.
	 */
	private Map<UUID,Scoreboard2> scoreboards = new ConcurrentHashMap<UUID, Scoreboard2>();
	/**
	 * Groups thousands; where the grouping separator is a comma, callers swap it for a dot, so
	 * 1234567 becomes "1,234,567" and then "1.234.567".
	 */
	private final DecimalFormat format = new DecimalFormat("#,###");
	
	public ScoreboardManager() {
		// Every instance schedules its own task, with no delay and a 20-tick period.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), new Runnable() {
			
			@Override
			public final void run() {
				onTick();
			}
		}, 0L, 20L); // 20 Ticks (1S)
	}
	
	/**
	 * Fills a template line; arena and lobby templates get different placeholder sets, and any
	 * placeholder not handled for the case stays as literal text.
	 */
	private String replacePlaceholders(final MAccount account, final Arena arena, String toReplace) {
		if (arena != null) {
			toReplace = toReplace.replace("{map}", arena.getWorldName());
			toReplace = toReplace.replace("{on}", String.valueOf(arena.getPlayerCount()));
			toReplace = toReplace.replace("{max}", String.valueOf(arena.getMaxPlayers()));
			// A countdown of exactly 46 selects the waiting text, any other value the starting
			// text. Because this runs before "{time}", a language text containing "{time}" also
			// gets the countdown.
			toReplace = toReplace.replace("{timereplace}", (arena.getCountdown() == 46) ? Language.scoreboards$replaces$time_waiting : Language.scoreboards$replaces$time_starting);
			toReplace = toReplace.replace("{time}", String.valueOf(arena.getCountdown()));
			
			/* ARENA INFO */
			toReplace = toReplace.replace("{event}", arena.getEvent());
			toReplace = toReplace.replace("{t1}", arena.getTopEntry(1));
			toReplace = toReplace.replace("{t2}", arena.getTopEntry(2));
			toReplace = toReplace.replace("{t3}", arena.getTopEntry(3));
			// Inside an arena "{kills}" is the player's kills in that arena; in the lobby it is
			// the solo plus team total.
			toReplace = toReplace.replace("{kills}", String.valueOf(arena.getKills(account.getPlayer())));
		} else {
			
			// Cash is read only when the tcash flag is set; otherwise a fixed text is shown.
			if (SkyWars.tcash) {
				toReplace = toReplace.replace("{cash}", format.format(Cash.getCash(account.getPlayer())).replace(",", "."));
			} else {
				toReplace = toReplace.replace("{cash}", "BREVE!");
			}
			
			// Totals add solo and team counts first, e.g. 1200 solo and 300 team kills give
			// "1.500".
			toReplace = toReplace.replace("{kills}", format.format((account.getSoloKills() + account.getTeamKills())).replace(",", "."));
			toReplace = toReplace.replace("{wins}", format.format((account.getSoloWins() + account.getTeamWins())).replace(",", "."));
			toReplace = toReplace.replace("{assists}", format.format((account.getSoloAssists() + account.getTeamAssists())).replace(",", "."));
			toReplace = toReplace.replace("{deaths}", format.format((account.getSoloDeaths() + account.getTeamDeaths())).replace(",", "."));
			toReplace = toReplace.replace("{plays}", format.format((account.getSoloPlays() + account.getTeamPlays())).replace(",", "."));
			
			toReplace = toReplace.replace("{solokills}", format.format(account.getSoloKills()).replace(",", "."));
			toReplace = toReplace.replace("{solowins}", format.format(account.getSoloWins()).replace(",", "."));
			toReplace = toReplace.replace("{soloassists}", format.format(account.getSoloAssists()).replace(",", "."));
			toReplace = toReplace.replace("{solodeaths}", format.format(account.getSoloDeaths()).replace(",", "."));
			toReplace = toReplace.replace("{soloplays}", format.format(account.getSoloPlays()).replace(",", "."));
			
			toReplace = toReplace.replace("{teamkills}", format.format(account.getTeamKills()).replace(",", "."));
			toReplace = toReplace.replace("{teamwins}", format.format(account.getTeamWins()).replace(",", "."));
			toReplace = toReplace.replace("{teamassists}", format.format(account.getTeamAssists()).replace(",", "."));
			toReplace = toReplace.replace("{teamdeaths}", format.format(account.getTeamDeaths()).replace(",", "."));
			toReplace = toReplace.replace("{teamplays}", format.format(account.getTeamPlays()).replace(",", "."));
			
			toReplace = toReplace.replace("{coins}", format.format(account.getCoins()).replace(",", "."));
		}

		return toReplace;
	}
	
	/**
	 * The arena is read once here and captured by the board, so its content follows that arena
	 * until the board is rebuilt.
	 */
	private void createScoreboard(final MAccount account) {
		final Arena arena = account.getArena();
		
		final Scoreboard2 api = new Scoreboard2() {

			@Override
			public final void update() {
				// Clears old lines so a shorter template leaves no stale rows.
				super.clearLines();
				
				if (arena != null) {
					if (arena.getState() == ArenaState.WAITING) {
						
						// Template lines fill slots from 15 downward, capped at 15 lines; three
						// entries land in slots 15, 14 and 13.
						for (int i = 0; i < Math.min(15, Language.scoreboards$waiting.size()); i++)
							setLine((15 - i), replacePlaceholders(account , arena , Language.scoreboards$waiting.get(i)));
						
					} else if (arena.getState() == ArenaState.STARTING) {
						
						// The starting phase uses a fixed layout in slots 7 to 1 instead of a
						// language template.
						setLine(7, "").setLine(6, "Mapa: &a" + arena.getWorldName())
							.setLine(5, "Jogadores: &a" + arena.getPlayerCount() + "/" + arena.getMaxPlayers()).blankLine(4)
							.setLine(3, "Jaulas abrindo em &a" + arena.getCountdown() + "s").blankLine(2).setLine(1, "&aserver.example");
					
					} else {
						
						for (int i = 0; i < Math.min(15, Language.scoreboards$ingame.size()); i++)
							setLine((15 - i), replacePlaceholders(account , arena , Language.scoreboards$ingame.get(i)));
						
					}
				} else {
					
					for (int i = 0; i < Math.min(15, Language.scoreboards$lobby.size()); i++)
						setLine((15 - i), replacePlaceholders(account , arena , Language.scoreboards$lobby.get(i)));
				}
			}
		};
		
		/* Prepare the scoreboard */
		if (arena != null)
			api.reset();
		// Reset only for arena boards; then the board is bound to the player, titled and shown
		// before its first update.
		api.forPlayer(account.getPlayer()).setTitle(new SkyWarsLobby(Language.scoreboards$title)).show();
		
		/* Save the instance */
		account.setScoreboard(api);
		
		/* Update the scoreboard */
		api.update();
		
		/* Put in scoreboards to be updated */
		scoreboards.put(account.getUniqueId(), api);
	}
	
	private void removeScoreboard(final MAccount account) {
		Scoreboard2 api;
		
		if ((api = scoreboards.remove(account.getUniqueId())) != null)
			api.destroy();
		
		account.setScoreboard(null);
	}
	
	/**
	 * Removing first destroys the old board before a new one is built for the account's current
	 * arena.
	 */
	private void refreshScoreboard(final MAccount account) {
		removeScoreboard(account);
		createScoreboard(account);
	}

	@Override
	public final void onTick() {
		final Iterator<Map.Entry<UUID,Scoreboard2>> itr = scoreboards.entrySet().iterator();
		
		while (itr.hasNext()) {
			final Map.Entry<UUID,Scoreboard2> entry;
			final UUID uuid = (entry = itr.next()).getKey();
			final Scoreboard2 scoreboard = entry.getValue();
			final MAccount account;
			
			// Only online players with an account keep their entry; others fall through to
			// removal.
			if (Bukkit.getPlayer(uuid) != null && (account = Hologram.getAccounts().getAccount(uuid)) != null) {
				// Arena boards are not redrawn by this task; only lobby boards are refreshed here.
				if (account.getArena() == null) {
					scoreboard.update();
				}
				
				account.getBukkitAccount().getDeliveries().update(account.getPlayer());
				continue;
			}
			// Player went offline or has no account anymore
			itr.remove();
		}
	}

	@Override
	public final void onEnter(final MAccount account) {
		createScoreboard(account);
	}

	@Override
	public final void onLeave(final MAccount account) {
		removeScoreboard(account);
	}

	@Override
	public final void onSwitch(final MAccount account) {
		final MAccount account2 = account;
		refreshScoreboard(account2);
	}
}
