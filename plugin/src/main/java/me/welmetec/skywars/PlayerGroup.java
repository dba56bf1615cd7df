/*
 * Player groups loaded once from the "groups" section of the plugin config and kept in a static
 * list in file order. Each group's rank is its 1-based position at creation. applyTo uses that
 * rank to set the display-name prefix and to sort the player through FakeTeamManager.
 * findForPlayer walks the list in order and picks the first group whose permission is empty or
 * held, so earlier entries take priority.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class PlayerGroup
{

    private String name;
    private String coloredName;
    private String prefix;
    private String permission;
    private boolean broadcast;
    private int rank;
    private double booster;

    private PlayerGroup(String name, String prefix, String coloredName, String permission, double booster, boolean broadcast)
    {
        this.name = name;
        this.broadcast = broadcast;
        this.prefix = StringUtil.translateAlternateColorCodes('&', prefix);
        this.coloredName = StringUtil.translateAlternateColorCodes('&', coloredName);
        this.permission = permission;
        this.booster = booster;
        // Rank comes from the list size before this group is added: the first group loaded gets 1,
        // the second 2. loadGroups adds each group right after building it, which keeps ranks
        // distinct.
        this.rank = PlayerGroup.groups.size() + 1;
    }

    public final void applyTo(Player player)
    {
        player.setDisplayName(this.prefix + player.getName());
        // The group's rank is passed as the sort key, together with the prefix and an empty
        // suffix.
        FakeTeamManager.addPlayerSorted(player.getName(), prefix, "", this.rank);
    }

    private boolean isDefault()
    {
        return this.permission.isEmpty();
    }

    private boolean matchesPermission(Player player)
    {
        return (this.permission.isEmpty() || player.hasPermission(this.permission)) ? true : false;
    }

    private boolean isAtMost(PlayerGroup group)
    {
        return this.rank <= group.rank ? true : false;
    }

    private boolean isAtLeast(PlayerGroup group)
    {
        return this.rank >= group.rank ? true : false;
    }

    private int ordinal()
    {
        return this.rank;
    }

    public final double getBooster()
    {
        return this.booster;
    }

    public final boolean isBroadcast()
    {
        return this.broadcast;
    }

    private String getName()
    {
        return this.name;
    }

    public final String getColoredName()
    {
        return this.coloredName;
    }

    private String getPrefix()
    {
        return this.prefix;
    }

    private static List<PlayerGroup> groups = new ArrayList<>();

    public static void loadGroups()
    {
        // Returns at once when groups are already loaded, so later calls do not reread the config.
        if (groups.size() != 0)
            return;

        final FileConfiguration config = SkyWars.getInstance().getConfig();

        for (String name : config.getConfigurationSection("groups").getKeys(false))
        {
            final String gName = config.getString("groups." + name + ".name");
            final String prefix = config.getString("groups." + name + ".prefix");
            final String colored = config.getString("groups." + name + ".coloredName");
            // Missing keys fall back to an empty permission (matches everyone), broadcast true and
            // booster 1.0.
            final String permission = config.getString("groups." + name + ".permission", "");
            final boolean broadcast = config.getBoolean("groups." + name + ".broadcast", true);
            final double booster = config.getDouble("groups." + name + ".booster", 1.0D);

            groups.add(new PlayerGroup(gName, prefix, colored, permission, booster, broadcast));
        }

        // With no configured groups, one fallback group with an empty permission is added, so the
        // list is never empty after loading.
        if (groups.size() == 0)
            groups.add(new PlayerGroup("Membro", "&7", "&7Membro", "", 1.0D, false));
    }

    private static PlayerGroup findByName(String name)
    {
        for (PlayerGroup group : groups)
        {
            if (group.name.equals(name))
                return group;
        }
        return null;
    }

    public static PlayerGroup findForPlayer(Player player)
    {
        for (PlayerGroup group : groups)
        {
            // A group with an empty permission matches any player, so no group after it in the
            // list can be returned.
            boolean valid = group.permission.isEmpty() || player.hasPermission(group.permission);

            if (valid)
                return group;
        }

        // Reached only when no group matched, meaning every group has a permission the player
        // lacks; the last group is then used.
        return groups.get(groups.size() - 1);
    }

}
