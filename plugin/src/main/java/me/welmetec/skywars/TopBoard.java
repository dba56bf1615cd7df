/*
 * Leaderboard displays, each showing the player at one rank from 1 to 5 by combined solo and team
 * kills or wins. A board is an armor stand wearing that player's head and armor of a tier set by
 * the rank, plus a hologram with the name and rank. Boards are kept in a static map keyed by id
 * and saved in the "npc" config's topboards list as one comma-separated line: location, then id,
 * position and type. loadBoards rebuilds them from config and schedules a repeating refresh of all
 * boards. createBoard and removeBoard keep the map and the config in step.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.sql.rowset.CachedRowSet;

import me.welmetec.skywars.commons.player.Account;

import org.bukkit.Bukkit;
import org.bukkit.Location;

@SuppressWarnings({"unused"})
public final class TopBoard {
    private String id;
    private int position;
    private Location location;
    private String scoreExpression, scoreColumns;
    private HologramLine armorStand;
    private Hologram hologram;
    // A type of "kills", in any case, selects the kill columns; any other text selects the win
    // columns.
    private TopBoard(String id, Location location, int position, String type) {
        this.id = id;
        this.location = location;
        if(type.equalsIgnoreCase("kills")) {
            this.scoreExpression = "solokills + teamkills";
            this.scoreColumns = "solokills, teamkills";
        } else {
            this.scoreExpression = "solowins + teamwins";
            this.scoreColumns = "solowins, teamwins";
        }
        // A position outside 1 to 5 becomes 5, matching the five rows the query returns. For
        // example, 0 or 7 both become 5.
        if(position > 5 || position <= 0) {
            position = 5;
        }
        this.position = position;
    }
    // Groups digits in threes, so 12345 prints as 12,345 in an English locale.
    private static final DecimalFormat format = new DecimalFormat("#,###");
    public final void update() {
        // Every loaded account is saved first so the database query counts the latest stats.
        for(Account account : SkyWars.getAccountManager().listAccounts()) {
            account.save();
        }
        try {
            CachedRowSet rs = Backend.getInstance().query("SELECT * FROM tskywars ORDER BY " + scoreExpression + " DESC LIMIT 5;");
            String text = null;
            if(rs != null) {
                // The cached row set is rewound before walking it from the first row.
                rs.beforeFirst();
                int slot = 1;
                while(rs.next()) {
                    // Rows are counted from 1 until the board's rank is reached. If fewer rows
                    // exist than the rank, text stays null.
                    if(slot == position) {
                        int count = 0;
                        // Splitting "solokills, teamkills" on commas leaves a leading space, which
                        // is removed. For example, 10 solo and 4 team kills sum to 14.
                        for(String column : scoreColumns.split(",")) {
                            count += rs.getInt(column.replace(" ", ""));
                        }
                        // The player's coloured name is read from tcommons by id, giving text in
                        // the form "name : count".
                        text = Backend.getInstance().query("SELECT coloredName FROM tcommons WHERE id = ?", rs.getString("id")).getString("coloredName") + " : " + format.format(count);
                        break;
                    }
                    slot++;
                }
            }
            // The fallback used when nobody holds this rank.
            if(text == null) {
                text = "&7Ninguém : 0";
            }
            // The name part before " : " has its & colour codes translated. It is stripped again
            // for the skull owner.
            String name = StringUtil.translateAlternateColorCodes('&', text.split(" : ")[0]);
            // The first update spawns the armor stand and hologram. Later updates only change the
            // name, the count text and the head.
            if(armorStand == null) {
                armorStand = NmsFacade.createHologram(null, location, (scoreColumns.contains("kills") ? Language.leaderboard$kills : Language.leaderboard$wins).replace("{count}", text.split(" : ")[1]));
                armorStand.getArmorStand().setBasePlate(false);
                armorStand.getArmorStand().setArms(true);
                // The armor tier falls from diamond at rank 1 to leather at rank 5.
                String armor = position == 1 ? "DIAMOND_" : position == 2 ? "IRON_" : position == 3 ? "GOLD_" : position == 4 ? "CHAINMAIL_" : "LEATHER_";
                armorStand.getArmorStand().setHelmet(ItemSerializer.deserialize("SKULL_ITEM:3 : 1 : owner=" + StringUtil.stripColors(name)));
                armorStand.getArmorStand().setChestplate(ItemSerializer.deserialize(armor + "CHESTPLATE : 1"));
                armorStand.getArmorStand().setLeggings(ItemSerializer.deserialize(armor + "LEGGINGS : 1"));
                armorStand.getArmorStand().setBoots(ItemSerializer.deserialize(armor + "BOOTS : 1"));
                double y = 0;
                // Only when Y's text ends in ".5" is the hologram raised 0.4, so Y 64.5 puts it at
                // 64.9.
                if(String.valueOf(location.getY()).endsWith(".5")) {
                    y = 0.4;
                }
                armorStand.getArmorStand().teleport(location);
                hologram = HologramManager.createHologram(location.clone().add(0, y, 0),
                    name);
                hologram.addLine(Language.leaderboard$position.replace("{position}", "" + position));
            } else {
                // The armor and the position line stay as they were set at creation; only these
                // three parts are refreshed.
                hologram.setLine(1, name);
                armorStand.setText((scoreColumns.contains("kills") ? Language.leaderboard$kills : Language.leaderboard$wins).replace("{count}", text.split(" : ")[1]));
                armorStand.getArmorStand().setHelmet(ItemSerializer.deserialize("SKULL_ITEM:3 : 1 : owner=" + StringUtil.stripColors(name)));
            }
        } catch (SQLException e) {
            // A failed query leaves the current display unchanged.
            SkyWars.LOGGER.log(Level.WARNING, "[TopBoard] Falha ao atualizar LeaderBoard: ", e);
        }
    }
    // After destroy, every field the board uses is null, so the board must not be updated again.
    public final void destroy() {
        if(armorStand != null) {
            armorStand.despawn();
        }
        if(hologram != null) {
            hologram.delete();
        }
        armorStand = null;
        hologram = null;
        location = null;
        scoreExpression = null;
        scoreColumns = null;
        id = null;
    }
    @SuppressWarnings("unused")
    private Location getLocation() {
        return location;
    }
    // Keyed by board id, so putting a board under an existing id replaces the old one.
    private static Map<String, TopBoard> boards = new HashMap<>();
    public static void loadBoards() {
        ConfigFile config = ConfigFile.getConfig("npc");
        if(!config.contains("topboards")) {
            config.set("topboards", new ArrayList<>());
        }
        for(String name : config.getStringList("topboards")) {
            // Config lines are split on ", ". Fields 6, 7 and 8 hold the id, position and type,
            // while deserializeLocation reads the location from the same line.
            String id = name.split(", ")[6];
            int position = Integer.parseInt(name.split(", ")[7]);
            String type = name.split(", ")[8];
            boards.put(id, new TopBoard(id, ItemSerializer.deserializeLocation(name), position, type));
        }
        // Runs immediately and then every 36000 ticks, which is 30 minutes at the standard 20
        // ticks per second.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(SkyWars.getInstance(), new Runnable() {
            @Override
            public final void run() {
                boards.values().forEach(board -> board.update());
            }
        }, 0, 36000);
    }
    public static List<TopBoard> getBoards() {
        // Returns a snapshot, so later map changes do not show in the list.
        return ImmutableList.copyOf(boards.values());
    }
    public static void createBoard(Location location, String id, int position, String type) {
        TopBoard board = new TopBoard(id, location, position, type);
        boards.put(id, board);
        // The display is built right away instead of waiting for the next scheduled refresh.
        board.update();
        ConfigFile config = ConfigFile.getConfig("npc");
        List<String> list = config.getStringList("topboards");
        // Saves board.position, which is the clamped rank, not the raw argument.
        list.add(ItemSerializer.serializeLocation(location) + ", " + id + ", " + board.position + ", " + type);
        config.set("topboards", list);
    }
    public static void removeBoard(TopBoard board) {
        boards.remove(board.id);
        ConfigFile config = ConfigFile.getConfig("npc");
        List<String> list = config.getStringList("topboards");
        // Lines are matched by location, id and position without the type. The first matching line
        // becomes the exact string that is removed.
        String start = ItemSerializer.serializeLocation(board.location) + ", " + board.id + ", " + board.position + ", ";
        for(String line : list) {
            if(line.startsWith(start)) {
                start = line;
                break;
            }
        }
        list.remove(start);
        config.set("topboards", list);
        // The display is torn down last, because destroy nulls the id and location used above.
        board.destroy();
    }
    public static TopBoard getBoard(String name) {
        // Returns null when no board has this id.
        return boards.get(name);
    }
}
