/*
 * Shows one sidebar line as a scoreboard team whose prefix and suffix hold the text, with a hidden
 * color-code entry scored by the line number. setValue computes entry, prefix and suffix, update
 * writes them to the host's scoreboard, and destroy removes them, so setValue must run before
 * update.
 */
package me.welmetec.skywars;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class ScoreboardLine {
    private Scoreboard2 host;
    private String name;
    private String prefix;
    private String entry;
    private String suffix;
    private int line;

    protected ScoreboardLine(Scoreboard2 host, String name, int line) {
        this.name = name;
        this.line = line;
        this.host = host;
    }

    public final void destroy() {
        if (host.getScoreboard() != null) {
            host.getScoreboard().resetScores(entry);
            Team t = host.getScoreboard().getTeam(name);
            if (t != null) {
                t.unregister();
            }
        }

        this.host = null;
        this.name = null;
        this.prefix = null;
        this.entry = null;
        this.suffix = null;
        this.line = -1;
    }

    public final void update() {
        // Reuses the team named after this line or registers it, so repeated calls only refresh
        // the text and score.
        Team t = host.getScoreboard().getTeam(this.name);
        if (t == null) {
            t = host.getScoreboard().registerNewTeam(this.name);
        }

        t.setPrefix(this.prefix);
        if (!t.hasEntry(this.entry)) {
            t.addEntry(this.entry);
        }
        t.setSuffix(suffix);
        host.getObjective().getScore(this.entry).setScore(this.line);
    }

    /**
     * Splits up to 32 characters into a 16-character prefix and a suffix that begins with the
     * prefix's last colors. For example, a 20-character value with '§' at index 15 gives a
     * 15-character prefix and a 5-character remainder that starts with '§', so a color code is
     * never cut in half.
     */
    public final void setValue(String value) {
        if (value.length() > 32) {
            throw new IllegalArgumentException("Value too Long! Max of 32 characteres, the value has " + value.length() + " !");
        }
        value = StringUtil.translateAlternateColorCodes('&', value);
        // Line n uses the (n-1)th ChatColor constant as its unique invisible entry, so line must
        // be at least 1 and within the enum's size.
        this.entry = ChatColor.values()[this.line - 1].toString() + "\u00a7r";
        this.prefix = value.substring(0, Math.min(value.length(), 16));
        if (this.prefix.endsWith("\u00a7") && this.prefix.length() == 16) {
            this.prefix = this.prefix.substring(0, this.prefix.length() - 1);
            value = value.substring(this.prefix.length());
        } else {
            value = value.substring(Math.min(value.length(), this.prefix.length()));
        }
        this.suffix = ChatColor.getLastColors(this.prefix) + value;
        this.suffix = this.suffix.substring(0, Math.min(16, this.suffix.length()));
        if (this.suffix.endsWith("\u00a7")) {
            this.suffix = this.suffix.substring(0, this.suffix.length() - 1);
        }
    }

    public ScoreboardLine() {
    }

    public static void leaveParty(Player p) {
        Party party = Party.getParty(p);
        if (party == null) {
            p.sendMessage("\u00a7cVoc\u00ea n\u00e3o pertence a uma party.");
            return;

        }
        party.leave(p);
        p.sendMessage("\u00a7aVoc\u00ea saiu da party.");
        return;
    }
}
