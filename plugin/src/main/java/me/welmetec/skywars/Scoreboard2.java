package me.welmetec.skywars;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player's sidebar: one Bukkit scoreboard with a sidebar objective, one {@link ScoreboardLine}
 * per score (1 to 15) and a title cycling through frames. Subclasses draw the lines in
 * {@link #update()}.
 */
public abstract class Scoreboard2 {

	private Scoreboard scoreboard;
	private Objective objective;
	private Player player;
	private SkyWarsLobby title;
	private final Map<Integer, ScoreboardLine> lines = new HashMap<Integer, ScoreboardLine>();

	public Scoreboard2() {
		this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
	}

	/**
	 * Redraws the lines.
	 */
	public abstract void update();

	/**
	 * Removes every line, before a redraw.
	 */
	protected void clearLines() {
		for (ScoreboardLine line : lines.values()) {
			line.destroy();
		}
		lines.clear();
	}

	/**
	 * Starts over on a new, empty Bukkit scoreboard; called before an arena board is shown.
	 */
	public void reset() {
		clearLines();
		this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
	}

	/**
	 * Text of at most 32 characters, {@code &} colours allowed.
	 */
	public Scoreboard2 setLine(final int score, final String text) {
		ScoreboardLine line = lines.get(score);
		if (line == null) {
			line = new ScoreboardLine(this, "line" + score, score);
			lines.put(score, line);
		}
		line.setValue(text);
		line.update();
		return this;
	}

	public Scoreboard2 blankLine(final int score) {
		return setLine(score, "");
	}

	public Scoreboard2 forPlayer(final Player player) {
		this.player = player;
		return this;
	}

	public Scoreboard2 setTitle(final SkyWarsLobby frames) {
		this.title = frames;
		return this;
	}

	/**
	 * Registers the sidebar with the first title frame and gives the board to the player.
	 */
	public void show() {
		objective = scoreboard.registerNewObjective("skywars", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(title.next());
		player.setScoreboard(scoreboard);
	}

	/**
	 * Shows the next title frame.
	 */
	public void scroll() {
		if (objective != null) {
			objective.setDisplayName(title.next());
		}
	}

	/**
	 * Removes the lines and the sidebar and gives the player the main scoreboard back.
	 */
	public void destroy() {
		clearLines();
		if (objective != null) {
			objective.unregister();
			objective = null;
		}
		if (player != null && player.isOnline()) {
			player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
		}
		scoreboard = null;
		player = null;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public Objective getObjective() {
		return objective;
	}
}
