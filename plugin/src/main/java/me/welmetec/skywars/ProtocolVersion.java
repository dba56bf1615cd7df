package me.welmetec.skywars;

/**
 * Declared-field names of the server's PacketPlayOutScoreboardTeam, per version. PacketSender picks
 * the constant whose name appears in the CraftBukkit version key (v1_8 matches v1_8_R3, v1_9 matches
 * v1_9_R1 and v1_9_R2).
 */
enum ProtocolVersion {
    v1_8("c", "d", "g", "a", "h", "i", "b"),
    v1_9("c", "d", "h", "a", "i", "j", "b");

    private final String prefix;
    private final String suffix;
    private final String members;
    private final String teamName;
    private final String mode;
    private final String visibility;
    private final String displayName;

    ProtocolVersion(String prefix, String suffix, String members, String teamName, String mode, String visibility, String displayName) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.members = members;
        this.teamName = teamName;
        this.mode = mode;
        this.visibility = visibility;
        this.displayName = displayName;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * The member-name collection.
     */
    public String getMembers() {
        return members;
    }

    public String getTeamName() {
        return teamName;
    }

    /**
     * The int action: 0 create, 1 remove, 2 update, 3 add players, 4 remove players.
     */
    public String getMode() {
        return mode;
    }

    /**
     * The int option flags (friendly fire, see invisible teammates).
     */
    public String getVisibility() {
        return visibility;
    }

    public String getDisplayName() {
        return displayName;
    }
}
