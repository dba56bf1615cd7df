/*
 * Keeps one sidebar board per player, keyed by UUID, and fills its lines from configured text
 * using either the player's stats or the arena's live values. displayTo builds and registers a
 * board, hideFrom destroys and unregisters it, and refreshFor does both in that order. Two
 * repeating sync tasks share the board map. One calls updateAll every 20 ticks to redraw lobby
 * boards and refresh deliveries, and the other scrolls every board at the configured scroller
 * interval. Both tasks drop entries whose player is offline, and updateAll also drops entries
 * without a loaded account.
 */
package me.welmetec.skywars.multiarena.player;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.welmetec.cash.Cash;
import me.welmetec.skywars.AccountManager2;
import me.welmetec.skywars.Arena;
import me.welmetec.skywars.ArenaMode;
import me.welmetec.skywars.ArenaState;
import me.welmetec.skywars.Language;
import me.welmetec.skywars.Scoreboard2;
import me.welmetec.skywars.SkyWars;
import me.welmetec.skywars.SkyWarsLobby;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.ScoreboardManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class MultiArenaScoreboardManager implements ScoreboardManager {
	/**
	 * A ConcurrentHashMap lets both tasks and updateAll drop entries through the iterator while the
	 * map is also being changed by account add or remove.
	 */
	private Map<UUID, Scoreboard2> scoreboards = new ConcurrentHashMap<>();
	
	/**
	 * Groups digits in threes, and each use swaps the comma separator for a dot: with a
	 * comma-grouping locale, 1234567 formats as "1,234,567" and is shown as "1.234.567".
	 */
	private final DecimalFormat format = new DecimalFormat("#,###");

	public MultiArenaScoreboardManager() {
		// Starts at once and runs on the main thread every 20 ticks; updateAll redraws only boards
		// of players outside an arena.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), new Runnable() {
			@Override
			public final void run() {
				updateAll();
			}
		}, 0, 20);
		
		// Uses its own period, taken from the language settings. Boards of players who went
		// offline are removed through the iterator, which the concurrent map allows during
		// iteration.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), new Runnable() {
			@Override
			public final void run() {
				for (Iterator<Entry<UUID, Scoreboard2>> itr = scoreboards.entrySet().iterator(); itr.hasNext();) {
					Entry<UUID, Scoreboard2> entry = itr.next();
					
					UUID uuid = entry.getKey();
					Scoreboard2 scoreboard = entry.getValue();
					Player player = Bukkit.getPlayer(uuid);
					
					if (player == null) {
						itr.remove();
						continue;
					}
					
					scoreboard.scroll();
				}
			}
		}, 0, Language.scoreboards$scrollerupdate);
	}

	/**
	 * With an arena this returns early, so {cash} and the account stat placeholders are left as-is
	 * on arena boards. SOLO uses the solo kit and ability; every other mode uses the team ones.
	 */
	private String replacePlaceholders(MAccount account, Arena arena, String toReplace) {
		// Inside an arena, {kills} is the player's kill count in that arena rather than the
		// lifetime total used below. {timereplace} takes the waiting text only while the countdown
		// is exactly 46, and the starting text at any other value.
		if (arena != null) {
			return toReplace
					.replace("{map}", arena.getWorldName())
					.replace("{on}", "" + arena.getPlayerCount())
					.replace("{max}", "" + arena.getMaxPlayers())
					.replace("{timereplace}", arena.getCountdown() == 46 ? Language.scoreboards$replaces$time_waiting : Language.scoreboards$replaces$time_starting)
					.replace("{time}", "" + arena.getCountdown())
					.replace("{event}", arena.getEvent())
					.replace("{t1}", arena.getTopEntry(1))
					.replace("{t2}", arena.getTopEntry(2))
					.replace("{t3}", arena.getTopEntry(3))
					.replace("{ability}", arena.getMode() == ArenaMode.SOLO ? account.getSelectedAbilitySolo().getName() : account.getSelectedAbilityTeam().getName())
					.replace("{kit}", arena.getMode() == ArenaMode.SOLO ? account.getSelectedKitSolo().getName() : account.getSelectedKitTeam().getName())
					.replace("{kills}", "" + arena.getKills(account.getPlayer()));
		}

		// SkyWars.tcash decides whether {cash} shows the Cash balance, grouped like the stats, or
		// a fixed text.
		if (SkyWars.tcash) toReplace = toReplace.replace("{cash}", format.format(Cash.getCash(account.getPlayer())).replace(",", "."));
		else toReplace = toReplace.replace("{cash}", "BREVE!");
		
		// Combined placeholders add solo and team counters: 3 solo kills and 5 team kills give
		// {kills} as 8. The braces keep {kills} from matching inside {solokills} or {teamkills}.
		return 
				toReplace.replace("{kills}", format.format(account.getSoloKills() + account.getTeamKills()).replace(",", "."))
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

	private void createScoreboard(final MAccount account) {
		// The arena is read once here and captured by the board. A board built in the lobby keeps
		// drawing lobby lines after the player joins an arena, until refreshFor rebuilds it.
		final Arena arena = account.getArena();
		
		Scoreboard2 board = new Scoreboard2() {
			@Override
			public final void update() {
				// Each redraw clears every line first, so lines left over from a longer template
				// do not linger.
				super.clearLines();
				if (arena != null) {
					if (arena.getState() == ArenaState.WAITING) {						
						for (int i = 0; i < Math.min(15, Language.scoreboards$waiting.size()); i++) {
							setLine(15 - i, replacePlaceholders(account, arena, Language.scoreboards$waiting.get(i)));
						}
					}
					else if (arena.getState() == ArenaState.STARTING) {
						// The starting layout is fixed text, not read from the language settings;
						// setLine and blankLine return the board, so the calls chain.
						setLine(7, "")
						.setLine(6, "Mapa: &a" + arena.getWorldName())
						.setLine(5, "Jogadores: &a" + arena.getPlayerCount() + "/" + arena.getMaxPlayers())
						.blankLine(4)
						.setLine(3, "Jaulas abrindo em &a" + arena.getCountdown() + "s")
						.blankLine(2)
						.setLine(1, "&amc.example");
					}
					else {
						for (int i = 0; i < Math.min(15, Language.scoreboards$ingame.size()); i++) {
							setLine(15 - i, replacePlaceholders(account, arena, Language.scoreboards$ingame.get(i)));
						}
					}
				} else {
					// arena is null here, so replacePlaceholders takes its stats path.
					for (int i = 0; i < Math.min(15, Language.scoreboards$lobby.size()); i++) {
						setLine(15 - i, replacePlaceholders(account, arena, Language.scoreboards$lobby.get(i)));
					}
				}
			}
		};
		
		// Only boards for players in an arena are reset before first use.
		if (arena != null) {
			board.reset();
		}

		// The board is bound to the player, titled and shown before the account holds it. The map
		// entry is added last, after the first fill, so the periodic tasks only ever see a filled
		// board.
		board.forPlayer(account.getPlayer()).setTitle(new SkyWarsLobby(Language.scoreboards$title)).show();
		account.setScoreboard(board);
		board.update();
		scoreboards.put(account.getUniqueId(), board);
	}

	private void removeScoreboard(MAccount account) {
		// Removing from the map first stops both tasks from touching the board. The account's
		// reference is cleared even when no board was tracked.
		Scoreboard2 board = scoreboards.remove(account.getUniqueId());
		if (board != null) {
			board.destroy();
		}
		account.setScoreboard(null);
	}
	
	private void refreshScoreboard(MAccount account) {
		// The order matters: createScoreboard would otherwise overwrite the map entry and leave
		// the old board undestroyed.
		removeScoreboard(account);
		createScoreboard(account);
	}
	
	@Override
	public final void updateAll() {
		for (Iterator<Entry<UUID, Scoreboard2>> itr = scoreboards.entrySet().iterator(); itr.hasNext();) {
			Entry<UUID, Scoreboard2> entry = itr.next();
			
			UUID uuid = entry.getKey();
			Scoreboard2 scoreboard = entry.getValue();
			Player player = Bukkit.getPlayer(uuid);
			MAccount account;
			
			// An entry stays only while the player is online and has a loaded account; otherwise
			// it is removed below.
			if (player != null && (account = AccountManager2.getInstance().getLoadedAccount(uuid)) != null) {
				// Boards of players in an arena are not redrawn here.
				if (account.getArena() == null) {
					scoreboard.update();
				}
				// Deliveries and the delivery menu are refreshed on every run for each kept
				// player, whether in an arena or not.
				account.getBukkitAccount().getDeliveries().update(account.getPlayer());
				SkyWars.getArenaManager().getAccount(player).getDeliveryMenu().refresh(player);
				continue;
			}
			
			itr.remove();
		}
	}
	
	@Override
	public final void displayTo(Account account) {
		// The cast requires an MAccount; any other Account subclass throws ClassCastException here
		// and in hideFrom and refreshFor.
		createScoreboard((MAccount) account);
	}

	@Override
	public final void hideFrom(Account account) {
		removeScoreboard((MAccount) account);
	}
	
	@Override
	public final void refreshFor(Account account) {
		refreshScoreboard((MAccount) account);
	}
}
