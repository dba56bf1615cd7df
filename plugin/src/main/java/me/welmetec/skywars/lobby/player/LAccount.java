/*
 * Lobby-side account that holds the player's selected solo and team kit, solo and team ability and
 * cage, and keeps favorite maps, an expiry time and counters in the SKYWARS statistics container
 * of the underlying Bukkit account. The constructor parses the selections from stat 13 and save
 * writes them back in the same layout. Favorites live as a comma-separated list in stat 12 and the
 * expiry as a millisecond timestamp in stat 11. Each counter method adds one to a stat and then
 * runs the achievement check for that index.
 */
package me.welmetec.skywars.lobby.player;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.welmetec.commons.bukkit.achievement.Achievement;
import me.welmetec.skywars.PlayerGroup;
import me.welmetec.commons.bukkit.player.stats.StatsContainer;
import me.welmetec.commons.bukkit.player.stats.StatsType;
import me.welmetec.skywars.LootTable;
import me.welmetec.skywars.StringUtil;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.commons.player.Kit;

import org.bukkit.entity.Player;

public class LAccount extends Account
{
    /**
     * Groups thousands with commas and shows no decimal places: 1234567 gives "1,234,567".
     */
    public static final DecimalFormat format = new DecimalFormat("#,###");

    private Cage selectedCage;
    private Kit selectedKitSolo;
    private Kit selectedKitTeam;
    private Ability selectedAbilitySolo;
    private Ability selectedAbilityTeam;

    public LAccount(UUID uuid, String name)
            throws Exception
    {
        super(uuid, name);

        // stat 13 has the form "kitSolo:kitTeam ; abilitySolo:abilityTeam ; cage"
        String[] options = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getString(13)
                .split(" ; ");

        // Splitting "a:b" on ':' gives solo name a and team name b. The stored string needs three
        // " ; " parts and a colon in each of the first two, or an ArrayIndexOutOfBoundsException
        // leaves the constructor.
        this.selectedKitSolo = Kit.getKitByName(false, options[0]
                .split(":")[0]);

        // Each selection falls back to the entry named "Default" when the lookup returns null or
        // isOwnedBy fails, so every field ends up with a lookup result rather than the raw stored
        // text.
        if ((this.selectedKitSolo == null) ||
                (!this.selectedKitSolo.isOwnedBy(this))) {
            this.selectedKitSolo = Kit.getKitByName(false, "Default");
        }

        this.selectedKitTeam = Kit.getKitByName(true, options[0]
                .split(":")[1]);

        if ((this.selectedKitTeam == null) ||
                (!this.selectedKitTeam.isOwnedBy(this))) {
            this.selectedKitTeam = Kit.getKitByName(true, "Default");
        }

        this.selectedAbilitySolo = Ability.findByName(false, options[1]
                .split(":")[0]);

        if ((this.selectedAbilitySolo == null) ||
                (!this.selectedAbilitySolo.isOwnedBy(this))) {
            this.selectedAbilitySolo = Ability.findByName(false, "Default");
        }

        this.selectedAbilityTeam = Ability.findByName(true, options[1]
                .split(":")[1]);

        if ((this.selectedAbilityTeam == null) ||
                (!this.selectedAbilityTeam.isOwnedBy(this))) {
            this.selectedAbilityTeam = Ability.findByName(true, "Default");
        }

        // Only the text before any colon counts as the cage name, and cages are checked with
        // isAvailableFor rather than ownership.
        this.selectedCage = Cage.getCageByName(options[2]
                .split(":")[0]);

        if ((this.selectedCage == null) ||
                (!this.selectedCage.isAvailableFor(this)))
        {
            this.selectedCage = Cage.getCageByName("Default");
        }
    }

    public final void updateDeliveries()
    {
        Player player = getPlayer();

        getBukkitAccount().getDeliveries().update(player, false);
    }

