/*
 * Holds one player's SkyWars statistics, currency, unlocked cages and achievements, favorite maps
 * and loadout choices, backed by one row of the tskywar table keyed by the player's UUID. The
 * constructor either inserts a fresh row with zeroed counters and defaults, or fills String and
 * int fields from the existing row by reflection and parses the composite options column into kit,
 * cage and ability selections. Gameplay code then changes the in-memory counters, id lists and
 * selections through the add and select methods, and save() writes them back in one UPDATE.
 * destroy() resets the state and releases the storage objects, and short-lived hit marks let
 * getLastHitPlayers report who hit this player recently.
 */
package me.welmetec.skywars.multiarena.player;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.rowset.CachedRowSet;

import me.welmetec.skywars.Language;
import me.welmetec.skywars.DeliveryMenu;
import me.welmetec.skywars.AchievementType;
import me.welmetec.skywars.ArenaMode;
import me.welmetec.skywars.PlayerGroup;
import me.welmetec.skywars.Hologram;
import me.welmetec.skywars.Ability;
import me.welmetec.skywars.AbilityProgress;
import me.welmetec.skywars.Account;
import me.welmetec.skywars.Cage;
import me.welmetec.skywars.Kit;
import me.welmetec.skywars.PlayerKitData;
import me.welmetec.skywars.StringUtil;
import me.welmetec.skywars.Arena;
import me.welmetec.skywars.commons.achievement.Achievement;
import me.welmetec.skywars.DatabaseBackend;
import me.welmetec.skywars.BoxPack;
import me.welmetec.skywars.BoxHistory;
import me.welmetec.skywars.LootTable;

import org.bukkit.entity.Player;

public class MAccount extends Account {

    /**
     * Shared pattern for the text getters; it groups thousands, so 12345 formats as "12,345"
     * before the getters swap commas for dots.
     */
    public static final DecimalFormat format = new DecimalFormat("#,###");

    private Arena arena;

    private int soloKills;
    private int soloWins;
    private int teamKills;
    private int teamWins;
    private int soloAssists;
    private int teamAssists;
    private int soloPlays;
    private int teamPlays;
    private int soloDeaths;
    private int teamDeaths;
    private int coins;
    private int mfrag;

    /**
     * Time in milliseconds that isMapCooldownOver compares against; stored in the lastmap column.
     */
    private long lastMap;

    /**
     * The cages, achievements and mapFavorites fields are comma-separated id lists, empty when
     * nothing is held, appended to by the add methods and searched by the has methods.
     */
    private String cages;
    private String achievements;
    private String mapFavorites;

    /**
     * Player-visibility flag, stored as the first entry of the options column and returned by
     * canSeePlayers.
     */
    private boolean players;
    private String coloredName;

    private Cage selectedCage;
    private Kit selectedKitSolo;
    private Kit selectedKitTeam;
    private Ability selectedAbilitySolo;
    private Ability selectedAbilityTeam;

    private PlayerKitData kitStorage;
    private BoxHistory boxStorage;
    private AbilityProgress abilitiesStorage;
    private DeliveryMenu deliveryStorage;

    /**
     * Maps each marked UUID to the time in milliseconds when that mark expires; filled by markHit,
     * cleared by setArena.
     */
    private Map<UUID, Long> lastHit = new HashMap<>();

