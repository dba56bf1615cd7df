/*
 * Loads one arena's settings from its config file and manages the world copy the arena plays in.
 * It also builds the shop, booster and profile menus. The constructor reads the name, mode,
 * region, minimum players, spawns and chests into fields. In multi-arena mode the file comes from
 * the arenas folder and the world stays unset until loadWorld runs; otherwise the first loaded
 * world is used. loadWorld and resetArena replace the world folder with a fresh copy and recreate
 * the world. addSpawn and saveChest write the in-memory lists back into the config. The static
 * menu methods count what an account owns in each category and fill the counts into item
 * templates.
 */
package me.welmetec.skywars;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.commons.player.Kit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ArenaConfig {
    /**
     * Holds only the parsed chest entries that passed the length check in the constructor;
     * saveChest serializes this list back to the config.
     */
    private List<ChestEntry> chests;
    private int minPlayers;
    private String name;
    private ArenaMode mode;
    private String path;
    /**
     * Serialized locations, in config order. addSpawn appends to this list and writes the whole
     * list back, so the field and the config key stay in step.
     */
    private List<String> spawns;
    private Cuboid region;
    /**
     * Null in multi-arena mode until loadWorld runs, and replaced every time loadWorld creates the
     * world again.
     */
    private World world;
    private ConfigFile config;

    public ArenaConfig(final String path) throws SkyWarsException {
        this.path = path;
        this.spawns = new ArrayList<>();
        this.chests = new ArrayList<>();
        if (SkyWars.getServerType() == ServerType.MULTIARENA) {
            this.config = ConfigFile.getConfig(path, "plugins/TSkyWars/arenas");
        } else {
            this.config = ConfigFile.getConfig(path);
            this.world = Bukkit.getWorlds().get(0);
        }

        this.name = this.config.getString("name");
        // The raw value is upper-cased before the lookup, so the config may spell the mode in any
        // case. An unknown name gives null and is rejected below.
        this.mode = ArenaMode.forName(this.config.getString("mode").toUpperCase());
        if (this.mode == null) {
            throw new SkyWarsException(this.config.getString("mode") + " is not an ArenaMode (arena=" + path + ")");
        }

        try {
            // Any parse failure is turned into a SkyWarsException naming the arena, which stops
            // construction.
            this.region = new Cuboid(this.config.getString("cuboId"));
        } catch (Exception ex) {
            throw new SkyWarsException("Invalid cuboId in arena " + path + "!");
        }

        // Defaults to 2 when the key is absent.
        this.minPlayers = this.config.getInt("min-players", 2);
        this.spawns.addAll(this.config.getStringList("spawns"));

        // Entries are split on comma plus space, and only those with six or more parts become
        // ChestEntry objects. For example "w, 1, 2, 3, a, b" is kept, while a five-part string is
        // dropped silently.
        for (String serializedChest : this.config.getStringList("chests")) {
            final String[] split = serializedChest.split(", ");
            if (split.length > 5) {
                this.chests.add(new ChestEntry(serializedChest));
            }
        }

    }

    /**
     * Unloads the world without saving, then runs an async task whose only job is to schedule a
     * synchronous task. World loading, the arena reset and entity removal therefore run on the
     * main server thread. If the reload throws, the error is logged and the arena state is left
     * unchanged.
     */
    private void resetArena(final Arena arena) {
        // The clean copy is taken from plugins/TSkyWars/maps/<path>, the same path string used to
        // find the config.
        final File worldFile = new File("plugins/TSkyWars/maps/" + this.path);
        Bukkit.unloadWorld(this.world, false);
        new BukkitRunnable() {

            public final void run() {
                Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), new Runnable() {

                    public final void run() {
                        try {
                            ArenaConfig.this.loadWorld(worldFile);
                            arena.setState(ArenaState.WAITING);
                            arena.setCountdown(46);
                            arena.getScheduler().reset();

                            // Removes dropped item entities left in the reloaded world. Other
                            // entity types stay.
                            for (final Entity e : ArenaConfig.this.world.getEntities()) {
                                if (e instanceof Item) {
                                    e.remove();
                                }
                            }

                        } catch (SkyWarsException ex) {
                            Arena.LOGGER.log(Level.SEVERE, "Unexpected error ocurred reloading world " + worldFile.getName() + ": ", ex);
                        }
                    }
                });
            }
        }.runTaskAsynchronously(SkyWars.getInstance());
    }

    /**
     * The order of steps matters. Any world with the folder's name is unloaded first so its
     * directory can be deleted. The clean copy is written next, and only then is the world created
     * from it.
     */
    public final void loadWorld(final File file) throws SkyWarsException {
        if ((this.world = Bukkit.getWorld(file.getName())) != null) {
            Bukkit.unloadWorld(this.world, false);
        }
        // The target folder sits in the working directory and uses only the last path component.
        // For example, maps/desert is copied to ./desert.
        final File worldFile = new File(file.getName());
        FileUtil.delete(worldFile);
        FileUtil.copy(file, new File(file.getName()));
        final WorldCreator wc = WorldCreator.name(file.getName());
        wc.generateStructures(false);
        this.world = wc.createWorld();
        this.world.setTime(0L);
        this.world.setStorm(false);
        this.world.setThundering(false);
        // Autosave is off, so block changes made during a match are not written back to the copied
        // folder.
        this.world.setAutoSave(false);
        this.world.setAnimalSpawnLimit(0);
        this.world.setWaterAnimalSpawnLimit(0);
        this.world.setKeepSpawnInMemory(false);
        this.world.setGameRuleValue("doMobSpawning", "false");
        this.world.setGameRuleValue("doDaylightCycle", "false");
        this.world.setGameRuleValue("mobGriefing", "false");
    }

    public final void addSpawn(final Location loc) {
        // The new location is serialized and appended, and then the whole list replaces the
        // "spawns" key.
        this.spawns.add(ItemSerializer.serializeLocation(loc));
        this.config.set("spawns", this.spawns);
    }

    /**
     * Sets the loot table on the entry, then rewrites "chests" from the chests list. The change
     * reaches the config only if the entry is already in that list, because the given entry is
     * never added to it.
     */
    public final void saveChest(final ChestEntry entry, final LootTable court) {
        entry.setTypeName(court);
        final List<String> serialized = new ArrayList<>(this.chests.size());
        for (final ChestEntry chest : this.chests) {
            serialized.add(chest.toString());
        }
        this.config.set("chests", serialized);
        serialized.clear();
    }

    /**
     * Linear search using Location.equals, which compares world, coordinates, yaw and pitch, so
     * the stored location must match exactly. Returns null when nothing matches.
     */
    public final ChestEntry findChest(final Location location) {
        for (final ChestEntry entry : this.chests) {
            if (location.equals(entry.getLocation())) {
                return entry;
            }
        }
        return null;
    }

    public final int getMinPlayers() {
        return this.minPlayers;
    }

    public final Cuboid getRegion() {
        return this.region;
    }

    public final World getWorld() {
        return this.world;
    }

    public final String getName() {
        return this.name;
    }

    public final ArenaMode getMode() {
        return this.mode;
    }

    /**
     * Returns the live list, so changes a caller makes also change what addSpawn later writes.
     */
    public final List<String> getSpawns() {
        return this.spawns;
    }

    public final List<ChestEntry> getChests() {
        return this.chests;
    }

    /**
     * Leaves every field null, including config, so the instance methods that read them cannot be
     * used on an object built this way.
     */
    public ArenaConfig() {}

    /**
     * Kicks the player if no account is loaded. Otherwise it fills a 54-slot inventory. Kits,
     * abilities and cages each get an owned/total count, a percentage and a colour. The animations
     * and win items get fixed placeholders, and the booster item has none.
     */
    public static void openShop(final Player player) {
        final Account account = SkyWars.getAccountManager().getAccount(player);
        if (account == null) {
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }
        final Inventory inv = Bukkit.createInventory(null, 54, Language.shop$menu);

        int current = 0;
        int max = Kit.getKits(false).size();

        for (final Kit k : Kit.getKits(false)) {
            if (ArenaConfig.hasSoloKit(account, k)) {
                ++current;
            }
        }

        // The percentage is truncated toward zero: 3 owned of 8 gives 37. With an empty category,
        // 0/0 is NaN, which casts to 0.
        int percentage = (int) (current * 100. / max);

        // The colour is &c when nothing is owned, &7 when some items are owned and &a when all
        // are. An empty category also gets &a, because 0 < 0 is false.
        ItemStack it = ItemSerializer.deserialize(Language.shop$item$kitsolo.replace("{current}", String.valueOf(current)).replace("{max}", String.valueOf(max)).replace("{color}", current < max ? (current == 0 ? "&c" : "&7") : "&a").replace("{percentage}", String.valueOf(percentage)));

        inv.setItem(12, it);

        current = 0;
        max = Kit.getKits(true).size();

        for (final Kit k : Kit.getKits(true)) {
            if (ArenaConfig.hasTeamKit(account, k)) {
                ++current;
            }
        }

        percentage = (int) (current * 100. / max);

        it = ItemSerializer.deserialize(Language.shop$item$kitteam.replace("{current}", String.valueOf(current)).replace("{max}", String.valueOf(max)).replace("{color}", current < max ? (current == 0 ? "&c" : "&7") : "&a").replace("{percentage}", String.valueOf(percentage)));

        inv.setItem(14, it);

        current = 0;
        max = Ability.getAll(false).size();
        for (final Ability ability : Ability.getAll(false)) {
            if (ArenaConfig.hasSoloAbility(account, ability)) {
                ++current;
            }
        }

        percentage = (int) (current * 100. / max);

        it = ItemSerializer.deserialize(Language.shop$item$abilitiessolo.replace("{current}", String.valueOf(current)).replace("{max}", String.valueOf(max)).replace("{color}", current < max ? (current == 0 ? "&c" : "&7") : "&a").replace("{percentage}", String.valueOf(percentage)));

        inv.setItem(21, it);

        current = 0;
        max = Ability.getAll(true).size();
        for (final Ability ability : Ability.getAll(true)) {
            if (ArenaConfig.hasTeamAbility(account, ability)) {
                ++current;
            }
        }

        percentage = (int) (current * 100. / max);

        it = ItemSerializer.deserialize(Language.shop$item$abilitiesteam.replace("{current}", String.valueOf(current)).replace("{max}", String.valueOf(max)).replace("{color}", current < max ? (current == 0 ? "&c" : "&7") : "&a").replace("{percentage}", String.valueOf(percentage)));

        inv.setItem(23, it);

        // These slots use fixed values ("-" and 100) instead of counts.
        it = ItemSerializer.deserialize(Language.shop$item$animations.replace("{current}", "-").replace("{max}", "-").replace("{color}", "&c").replace("{percentage}", "100"));

        inv.setItem(38, it);

        current = 0;
        max = Cage.getCages().size();

        for (final Cage cage : Cage.getCages()) {
            if (ArenaConfig.hasCage(account, cage)) {
                ++current;
            }
        }

        percentage = (int) (current * 100. / max);

        it = ItemSerializer.deserialize(Language.shop$item$cages.replace("{current}", String.valueOf(current)).replace("{max}", String.valueOf(max)).replace("{color}", current < max ? (current == 0 ? "&c" : "&7") : "&a").replace("{percentage}", String.valueOf(percentage)));

        inv.setItem(39, it);

        it = ItemSerializer.deserialize(Language.shop$item$booster);

        inv.setItem(41, it);

        it = ItemSerializer.deserialize(Language.shop$item$win.replace("{current}", "-").replace("{max}", "-").replace("{color}", "&c").replace("{percentage}", "100"));

        inv.setItem(42, it);

        player.openInventory(inv);
    }

    /**
     * The info item shows the group booster as the total. The multiplier is that total times ten,
     * truncated: a booster of 1.5 shows 15.
     */
    public static void openBoosters(final Player player) {
        final Inventory inv = Bukkit.createInventory(null, 54, Language.boosters$menu);

        ItemStack it = ItemSerializer.deserialize(Language.boosters$item$zerobooster);

        inv.setItem(22, it);

        it = ItemSerializer.deserialize(Language.options$back_item);

        inv.setItem(48, it);

        it = ItemSerializer.deserialize(Language.boosters$item$shop);

        inv.setItem(49, it);

        double total = 0D;
        final PlayerGroup group = PlayerGroup.findForPlayer(player);
        total += group.getBooster();
        it = ItemSerializer.deserialize(Language.boosters$item$info.replace("{group}", group.getBooster() + "").replace("{groupname}", group.getColoredName()).replace("{total}", String.valueOf(total)).replace("{multiply}", String.valueOf((int) (total * 10))));

        inv.setItem(50, it);

        player.openInventory(inv);
    }

    /**
     * Kicks the player when no account is loaded; otherwise hands the account to a new
     * AccountMenu.
     */
    public static void openProfileMenu(final Player player) {
        final Account account = SkyWars.getAccountManager().getAccount(player);
        if (account == null) {
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }

        new AccountMenu(account);
    }

    /**
     * The solo and team variants use the same ownership check. The two modes differ only in which
     * list, getKits(false) or getKits(true), the caller iterates.
     */
    static boolean hasSoloKit(final Account account, final Kit kit) {
        return kit.isOwnedBy(account);
    }

    static boolean hasTeamKit(final Account account, final Kit kit) {
        return kit.isOwnedBy(account);
    }

    static boolean hasSoloAbility(final Account account, final Ability ability) {
        return ability.isOwnedBy(account);
    }

    static boolean hasTeamAbility(final Account account, final Ability ability) {
        return ability.isOwnedBy(account);
    }

    /**
     * Cages are counted with isAvailableFor rather than an ownership check.
     */
    static boolean hasCage(final Account account, final Cage cage) {
        return cage.isAvailableFor(account);
    }
}
