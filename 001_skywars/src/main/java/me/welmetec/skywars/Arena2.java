/*
 * Loads one arena's definition from a config file and prepares its world from a stored map folder.
 * The constructor parses the name, mode, cuboid, spawn strings and chest entries into in-memory
 * lists. addSpawn and setChestType change those lists and then write the whole list back under its
 * config key. loadWorld replaces the world folder with a fresh copy of the map and loads it.
 * reloadWorld unloads the world, then on the main thread reloads it and resets the arena to
 * WAITING with countdown 46 and a fresh chest state.
 */
package me.welmetec.skywars;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.scheduler.BukkitRunnable;

public class Arena2 
{
	private String name;
	private World world;
	private Cuboid cuboId;
	private ArenaMode mode;
	private List<String> spawns;
	private List<ChestEntry> chests;
	
	private ConfigFile config;
	private String path;
	
	public Arena2(String path) throws ConfigurationException
	{
		spawns = new ArrayList<>();
		chests = new ArrayList<>();
		this.path = path;
		
		config = ConfigFile.load(path, "plugins/TSkyWars/arenas");
		this.name = config.getString("name");
		
		try {
			// The mode text is upper-cased so lower-case config values match the enum constants.
			// Any exception here, including an unknown name, is rethrown as ConfigurationException
			// naming the arena path.
			this.mode = ArenaMode.valueOf(config.getString("mode").toUpperCase());
		} catch (Exception ex) { throw new ConfigurationException(config.getString("mode") + " is not an ArenaMode (arena=" + path + ")"); }
		
		try {
			this.cuboId = new Cuboid(config.getString("cuboId"));
		} catch (Exception ex) { throw new ConfigurationException("Invalid cuboId in arena " + path + "!"); }
		
		spawns.addAll(config.getStringList("spawns"));
		config.getStringList("chests").forEach(chest -> {
			// Entries that split into five or fewer ", " parts are skipped silently instead of
			// failing the load.
			if (chest.split(", ").length > 5) chests.add(new ChestEntry(chest));
		});
	}

	private void reloadWorld(final Arena arena)
	{
		final File worldFile = new File("plugins/TSkyWars/maps/" + path);
		// Passing false unloads without saving, so changes made during a match are discarded.
		Bukkit.unloadWorld(world, false);
		
		new BukkitRunnable() {
			@Override
			public void run() {
				// The async runnable only hands the work back to a synchronous task, so world
				// creation and the arena state changes run on the server thread.
				Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
					try {
						loadWorld(worldFile);
						arena.setState(ArenaState.WAITING);
						arena.setCountdown(46);
						arena.getChestManager().reset();
					} catch (ConfigurationException e) {
						Arena.LOGGER.log(Level.SEVERE, "Unexpected error ocurred reloading world " + worldFile.getName() + ": ", e);
					}
				});
			}
		}.runTaskAsynchronously(SkyWars.getInstance());
	}
	
	public final void loadWorld(File file) throws ConfigurationException
	{
		// If a world with the folder's name is already loaded, it is unloaded unsaved first so its
		// folder can be deleted.
		if ((world = Bukkit.getWorld(file.getName())) != null)
			Bukkit.unloadWorld(world, false);
		
		FileUtil.deleteFolder(new File(file.getName()));
		// The map is copied into the server directory under the same name, and WorldCreator then
		// loads that copy by name.
		FileUtil.copyFolder(file, new File(file.getName()));
		
		WorldCreator wc = WorldCreator.name(file.getName());
		wc.generateStructures(false);
		
		world = wc.createWorld();
		world.setTime(0);
		world.setStorm(false);
		world.setThundering(false);
		// With autosave off, edits made in the arena world are never written over the copied
		// folder.
		world.setAutoSave(false);
		world.setAnimalSpawnLimit(0);
		world.setWaterAnimalSpawnLimit(0);
		world.setKeepSpawnInMemory(false);
		world.setGameRuleValue("doMobSpawning", "false");
		world.setGameRuleValue("doDaylightCycle", "false");
		world.setGameRuleValue("mobGriefing", "false");
	}
	
	public final void addSpawn(final Location location) {
		spawns.add(ItemParser.serializeLocation(location));
		config.set("spawns", spawns);
	}
		
	/**
	 * The entry passed in should belong to this arena's chests list, because only that list is
	 * serialized back to the config.
	 */
	public final void setChestType(final ChestEntry chest, final LootTable table) {
		chest.setTypeName(table);
		
		final List<String> data = new ArrayList<>(chests.size());
		for (ChestEntry c : chests)
			data.add(c.toString());
		
		config.set("chests", data);
		data.clear();
	}
	
	public final ChestEntry findChest(final Location location)
	{
		for (ChestEntry chest : chests)
			if (location.equals(chest.getLocation()))
				return chest;
		// Returns null when no chest's parsed location equals the given one.
		return null;
	}
	
	public final Cuboid getCuboId() {
		return cuboId;
	}

	public final World getWorld() {
		return world;
	}

	public final String getName() {
		return name;
	}

	public final ArenaMode getMode() {
		return mode;
	}

	public final List<String> getSpawns() {
		return spawns;
	}

	public final List<ChestEntry> getChests() {
		return chests;
	}
	
	public Arena2() {}
	
	public static void translateEnums()
	{
		ArenaMode.translate();
		ArenaState.translate();
		AchievementType.translate();
	}
}