    public MAccount(UUID uuid, String name) throws Exception {
        super(uuid, name);
        CachedRowSet rs;
        // A null result is the new-player branch: defaults are set in memory and a matching row is
        // inserted, otherwise every value comes from the returned row.
        if ((rs = DatabaseBackend.getInstance().query("SELECT * FROM tskywar WHERE id = ?", uuid.toString())) == null) {
            this.players = true;
            this.achievements = "";
            this.cages = "";
            this.kitStorage = new PlayerKitData("");
            this.selectedKitSolo = this.selectedKitTeam = Kit.getKit(true, "Default");
            this.selectedCage = Cage.findByName("Default");
            this.selectedAbilitySolo = this.selectedAbilityTeam = Ability.findByName(false, "Default");
            this.coloredName = "&7" + name;
            this.kitStorage = new PlayerKitData("");
            this.abilitiesStorage = new AbilityProgress("");
            this.boxStorage = new BoxHistory("", "");
            this.deliveryStorage = new DeliveryMenu("");
            this.lastMap = System.currentTimeMillis();
            this.mapFavorites = "";
            // The 25 placeholders match the 25 columns in order; the options value uses the same
            // "players, soloKit:teamKit, cage, soloAbility:teamAbility" layout that the else
            // branch parses and save() writes.
            DatabaseBackend.getInstance().executeAsync("INSERT INTO tskywar (id, name, coloredName, solokills, solowins, teamkills, teamwins, soloassists, teamassists, soloplays, teamplays, solodeaths, teamdeaths, coins, mfrag, kits, abilities, cages, achievements, delivery, boxies, lastboxrewards, lastmap, mapfavorites, options)" +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", uuid.toString(), name, this.coloredName, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", "", "", "", "", "", "", System.currentTimeMillis(), "", "true, default:default, default, default:default");
        } else {
            // Keeps the stored name in step with the current one; the write is asynchronous, so
            // the constructor does not wait for it.
            if (!rs.getString("name").equals(name)) {
                DatabaseBackend.getInstance().executeAsync("UPDATE tskywar SET name = ? WHERE id = ?", name, uuid.toString());
            }

            // String and int fields are loaded from the column of the same (lower-cased) name
            for (Field field : this.getClass().getDeclaredFields()) {
                // Skips the selected* fields, which hold objects rebuilt from options below, and
                // the declaring-class check keeps the loop to this class's own fields. Field names
                // lower-cased must equal column names, e.g. soloKills reads solokills and
                // mapFavorites reads mapfavorites; fields of other types such as lastMap, players,
                // arena and the storage objects are left to the explicit code after the loop.
                if (!field.getName().contains("selected") && field.getDeclaringClass().equals(MAccount.class)) {
                    if (String.class.isAssignableFrom(field.getType()) || int.class.isAssignableFrom(field.getType())) {
                        // For int fields the column value is unboxed by Field.set, so a NULL in an
                        // int column makes this throw IllegalArgumentException.
                        field.set(this, rs.getObject(field.getName().toLowerCase()));
                    }
                }
            }

            this.lastMap = rs.getLong("lastmap");
            this.kitStorage = new PlayerKitData(rs.getString("kits"));
            this.abilitiesStorage = new AbilityProgress(rs.getString("abilities"));
            this.boxStorage = new BoxHistory(rs.getString("boxies"), rs.getString("lastboxrewards"));
            this.deliveryStorage = new DeliveryMenu(rs.getString("delivery"));
            // options: "players, soloKit:teamKit, cage, soloAbility:teamAbility"
            String[] options = rs.getString("options").split(", ");
            // Boolean.valueOf returns true only for the text "true", ignoring case; anything else
            // hides players.
            this.players = Boolean.valueOf(options[0]);
            // options[1] must contain a colon, or split(":")[1] below throws; each selection that
            // is missing or not owned is replaced by the Default kit of that mode.
            this.selectedKitSolo = Kit.getKit(false, options[1].split(":")[0]);
            if (!(this.selectedKitSolo != null && this.selectedKitSolo.owns(this))) {
                this.selectedKitSolo = Kit.getKit(false, "Default");
            }

            this.selectedKitTeam = Kit.getKit(true, options[1].split(":")[1]);
            if (!(this.selectedKitTeam != null && this.selectedKitTeam.owns(this))) {
                this.selectedKitTeam = Kit.getKit(true, "Default");
            }

            // Only the part before any colon names the cage; a cage that is unknown or not
            // available to this account falls back to Default.
            this.selectedCage = Cage.findByName(options[2].split(":")[0]);
            if (!(this.selectedCage != null && this.selectedCage.isAvailableTo(this))) {
                this.selectedCage = Cage.findByName("Default");
            }

            this.selectedAbilitySolo = Ability.findByName(false, options[3].split(":")[0]);
            if (!(this.selectedAbilitySolo != null && this.selectedAbilitySolo.isOwnedBy(this))) {
                this.selectedAbilitySolo = Ability.findByName(false, "Default");
            }

            this.selectedAbilityTeam = Ability.findByName(true, options[3].split(":")[1]);
            if (!(this.selectedAbilityTeam != null && this.selectedAbilityTeam.isOwnedBy(this))) {
                this.selectedAbilityTeam = Ability.findByName(true, "Default");
            }
        }
    }

