/*
 * Keeps one sidebar line as a scoreboard team: the team's prefix and suffix hold the text, and its
 * entry is an invisible colour code unique to the line number. setValue splits the text into
 * prefix, entry and suffix, update writes them to the holder's scoreboard and objective, and
 * destroy removes them. The class also holds a command helper that saves a cage scanned under the
 * player.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.commons.player.Cage;

import org.bukkit.ChatColor;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class ScoreboardLine {

	private Scoreboard2 holder;
	private String name;
	private String prefix;
	private String entry;
	private String suffix;
	private int line;

	protected ScoreboardLine(final Scoreboard2 instance, final String team, final int line) {
		this.name = team;
		this.line = line;
		this.holder = instance;
	}

	public final void destroy() {
		if (this.holder.getScoreboard() != null) {
			this.holder.getScoreboard().resetScores(entry);
			Team team;
			if ((team = this.holder.getScoreboard().getTeam(this.name)) != null) {
				team.unregister();
			}
		}
		this.holder = null;
		this.name = null;
		this.prefix = null;
		this.entry = null;
		this.suffix = null;
		this.line = -1;
	}

	public final void update() {
		Team team;
		// Expects setValue to have set entry, prefix and suffix, and must not run after destroy,
		// which nulls the holder.
		if ((team = this.holder.getScoreboard().getTeam(this.name)) == null) {
			team = this.holder.getScoreboard().registerNewTeam(this.name);
		}
		team.setPrefix(this.prefix);
		if (!team.hasEntry(this.entry)) {
			team.addEntry(this.entry);
		}
		team.setSuffix(this.suffix);
		this.holder.getObjective().getScore(this.entry).setScore(this.line);
	}

	public final void setValue(String text) {
		// Checked before colour translation; 32 is two 16-character halves.
		if (text.length() > 32) {
			throw new IllegalArgumentException("Value too Long! Max of 32 characteres, the value has " + text.length() + " !");
		}
		text = StringUtil.translateAlternateColorCodes('&', text);
		// Line n uses the nth ChatColor code plus a reset, so entries stay distinct and show no
		// text; line must be at least 1 and at most the number of ChatColor values.
		this.entry = ChatColor.values()[this.line - 1].toString() + "§r";
		this.prefix = text.substring(0, Math.min(text.length(), 16));
		// A colour code cut at position 16 would leave a lone §, so it is dropped from the prefix
		// and the text resumes at that §, moving the whole code into the suffix.
		if (this.prefix.endsWith("§") && this.prefix.length() == 16) {
			this.prefix = this.prefix.substring(0, this.prefix.length() - 1);
			text = text.substring(this.prefix.length());
		} else {
			text = text.substring(Math.min(text.length(), this.prefix.length()));
		}
		// The suffix repeats the prefix's last colours so the colour carries over; for 20 plain
		// characters the prefix takes 16 and the suffix the last 4.
		this.suffix = ChatColor.getLastColors(this.prefix) + text;
		this.suffix = this.suffix.substring(0, Math.min(16, this.suffix.length()));
		if (this.suffix.endsWith("§")) {
			this.suffix = this.suffix.substring(0, this.suffix.length() - 1);
		}
	}

	public ScoreboardLine() {
	}
	
	public static void createCage(Player player, String[] args) {
		if (args.length == 0) {
			player.sendMessage("§cUtilize /sw cage <nome>");
			return;
		}
		// args[0] names both the file in the cages folder and the key the scan is stored under.
		final ConfigFile config = ConfigFile.getConfig(args[0], "plugins/TSkyWars/cages");
		// The scan starts at the block under the player's feet.
		config.set(args[0], Cage.scanCage(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation()));
		player.sendMessage("§6[TSkyWars] §aCage gerada com sucesso.");
	}
}
