/*
 * Keeps one lobby sidebar per online player, keyed by UUID, and keeps each one current with two
 * repeating tasks that the constructor schedules on the server thread. displayTo builds a
 * Scoreboard2 whose update() fills lines from the configured lobby template with the player's
 * stats, attaches it to the account and registers it in the map. hideFrom unregisters and destroys
 * it, and refreshFor does both in that order. updateAll redraws every registered board and pushes
 * the account's deliveries, while the scroller task animates titles; both prune entries whose
 * player has gone offline.
 */
package me.welmetec.skywars.lobby.player;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.welmetec.cash.Cash;
import me.welmetec.skywars.Language;
import me.welmetec.skywars.Scoreboard2;
import me.welmetec.skywars.SkyWars;
import me.welmetec.skywars.SkyWarsLobby;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.ScoreboardManager;

import org.bukkit.Bukkit;

public final class LobbyScoreboardManager implements ScoreboardManager
{

	/**
	 * Shared by both scheduled tasks and the display methods; a ConcurrentHashMap lets the
	 * iterators remove entries mid-loop and lets the map change during iteration without a
	 * ConcurrentModificationException.
	 */
	private Map<UUID, Scoreboard2> scoreboards = new ConcurrentHashMap<UUID, Scoreboard2>();
	/**
	 * Groups digits by thousands; with a locale that groups by commas, 1234567 becomes
	 * "1,234,567", and the replace(",", ".") calls below turn it into "1.234.567".
	 */
	private final DecimalFormat format = new DecimalFormat("#,###");

	/**
	 * Both tasks start at once (delay 0); the second repeats every
	 * Language.scoreboards$scrollerupdate ticks, so scroll speed is set by configuration apart
	 * from the fixed 20-tick redraw.
	 */
	public LobbyScoreboardManager()
	{
		// refreshes every scoreboard once a second
		Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), new Runnable()
		{
			@Override
			public final void run()
			{
				updateAll();
			}
		}, 0L, 20L);
		// scrolls the titles, dropping players who went offline
		Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), new Runnable()
		{
			@Override
			public final void run()
			{
    			for(Iterator<Map.Entry<UUID, Scoreboard2>> itr = scoreboards.entrySet().iterator(); itr.hasNext();)
    			{
    				Map.Entry<UUID, Scoreboard2> entry;
    				UUID uuid = (entry = itr.next()).getKey();
    				Scoreboard2 scoreboard = entry.getValue();
    				// A player who left is dropped here, so later passes skip the board without
    				// redrawing it for an absent player.
    				if(Bukkit.getPlayer(uuid) == null)
    				{
    					itr.remove();
    				}
    				else
    				{
    					scoreboard.scroll();
    				}
    			}
			}
		}, 0L, Language.scoreboards$scrollerupdate);	
	}

	/**
	 * Expands every stat placeholder in one template line; {cash} depends on SkyWars.tcash, and
	 * the unprefixed placeholders are solo plus team sums, e.g. 3 solo kills and 4 team kills
	 * render {kills} as 7.
	 */
	private final String replacePlaceholders(LAccount account, String toReplace)
	{
		if (SkyWars.tcash)
		{
			// Cash is read from the live player each time the line is built, so the value follows
			// the once-a-second redraw.
			toReplace = toReplace.replace("{cash}", format.format(Cash.getCash(account.getPlayer())).replace(",", "."));
		}
		else
		{
			toReplace = toReplace.replace("{cash}", "BREVE!");
		}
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

	/**
	 * update() is overridden in an anonymous subclass so every redraw re-reads the template and
	 * the account; the board is shown, stored on the account, drawn once immediately, and only
	 * then registered so the tasks begin touching it.
	 */
	private final void createScoreboard(LAccount account)
	{
		Scoreboard2 api;
		(api = new Scoreboard2()
		{
			@Override
			public final void update()
			{
			    super.clearLines();
			    // at most 15 lines, written from the top score downwards
    			for(int i = 0; i < Math.min(15, Language.scoreboards$lobby.size()); i++)
    			{
    				setLine(15 - i, replacePlaceholders(account, Language.scoreboards$lobby.get(i)));
    			}
			}
		}).forPlayer(account.getPlayer()).setTitle(new SkyWarsLobby(Language.scoreboards$title)).show();
		account.setScoreboard(api);
		api.update();
		scoreboards.put(account.getUniqueId(), api);
	}

	/**
	 * The board is destroyed only if it was registered, but the account's reference is cleared
	 * either way.
	 */
	private final void removeScoreboard(LAccount account)
	{
		Scoreboard2 api;
		if((api = scoreboards.remove(account.getUniqueId())) != null)
		{
			api.destroy();
		}
		account.setScoreboard(null);
	}

	private final void refreshScoreboard(LAccount account)
	{
		removeScoreboard(account);
		createScoreboard(account);
	}

	@Override
	public final void updateAll()
	{
		for(Iterator<Map.Entry<UUID, Scoreboard2>> itr = scoreboards.entrySet().iterator(); itr.hasNext();)
		{
			Map.Entry<UUID, Scoreboard2> entry;
			UUID uuid = (entry = itr.next()).getKey();
			Scoreboard2 scoreboard = entry.getValue();
			LAccount account;
			// The account is looked up only when the player is online; if either check fails the
			// entry is removed without a redraw.
			if(Bukkit.getPlayer(uuid) == null || (account = SkyWarsLobby.getAccountManager().getLoadedAccount(uuid)) == null)
			{
				itr.remove();
			}
			else
			{
				scoreboard.update();
				// Deliveries ride on the one-second refresh rather than having their own task.
				account.getBukkitAccount().getDeliveries().update(account.getPlayer());
			}
		}
	}

	@Override
	public final void displayTo(Account account)
	{
		// The cast requires an LAccount; any other Account subtype throws ClassCastException here,
		// as in hideFrom and refreshFor.
		createScoreboard((LAccount) account);
	}

	@Override
	public final void hideFrom(Account account)
	{
		removeScoreboard((LAccount) account);
	}

	@Override
	public final void refreshFor(Account account)
	{
		// Removing first destroys the old board before a fresh one is built and registered under
		// the same UUID.
		LAccount account1 = (LAccount) account;
		removeScoreboard(account1);
		createScoreboard(account1);
	}

}