    /**
     * Needs an online player, since both calls use getPlayer(); the database write happens only
     * when the formatted name differs from the coloredName loaded into this object.
     */
    public final void updateColoredName() {
        Player player = this.getPlayer();
        String displayName = StringUtil.formatColors(BoxPack.getColoredName(player));
        this.deliveryStorage.updateItems(player, false);
        if (!this.coloredName.equals(displayName)) {
            DatabaseBackend.getInstance().executeAsync("UPDATE tskywar SET coloredName = ? WHERE id = ?", displayName, getUniqueId().toString());
        }
    }

    public final void updateLastMap() {
        // The value comes from LootTable.lootEntry.endOfDays(1); isMapCooldownOver stays false
        // until the clock passes it.
        this.lastMap = LootTable.lootEntry.endOfDays(1);
    }

    @Override
    public final void save() {
        // Runs synchronously, unlike the inserts and renames, and rebuilds options from the string
        // form of each selection in the order the constructor splits it: ", " between entries and
        // ":" between solo and team.
        DatabaseBackend.getInstance().execute("UPDATE tskywar SET solokills = ?, teamkills = ?, solowins = ?, teamwins = ?,"
                        + "soloassists = ?, teamassists = ?, soloplays = ?, teamplays = ?, solodeaths = ?, teamdeaths = ?,"
                        + "coins = ?, mfrag = ?, kits = ?, abilities = ?, cages = ?, achievements = ?, delivery = ?, boxies = ?, lastboxrewards = ?, lastmap = ?, mapFavorites = ?, options = ? WHERE id = ?",
                this.soloKills, this.teamKills, this.soloWins, this.teamWins,
                this.soloAssists, this.teamAssists, this.soloPlays, this.teamPlays, this.soloDeaths, this.teamDeaths,
                this.coins, this.mfrag,
                this.kitStorage.toString(),
                this.abilitiesStorage.toString(), this.cages, this.achievements, this.deliveryStorage.toString(), boxStorage.toString(),
                boxStorage.getLastItemsText(), this.lastMap, this.mapFavorites,
                this.players + ", " + this.selectedKitSolo + ":" + this.selectedKitTeam + ", " + this.selectedCage + ", " + this.selectedAbilitySolo + ":" + this.selectedAbilityTeam,
                this.getUniqueId().toString());
    }

    @Override
    public final void destroy() {
        // After this call the storage fields and lastHit are null, so save, markHit or
        // getLastHitPlayers would throw NullPointerException; coins and mfrag keep their values.
        this.teamWins = 0;
        this.soloWins = 0;
        this.teamPlays = 0;
        this.soloPlays = 0;
        this.teamKills = 0;
        this.soloKills = 0;
        this.teamDeaths = 0;
        this.soloDeaths = 0;
        this.teamAssists = 0;
        this.soloAssists = 0;
        this.coloredName = this.cages = achievements;
        this.selectedKitTeam = this.selectedKitSolo = null;
        this.selectedCage = null;
        this.arena = null;
        this.kitStorage.destroy();
        this.kitStorage = null;
        this.abilitiesStorage.destroy();
        this.abilitiesStorage = null;
        this.boxStorage.destroy();
        this.boxStorage = null;
        this.deliveryStorage.destroy();
        this.deliveryStorage = null;
        this.lastHit.clear();
        this.lastHit = null;
    }

    public final void markHit(UUID id) {
        // A mark lasts 8000 ms: a hit at time 1000 counts until time 9000, and marking the same
        // UUID again replaces the expiry.
        this.lastHit.put(id, System.currentTimeMillis() + 8000l);
    }

    @Override
    public final void selectCage(Cage cage) {
        this.selectedCage = cage;
    }

    @Override
    public final void selectSoloKit(Kit kit) {
        this.selectedKitSolo = kit;
    }

    @Override
    public final void selectTeamKit(Kit kit) {
        this.selectedKitTeam = kit;
    }