    public final void renewExpiry()
    {
        // Replaces the deadline that isExpired compares with the current time by the value
        // LootTable.LootItem.getExpireIn(1) returns.
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS)
                .setObject(11,
                        LootTable.LootItem.getExpireIn(1));
    }

    @Override
    public final void save()
    {
        // Rebuilds stat 13 in the constructor's layout from each selection's toString, so
        // reloading restores a choice only if that text is the name its lookup accepts.
        StatsContainer container = getBukkitAccount().getPlayerStatistics(
                StatsType.SKYWARS);

        container.setObject(13, this.selectedKitSolo + ":" + this.selectedKitTeam + " ; " + this.selectedAbilitySolo + ":" + this.selectedAbilityTeam + " ; " + this.selectedCage);
    }

    @Override
    public final void destroy()
    {
        // Getters return null after this; nothing is written to the statistics.
        this.selectedKitTeam = null;
        this.selectedKitSolo = null;

        this.selectedAbilityTeam = null;
        this.selectedAbilitySolo = null;

        this.selectedCage = null;
    }

    @Override
    public final void selectCage(Cage cage)
    {
        // Selections are stored as given, without the ownership checks and Default fallback the
        // constructor applies; they reach stat 13 only when save runs.
        this.selectedCage = cage;
    }

    @Override
    public final void selectSoloKit(Kit kit)
    {
        this.selectedKitSolo = kit;
    }

    @Override
    public final void selectTeamKit(Kit kit)
    {
        this.selectedKitTeam = kit;
    }

    @Override
    public final void selectSoloAbility(Ability ability)
    {
        this.selectedAbilitySolo = ability;
    }

    @Override
    public final void selectTeamAbility(Ability ability)
    {
        this.selectedAbilityTeam = ability;
    }

    public final void addFavoriteMap(String id)
    {
        StatsContainer container = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS);

        String favorites;

        // An empty list takes the id alone; otherwise the id is appended after a comma, so ""
        // becomes "m1", then "m1,m2". There is no duplicate check, so adding m1 again gives
        // "m1,m2,m1".
        if ((favorites = container.getString(12)).isEmpty()) {
            favorites = favorites + id;
        } else {
            favorites = favorites + "," + id;
        }

        container.setObject(12, favorites);
    }

    public final void removeFavoriteMap(String id)
    {
        StatsContainer container = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS);

        List<String> favorites = new ArrayList<>(Arrays.asList(container.getString(12).split(",")));
        // List.remove(Object) drops only the first match: removing m1 from "m1,m2,m1" leaves
        // "m2,m1".
        favorites.remove(id);

        container.setObject(12, StringUtil.join(favorites, ","));
    }

    private void addSoloKill()
    {
        // Each of these adds one before the achievement check, so the check sees the new
        // count.
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(0, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 0);
    }

    private void addTeamKill()
    {
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(1, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 1);
    }

    private void addSoloWin()
    {
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(2, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 2);
    }

    private void addTeamWin()
    {
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(3, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 3);
    }

    private void addSoloAssist()
    {
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(4, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 4);
    }

    private void addTeamAssist()
    {
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(5, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 5);
    }

    private void addSoloGame()
    {
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(6, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 6);
    }

    private void addTeamGame()
    {
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(7, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 7);
    }

    private void addSoloDeath()
    {
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(8, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 8);
    }

    private void addTeamDeath()
    {
        getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).add(9, 1);

        Achievement.check(getBukkitAccount(), StatsType.SKYWARS, 9);
    }

    private double getBooster()
    {
        // The multiplier comes from the PlayerGroup that findForPlayer picks for the online
        // player.
        PlayerGroup group = PlayerGroup.findForPlayer(this.getPlayer());

        return group.getBooster();
    }

    private static List<LAccount> noAccounts()
    {
        return null;
    }

    public final boolean isFavoriteMap(String map)
    {
        // The match is exact and case-sensitive per comma-separated entry; an empty stat splits
        // into one empty string, so no real map name matches.
        for (String favorite : getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getString(12).split(","))
            if (favorite.equals(map)) {
                return true;
            }

        return false;
    }

    public final boolean isExpired()
    {
        // Expired only once the current time is strictly past the stored millisecond value.
        if (System.currentTimeMillis() > getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS)
                .getLong(11)) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean isReady()
    {
        return false;
    }

    @Override
    public final Kit getSelectedKitSolo()
    {
        return this.selectedKitSolo;
    }

    @Override
    public final Kit getSelectedKitTeam()
    {
        return this.selectedKitTeam;
    }

    @Override
    public final Ability getSelectedAbilitySolo()
    {
        return this.selectedAbilitySolo;
    }

    @Override
    public final Ability getSelectedAbilityTeam()
    {
        return this.selectedAbilityTeam;
    }

    @Override
    public final Cage getSelectedCage()
    {
        return this.selectedCage;
    }

    public final List<String> getFavoriteMaps()
    {
        String favorites;

        // An empty stat returns an empty list instead of the single empty string that split would
        // give.
        if ((favorites = getBukkitAccount().getPlayerStatistics(StatsType.SKYWARS).getString(12))
                .isEmpty()) {
            return new ArrayList<>(0);
        }

        // Arrays.asList is fixed-size, so callers that add or remove get
        // UnsupportedOperationException.
        return Arrays.asList(favorites.split(","));
    }
}
