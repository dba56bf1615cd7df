/*
 * Holds one client-side team's generated name, prefix, suffix and member names, which
 * FakeTeamManager shares among all players with the same prefix and suffix.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;

public final class FakeTeam {
    private static int ID = 0;
    private final List<String> members = new ArrayList<>();
    private String name;
    private String prefix = "";
    private String suffix = "";

    public FakeTeam(String prefix, String suffix, String name) {
        // The shared counter keeps names distinct within a run: a null name gives "[TEAM:1]", and
        // then the name "A" gives "A2".
        this.name = name == null ? "[TEAM:" + ++ID + "]" : name + ++ID;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public final void addMember(String player) {
        if (!members.contains(player)) {
            members.add(player);
        }
    }

    public final String getName() {
        return name;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getSuffix() {
        return suffix;
    }

    /**
     * Returns the live list, which FakeTeamManager edits directly.
     */
    public final List<String> getMembers() {
        return members;
    }

    public final boolean matches(String prefix, String suffix) {
        if (this.prefix.equals(prefix) && this.suffix.equals(suffix)) {
            return true;
        }
        return false;
    }
}