    @Override
    public final void selectSoloAbility(Ability ability) {
        this.selectedAbilitySolo = ability;
    }

    @Override
    public final void selectTeamAbility(Ability ability) {
        this.selectedAbilityTeam = ability;
    }

    public final void setArena(Arena arena) {
        this.arena = arena;
        // Clearing here means marks from the previous arena never show up in getLastHitPlayers
        // after a move.
        this.lastHit.clear();
    }

    public final void addMapFavorite(int id) {
        // Appends without a duplicate check: "" becomes "5", then "5" becomes "5,9".
        if (this.mapFavorites.isEmpty()) {
            String mapFavorites = this.mapFavorites;
            this.mapFavorites = mapFavorites + id;
        } else {
            this.mapFavorites += "," + id;
        }
    }

    public final void removeMapFavorite(int id) {
        // Removes only the first matching entry, so "3,7,9" minus 7 becomes "3,9"; a missing id
        // leaves the list as it was.
        List<String> list = new ArrayList<>(Arrays.asList(this.mapFavorites.split(",")));
        list.remove(String.valueOf(id));
        this.mapFavorites = StringUtil.join(list, ",");
    }

    @Override
    public final void addCage(Cage cage) {
        // Same id-list format as addMapFavorite; hasCage reads the result, and adding the same
        // cage twice stores its id twice.
        if (this.cages.isEmpty()) {
            String cages = this.cages;
            this.cages = cages + cage.getId();
        } else {
            this.cages += "," + cage.getId();
        }
    }

    @Override
    public final void addAchievement(Achievement achievement) {
        if (this.achievements.isEmpty()) {
            String achievements = this.achievements;
            this.achievements = achievements + achievement.getId();
        } else {
            this.achievements += "," + achievement.getId();
        }
    }

    @Override
    public final void addFragments(int amount) { this.mfrag += amount; }

    public final void addSoloKill() {
        this.soloKills++;
        // Only the solo counters report to Achievement.notifyProgress; team kills, wins and
        // assists increase silently.
        Achievement.notifyProgress(this, ArenaMode.SOLO, AchievementType.KILLS, this.soloKills);
    }

    public final void addTeamKill() {
        this.teamKills++;
    }

    public final void addSoloWin() {
        this.soloWins++;
        Achievement.notifyProgress(this, ArenaMode.SOLO, AchievementType.WINS, this.soloWins);
    }

    public final void addTeamWin() {
        this.teamWins++;
    }

    public final void addSoloAssist() {
        this.soloAssists++;
        Achievement.notifyProgress(this, ArenaMode.SOLO, AchievementType.ASSISTS, this.soloAssists);
    }

    public final void addTeamAssist() {
        this.teamAssists++;
    }

    public final void addSoloPlay() {
        this.soloPlays++;
    }

    public final void addTeamPlay() {
        this.teamPlays++;
    }

    public final void addSoloDeath() {
        this.soloDeaths++;
    }

    public final void addTeamDeath() {
        this.teamDeaths++;
    }

    @Override
    public final void addCoins(int amount) {
        this.coins += amount;
    }

    public final double getPlayerScore() {
        // Returns the booster of the group found for the online player.
        return PlayerGroup.findForPlayer(this.getPlayer()).getBooster();
    }

    public final void setCanSee(boolean canSee) { this.players = canSee; }

    /**
     * Collects unexpired marks as "uuid expiry" strings, sorts them and resolves each to an
     * account. With marks expiring at 9000 and 11000 and the clock at 10000, only the second is
     * returned.
     */
    public final List<MAccount> getLastHitPlayers() {
        List<String> order = new ArrayList<>(this.lastHit.size());
        Map.Entry<UUID, Long> hitEntry;
        long start = System.currentTimeMillis();
        for (Map.Entry<UUID, Long> entry : this.lastHit.entrySet()) {
            if ((hitEntry = entry).getValue() > start) {
                order.add(hitEntry.getKey() + " " + hitEntry.getValue());
            }
        }
        // Sorts by expiry descending, so the most recent hitter comes first; a UUID has no spaces,
        // so field 1 is always the expiry.
        order.sort((o1, o2) -> Long.compare(Long.parseLong(o2.split(" ")[1]), Long.parseLong(o1.split(" ")[1])));
        List<MAccount> result = new ArrayList<>(order.size());
        MAccount account;
        for (String player : order) {
            // UUIDs with no account found are dropped, so the result can be shorter than the
            // number of live marks.
            if ((account = (MAccount) Hologram.getAccounts().getAccount(UUID.fromString(player.split(" ")[0]))) != null) {
                result.add(account);
            }
        }
        order.clear();
        return result;
    }

