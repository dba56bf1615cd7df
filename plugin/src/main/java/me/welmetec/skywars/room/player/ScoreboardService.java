/*
 * Builds and tracks one sidebar scoreboard per player, filled either from the player's current
 * arena or, outside an arena, from their lifetime account stats. displayTo, hideFrom and
 * refreshFor cast the account and create, destroy or rebuild its board. Each board is stored both
 * on the account and in a shared map keyed by UUID. A repeating scheduler task scrolls every board
 * in that map and removes the boards of players who are no longer online.
 */
package me.welmetec.skywars.room.player;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.welmetec.cash.Cash;
import me.welmetec.skywars.Arena2;
import me.welmetec.skywars.ArenaMode;
import me.welmetec.skywars.ArenaState;
import me.welmetec.skywars.Language;
import me.welmetec.skywars.Scoreboard2;
import me.welmetec.skywars.SkyWars;
import me.welmetec.skywars.SkyWarsLobby;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.ScoreboardManager;

import org.bukkit.Bukkit;

public final class ScoreboardService implements ScoreboardManager {

	/**
	 * A concurrent map lets the scheduler's iterator remove entries while boards are added or
	 * removed elsewhere, without a ConcurrentModificationException.
	 */
	private Map<UUID, Scoreboard2> scoreboards = new ConcurrentHashMap<>();
	/**
	 * Grouping is applied every three digits. Callers then swap "," for ".", so 1234567 shows as
	 * "1.234.567" when the locale's grouping sign is a comma.
	 */
	private final DecimalFormat format = new DecimalFormat("#,###");
	
	public ScoreboardService() {
		// Runs on the server thread, first at tick 0 and then every
		// Language.scoreboards$scrollerupdate ticks.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), new Runnable() {
			@Override
			public final void run() {
				// Scroll the boards of online players and drop those of players who left
				Iterator<Map.Entry<UUID, Scoreboard2>> itr = scoreboards.entrySet().iterator();
				while(itr.hasNext()) {
					Map.Entry<UUID, Scoreboard2> entry;
					UUID uuid = (entry = itr.next()).getKey();
					Scoreboard2 scoreboard = entry.getValue();
					// Bukkit.getPlayer returns null for offline players, so their entries are
					// dropped here instead of being scrolled.
					if(Bukkit.getPlayer(uuid) != null) {
						scoreboard.scroll();
					} else {
						itr.remove();
					}
				}
			}
		}, 0L, Language.scoreboards$scrollerupdate);
	}

	/**
	 * A non-null arena selects the match placeholders; a null arena selects the lobby stats.
	 * {kills} therefore means kills in this arena in one branch and solo plus team kills in the
	 * other.
	 */
	private String replacePlaceholders(RAccount account, Arena2 arena, String toReplace) {
		if(arena != null) {
			return toReplace.replace("{map}", arena.getMapName())
					.replace("{on}", "" + arena.getPlayerCount())
					.replace("{max}", "" + arena.getMaxPlayers())
					.replace("{timereplace}", (arena.getTimer() == 46 ? Language.scoreboards$replaces$time_waiting : Language.scoreboards$replaces$time_starting))
					.replace("{time}", "" + arena.getTimer())
					.replace("{event}", arena.getEvent())
					.replace("{t1}", arena.getTopEntry(1))
					.replace("{t2}", arena.getTopEntry(2))
					.replace("{t3}", arena.getTopEntry(3))
					.replace("{ability}", arena.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo().getName() : account.getSelectedAbilityTeam().getName())
					.replace("{kit}", arena.getMode() == ArenaMode.SOLO ? account.getSelectedKitSolo().getName() : account.getSelectedKitTeam().getName())
					.replace("{kills}", "" + arena.getKills(account.getPlayer()));
		} else {
			// The cash placeholder is read only when SkyWars.tcash is set; otherwise a fixed
			// string is used.
			if(SkyWars.tcash) toReplace = toReplace.replace("{cash}", format.format(Cash.getCash(account.getPlayer())).replace(",", "."));
			else toReplace = toReplace.replace("{cash}", "BREVE!");
			return toReplace.replace("{kills}", format.format(account.getSoloKills() + account.getTeamKills()).replace(",", "."))
					.replace("{wins}", format.format(account.getSoloWins() + account.getTeamWins()).replace(",", "."))
					.replace("{assists}", format.format(account.getSoloAssists() + account.getTeamAssists()).replace(",", "."))
					.replace("{deaths}", format.format(account.getSoloDeaths() + account.getTeamDeaths()).replace(",", "."))
					.replace("{plays}", format.format(account.getSoloPlays() + account.getTeamPlays()).replace(",", "."))
					
					.replace("{solokills}", format.format(account.getSoloKills()).replace(",", "."))
					.replace("{solowins}", format.format(account.getSoloWins()).replace(",", "."))
					.replace("{soloassists}", format.format(account.getSoloAssists()).replace(",", "."))
					.replace("{solodeaths}", format.format(account.getSoloDeaths()).replace(",", "."))
					.replace("{soloplays}", format.format(account.getSoloPlays()).replace(",", "."))
					
					.replace("{teamkills}", format.format(account.getTeamKills()).replace(",", "."))
					.replace("{teamwins}", format.format(account.getTeamWins()).replace(",", "."))
					.replace("{teamassists}", format.format(account.getTeamAssists()).replace(",", "."))
					.replace("{teamdeaths}", format.format(account.getTeamDeaths()).replace(",", "."))
					.replace("{teamplays}", format.format(account.getTeamPlays()).replace(",", "."))
					.replace("{coins}", format.format(account.getCoins()).replace(",", "."));
		}
	}
	
	private void createScoreboard(RAccount account) {
		// The arena is captured once, when the board is built. If the player later changes arena,
		// this board keeps the old one until refreshFor rebuilds it.
		final Arena2 arena = account.getArena();
		Scoreboard2 api = new Scoreboard2() {
			@Override
			public final void update() {
				super.clearLines();
				if(arena != null) {
					if(arena.getState() == ArenaState.WAITING) {
						// Configured lines fill the board from slot 15 downward, so entry 0 is on
						// top. A list of 3 fills slots 15, 14 and 13, and entries past the
						// fifteenth are ignored.
						for(int i = 0; i < Math.min(15, Language.scoreboards$waiting.size()); i++) {
							setLine(15 - i, replacePlaceholders(account, arena, Language.scoreboards$waiting.get(i)));
						}
					} else if(arena.getState() == ArenaState.STARTING) {
						// The STARTING board uses fixed slots 7 to 1 with built-in text rather
						// than a configured list.
						setLine(7, "").setLine(6, "Mapa: &a" + arena.getMapName())
							.setLine(5, "Jogadores: &a" + arena.getPlayerCount() + "/" + arena.getMaxPlayers())
							.blankLine(4).setLine(3, "Jaulas abrindo em &a" + arena.getTimer() + "s")
							.blankLine(2).setLine(1, "&aplay.example");
					} else {
						for(int i = 0; i < Math.min(15, Language.scoreboards$ingame.size()); i++) {
							setLine(15 - i, replacePlaceholders(account, arena, Language.scoreboards$ingame.get(i)));
						}
					}
				} else {
					for(int i = 0; i < Math.min(15, Language.scoreboards$lobby.size()); i++) {
						setLine(15 - i, replacePlaceholders(account, arena, Language.scoreboards$lobby.get(i)));
					}
				}
					
			}
		};
		if(arena != null) api.reset();
		// The board is shown and attached to the account before it is filled. It is added to the
		// map last, so the scroller only ever sees boards that have already had their first
		// update.
		api.forPlayer(account.getPlayer()).setTitle(new SkyWarsLobby(Language.scoreboards$title)).show();
		account.setScoreboard(api);
		api.update();
		scoreboards.put(account.getUniqueId(), api);
	}
	
	private void removeScoreboard(RAccount account) {
		Scoreboard2 api;
		// The board is taken out of the map before it is destroyed, so the scroller cannot scroll
		// it afterwards. If no board was registered, only the account's reference is cleared.
		if((api = scoreboards.remove(account.getUniqueId())) != null) api.destroy();
		account.setScoreboard(null);
	}
	
	private void resetScoreboard(RAccount account) {
		removeScoreboard(account);
		// Rebuilding reads account.getArena() again, which is how a board picks up a change of
		// arena.
		createScoreboard(account);
	}
	
	@Override
	public final void updateAll() {}

	@Override
	public final void displayTo(Account account) {
		// The cast means any Account that is not an RAccount throws ClassCastException here and in
		// the two methods below.
		createScoreboard((RAccount) account);
	}

	@Override
	public final void hideFrom(Account account) {
		removeScoreboard((RAccount) account);
	}

	@Override
	public final void refreshFor(Account account) {
		resetScoreboard((RAccount) account);
	}

}