    @Override
    public final boolean canSeePlayers() { return this.players; }

    public final boolean hasMapFavorite(String map) {
        for (String kit : this.mapFavorites.split(",")) {
            // Converts the map name to its arena id and compares strings; an empty favorites list
            // splits into one empty entry, which matches no numeric id.
            if (kit.equals(String.valueOf(Arena.getArenaId(map)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasCage(Cage cage) {
        for (String kit : this.cages.split(",")) {
            if (kit.equals(String.valueOf(cage.getId()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasAchievement(Achievement achievement) {
        for (String kit : this.achievements.split(",")) {
            if (kit.equals(String.valueOf(achievement.getId()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getAchievementProgress(Achievement achievement) {
        // Any type other than KILLS or WINS falls through to the assist counters, and any mode
        // other than SOLO reads the team value.
        if (achievement.getType() == AchievementType.KILLS) {
            if (achievement.getMode() == ArenaMode.SOLO) {
                return this.soloKills;
            } else {
                return this.teamKills;
            }
        } else if (achievement.getType() == AchievementType.WINS) {
            if (achievement.getMode() == ArenaMode.SOLO) {
                return this.soloWins;
            } else {
                return this.teamWins;
            }
        } else {
            if (achievement.getMode() == ArenaMode.SOLO) {
                return this.soloAssists;
            } else {
                return this.teamAssists;
            }
        }
    }

    public final boolean isMapCooldownOver() {
        // True once the current time is past lastMap; a new account stores its creation time, so
        // its cooldown is over straight away.
        if (System.currentTimeMillis() > this.lastMap) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final String getFragmentsText() {
        // Zero returns the language message instead of a number; 1234 fragments give "1.234".
        if (this.mfrag == 0) {
            return Language.account$zero$mystery_frags;
        } else {
            return format.format(mfrag).replace(",", ".");
        }
    }

    @Override
    public final String getKillsText() {
        // The totals add solo and team counters and return the zero message only when both are
        // zero; e.g. 3 solo and 1200 team kills give "1.203".
        if (this.teamKills == 0 && this.soloKills == 0) {
            return Language.account$zero$kills;
        } else {
            return format.format(this.teamKills + this.soloKills).replace(",", ".");
        }
    }

    @Override
    public final String getWinsText() {
        if (this.teamWins == 0 && this.soloWins == 0) {
            return Language.account$zero$wins;
        } else {
            return format.format(this.teamWins + this.soloWins).replace(",", ".");
        }
    }

    @Override
    public final String getAssistsText() {
        if (this.teamAssists == 0 && this.soloAssists == 0) {
            return Language.account$zero$assists;
        } else {
            return format.format(this.teamAssists + this.soloAssists).replace(",", ".");
        }
    }

    @Override
    public final String getPlaysText() {
        if (this.teamPlays == 0 && this.soloPlays == 0) {
            return Language.account$zero$plays;
        } else {
            return format.format(this.teamPlays + this.soloPlays).replace(",", ".");
        }
    }

    @Override
    public final String getDeathsText() {
        if (this.teamDeaths == 0 && this.soloDeaths == 0) {
            return Language.account$zero$deaths;
        } else {
            return format.format(this.teamDeaths + this.soloDeaths).replace(",", ".");
        }
    }

    @Override
    public final String getSoloKillsText() {
        // The per-mode getters below repeat the same rule for a single counter: the matching zero
        // message at 0, otherwise the dotted number.
        if (this.soloKills == 0) {
            return Language.account$zero$kills;
        } else {
            return format.format(this.soloKills).replace(",", ".");
        }
    }

    @Override
    public final String getTeamKillsText() {
        if (this.teamKills == 0) {
            return Language.account$zero$kills;
        } else {
            return format.format(this.teamKills).replace(",", ".");
        }
    }

    @Override
    public final String getSoloWinsText() {
        if (this.soloWins == 0) {
            return Language.account$zero$wins;
        } else {
            return format.format(this.soloWins).replace(",", ".");
        }
    }

    @Override
    public final String getTeamWinsText() {
        if (this.teamWins == 0) {
            return Language.account$zero$wins;
        } else {
            return format.format(this.teamWins).replace(",", ".");
        }
    }

    @Override
    public final String getSoloAssistsText() {
        if (this.soloAssists == 0) {
            return Language.account$zero$assists;
        } else {
            return format.format(this.soloAssists).replace(",", ".");
        }
    }

    @Override
    public final String getTeamAssistsText() {
        if (this.teamAssists == 0) {
            return Language.account$zero$assists;
        } else {
            return format.format(this.teamAssists).replace(",", ".");
        }
    }

    @Override
    public final String getSoloPlaysText() {
        if (this.soloPlays == 0) {
            return Language.account$zero$plays;
        } else {
            return format.format(this.soloPlays).replace(",", ".");
        }
    }

    @Override
    public final String getTeamPlaysText() {
        if (this.teamPlays == 0) {
            return Language.account$zero$plays;
        } else {
            return format.format(this.teamPlays).replace(",", ".");
        }
    }

    @Override
    public final String getSoloDeathsText() {
        if (this.soloDeaths == 0) {
            return Language.account$zero$deaths;
        } else {
            return format.format(this.soloDeaths).replace(",", ".");
        }
    }

    @Override
    public final String getTeamDeathsText() {
        if (this.teamDeaths == 0) {
            return Language.account$zero$deaths;
        } else {
            return format.format(this.teamDeaths).replace(",", ".");
        }
    }

    @Override
    public final Arena getSettings() {
        return this.arena;
    }

    @Override
    public final PlayerKitData getKitData() {
        return this.kitStorage;
    }

    @Override
    public final AbilityProgress getAbilityProgress() {
        return this.abilitiesStorage;
    }

    @Override
    public final BoxHistory getBoxHistory() {
        return this.boxStorage;
    }

    @Override
    public final DeliveryMenu getDeliveryMenu() {
        return this.deliveryStorage;
    }

    @Override
    public final int getSoloKills() {
        return this.soloKills;
    }

    @Override
    public final int getSoloWins() {
        return this.soloWins;
    }

    @Override
    public final int getTeamKills() {
        return this.teamKills;
    }

    @Override
    public final int getTeamWins() {
        return this.teamWins;
    }

    @Override
    public final int getSoloAssists() {
        return this.soloAssists;
    }

    @Override
    public final int getTeamAssists() {
        return this.teamAssists;
    }

    @Override
    public final int getSoloPlays() {
        return this.soloPlays;
    }

    @Override
    public final int getTeamPlays() {
        return this.teamPlays;
    }

    @Override
    public final int getSoloDeaths() {
        return this.soloDeaths;
    }

    @Override
    public final int getTeamDeaths() {
        return this.teamDeaths;
    }

    @Override
    public final int getCoins() {
        return this.coins;
    }

    @Override
    public final int getFragments() {
        return this.mfrag;
    }

    private String getCagesString() {
        return this.cages;
    }

    private String getAchievementsString() {
        return this.achievements;
    }

    public final Kit getSelectedKitSolo() {
        return this.selectedKitSolo;
    }

    public final Kit getSelectedKitTeam() {
        return this.selectedKitTeam;
    }

    public final Ability getSelectedAbilitySolo() {
        return this.selectedAbilitySolo;
    }

    public final Ability getSelectedAbilityTeam() {
        return this.selectedAbilityTeam;
    }

    @Override
    public final Cage getSelectedCage() {
        return this.selectedCage;
    }

    /**
     * A non-empty result is fixed-size, as Arrays.asList backs it with the split array, so callers
     * cannot add or remove entries; the empty case returns a new ArrayList.
     */
    public final List<String> getMapFavoriteList() {
        if (this.mapFavorites.isEmpty()) {
            return new ArrayList<>(0);
        } else {
            return Arrays.asList(this.mapFavorites.split(","));
        }
    }
}
