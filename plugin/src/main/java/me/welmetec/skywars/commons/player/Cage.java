/*
 * Loads, stores and builds player cages: each cage is a list of block offsets with a block id and
 * data value that is placed, cleared or captured as a 7×5×7 region around a spawn point. loadCages
 * must run before any lookup. On first run it writes one default layout file per cage into the
 * cages folder. It then reads the cage list from the "cages" config into a static name-keyed map,
 * while the "Default" cage lives in a separate static field and is reached only through
 * getCageByName. scanCage produces strings in exactly the format that placeBlocks parses.
 */
package me.welmetec.skywars.commons.player;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import me.welmetec.commons.bukkit.items.CommonItem;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.skywars.ItemSerializer;
import me.welmetec.skywars.ConfigFile;
import me.welmetec.skywars.SkyWars;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * A cage is also a CommonItem whose mode is "all" and whose type is "Cage".
 */
public class Cage extends CommonItem {

	/**
	 * The default cage has 0; loaded cages get 1, 2, 3… in load order.
	 */
	private int id;
	private String name;
	private ItemStack icon, iconSelected, iconUnlocked;
	/**
	 * Each entry reads "x, y, z, typeId, data" with ", " as separator. x, y and z are offsets from
	 * the block under the spawn location.
	 */
	private String[] parts;

	/**
	 * Icons all share one glass ItemStack, and parts stays null until loadCages fills it from the
	 * Default file.
	 */
	private Cage(String name) {
		this.name = name;
		this.iconUnlocked = iconSelected = icon = new ItemStack(Material.GLASS);
		this.id = 0;
	}

	private Cage(String name, ItemStack icon, ItemStack sel, ItemStack unl, String[] parts) {
		this.name = name;
		this.icon = icon;
		this.iconSelected = sel;
		this.iconUnlocked = unl;
		this.parts = parts;
		// The size is read before this cage is put into the map, so the first loaded cage gets 1.
		this.id = cages.size() + 1;
	}

	/**
	 * Only the exact, case-sensitive name "Default" is open to everyone; any other cage must be
	 * owned by the account.
	 */
	public final boolean isAvailableFor(Account a) {
		return (name.equals("Default") || a.hasCage(this));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public final ItemStack getIcon() {
		return icon;
	}

	public final ItemStack getSelectedIcon() {
		return iconSelected;
	}

	public final ItemStack getUnlockedIcon() {
		return iconUnlocked;
	}

	/**
	 * The origin is snapped to the block grid first. Example: a room at (10.7, 64.2, -3.5) becomes
	 * (10, 64, -4), and the part "-1.0, 0.0, 1.0, 95, 3" sets the block at (9, 64, -3). Each entry
	 * must have five fields, or parsing throws.
	 */
	public final void placeBlocks(Location room) {
		final Location loc = room.clone().getBlock().getLocation();
		for (String s : parts) {
			String[] split = s.split(", ");
			Location block = new Location(loc.getWorld(), loc.getX() + Double.parseDouble(split[0]), loc.getY() + Double.parseDouble(split[1]),
					loc.getZ() + Double.parseDouble(split[2]));
			// Passing false sets the block without applying physics updates to its neighbours.
			block.getBlock().setTypeIdAndData(Integer.parseInt(split[3]), Byte.parseByte(split[4]), false);
		}
	}

	/**
	 * Empties the same region that scanCage reads: 5 layers from the room's Y upward, each a 7×7
	 * square from -3 to +3 on X and Z, which is 245 blocks.
	 */
	public static void clearCage(Location room) {
		// The cursor starts one block below because each loop pass moves it up first, so the first
		// layer scanned is the room's own Y.
		Location cursor = room.clone().add(0, -1, 0);
		for (int i = 0; i < 5; i++) {
			cursor.add(0, 1, 0);
			for (int bx = -3; bx <= 3; bx++) {
				for (int bz = -3; bz <= 3; bz++) {
					Location b = cursor.getBlock().getRelative(bx, 0, bz).getLocation();
					if (b.getBlock().getType() != Material.AIR) {
						b.getBlock().setType(Material.AIR);
					}
				}
			}
		}
	}

	/**
	 * Records every non-air block in the 7×7×5 region as a part string, so the result can be
	 * passed straight to placeBlocks.
	 */
	public static String[] scanCage(Location room) {
		List<String> parts = new ArrayList<String>();
		Location cursor = room.clone().add(0, -1, 0);
		for (int i = 0; i < 5; i++) {
			cursor.add(0, 1, 0);
			for (int bx = -3; bx <= 3; bx++) {
				for (int bz = -3; bz <= 3; bz++) {
					Location b = cursor.getBlock().getRelative(bx, 0, bz).getLocation();
					if (b.getBlock().getType() != Material.AIR) {
						// X and Z come out relative to the cursor block and Y relative to the
						// room's block Y, so offsets run from -3 to 3 horizontally and from 0 to 4
						// vertically. Block locations are whole numbers, so values print as
						// "-1.0".
						parts.add(b.getX() - cursor.getBlockX() + ", " + (b.getY() - room.getBlockY()) + ", " + (b.getZ() - cursor.getBlockZ()) + ", "
								+ b.getBlock().getTypeId() + ", " + b.getBlock().getData());
					}
				}
			}
		}
		return parts.toArray(new String[parts.size()]);
	}

	@Override
	public String toString() {
		return name;
	}

	/*
	 * CAGE LOADER
	 */

	private static Map<String, Cage> cages = new LinkedHashMap<String, Cage>();
	/**
	 * This cage is never put into the map, so getCages and getCageByIcon never return it.
	 */
	private static final Cage defaultCage = new Cage("Default");

	/**
	 * Reads cage layouts from per-cage files and cage definitions from the "cages" config. Running
	 * it a second time re-puts entries by name in the same map.
	 */
	public static void loadCages() {

		File f = new File("plugins/TSkyWars/cages");

		// Defaults are generated only when the folder is absent. An existing folder with missing
		// files gets nothing generated.
		if (!f.exists()) {

			f.mkdirs();

			// -1 is the default cage (plain glass), 0..15 are the stained glass colours
			for (int i = -1; i < 16; i++) {

				// -1 maps to the file "Default", and 0..15 map to "glass1".."glass16". The list is
				// stored under a key with the same name as the file.
				ConfigFile cfg = ConfigFile.getConfig(i >= 0 ? "glass" + (i + 1) : "Default", "plugins/TSkyWars/cages");

				List<String> lines = new ArrayList<>();

				String top =
						"-1.0, 0.0, -1.0, {id}, {data}\n-1.0, 0.0, 0.0, {id}, {data}\n-1.0, 0.0, 1.0, {id}, {data}\n0.0, 0.0, -1.0, {id}, {data}\n0.0, 0.0, 0.0, {id}, {data}\n0.0, 0.0, 1.0, {id}, {data}\n1.0, 0.0, -1.0, {id}, {data}\n1.0, 0.0, 0.0, {id}, {data}\n1.0, 0.0, 1.0, {id}, {data}\n-1.0, 1.0, -1.0, {id}, {data}\n-1.0, 1.0, 0.0, {id}, {data}\n-1.0, 1.0, 1.0, {id}, {data}\n0.0, 1.0, -1.0, {id}, {data}\n0.0, 1.0, 1.0, {id}, {data}\n1.0, 1.0, -1.0, {id}, {data}\n1.0, 1.0, 0.0, {id}, {data}\n1.0, 1.0, 1.0, {id}, {data}\n-1.0, 2.0, -1.0, {id}, {data}\n-1.0, 2.0, 0.0, {id}, {data}\n-1.0, 2.0, 1.0, {id}, {data}\n0.0, 2.0, -1.0, {id}, {data}\n0.0, 2.0, 1.0, {id}, {data}\n1.0, 2.0, -1.0, {id}, {data}\n1.0, 2.0, 0.0, {id}, {data}\n1.0, 2.0, 1.0, {id}, {data}\n-1.0, 3.0, -1.0, {id}, {data}\n-1.0, 3.0, 0.0, {id}, {data}\n-1.0, 3.0, 1.0, {id}, {data}\n0.0, 3.0, -1.0, {id}, {data}\n0.0, 3.0, 1.0, {id}, {data}\n1.0, 3.0, -1.0, {id}, {data}\n1.0, 3.0, 0.0, {id}, {data}\n1.0, 3.0, 1.0, {id}, {data}\n-1.0, 4.0, -1.0, {id}, {data}\n-1.0, 4.0, 0.0, {id}, {data}\n-1.0, 4.0, 1.0, {id}, {data}\n0.0, 4.0, -1.0, {id}, {data}\n0.0, 4.0, 0.0, {id}, {data}\n0.0, 4.0, 1.0, {id}, {data}\n1.0, 4.0, -1.0, {id}, {data}\n1.0, 4.0, 0.0, {id}, {data}\n1.0, 4.0, 1.0, {id}, {data}";
				// The template has 42 entries: full 3×3 floor and roof layers at y 0 and 4, and
				// 3×3 rings with no centre block at y 1 to 3, leaving a one-block hollow inside.
				String cage =
						"-1.0, 0.0, -1.0, {id}, {data}\n-1.0, 0.0, 0.0, {id}, {data}\n-1.0, 0.0, 1.0, {id}, {data}\n0.0, 0.0, -1.0, {id}, {data}\n0.0, 0.0, 0.0, {id}, {data}\n0.0, 0.0, 1.0, {id}, {data}\n1.0, 0.0, -1.0, {id}, {data}\n1.0, 0.0, 0.0, {id}, {data}\n1.0, 0.0, 1.0, {id}, {data}\n-1.0, 1.0, -1.0, {id}, {data}\n-1.0, 1.0, 0.0, {id}, {data}\n-1.0, 1.0, 1.0, {id}, {data}\n0.0, 1.0, -1.0, {id}, {data}\n0.0, 1.0, 1.0, {id}, {data}\n1.0, 1.0, -1.0, {id}, {data}\n1.0, 1.0, 0.0, {id}, {data}\n1.0, 1.0, 1.0, {id}, {data}\n-1.0, 2.0, -1.0, {id}, {data}\n-1.0, 2.0, 0.0, {id}, {data}\n-1.0, 2.0, 1.0, {id}, {data}\n0.0, 2.0, -1.0, {id}, {data}\n0.0, 2.0, 1.0, {id}, {data}\n1.0, 2.0, -1.0, {id}, {data}\n1.0, 2.0, 0.0, {id}, {data}\n1.0, 2.0, 1.0, {id}, {data}\n-1.0, 3.0, -1.0, {id}, {data}\n-1.0, 3.0, 0.0, {id}, {data}\n-1.0, 3.0, 1.0, {id}, {data}\n0.0, 3.0, -1.0, {id}, {data}\n0.0, 3.0, 1.0, {id}, {data}\n1.0, 3.0, -1.0, {id}, {data}\n1.0, 3.0, 0.0, {id}, {data}\n1.0, 3.0, 1.0, {id}, {data}\n-1.0, 4.0, -1.0, {id}, {data}\n-1.0, 4.0, 0.0, {id}, {data}\n-1.0, 4.0, 1.0, {id}, {data}\n0.0, 4.0, -1.0, {id}, {data}\n0.0, 4.0, 0.0, {id}, {data}\n0.0, 4.0, 1.0, {id}, {data}\n1.0, 4.0, -1.0, {id}, {data}\n1.0, 4.0, 0.0, {id}, {data}\n1.0, 4.0, 1.0, {id}, {data}";

				// Example: i = 3 writes to "glass4" with id "95" and data "3" on every line; i =
				// -1 uses id "20" and data "0".
				cage =
						cage.replace("{id}", i == -1 ? "20" : "95").replace("{data}", i >= 0 ? String.valueOf(i) : "0");

				lines.addAll(Arrays.asList(cage.split("\n")));

				cfg.set(i >= 0 ? "glass" + (i + 1) : "Default", lines);

			}
		}

		// The default cage's parts are read on every load, whether or not the defaults were just
		// generated.
		List<String> list = ConfigFile.getConfig("Default", "plugins/TSkyWars/cages").getStringList("Default");

		defaultCage.parts = list.toArray(new String[list.size()]);

		ConfigFile cfg = ConfigFile.getConfig("cages");
		ConfigurationSection section = cfg.getSection("cages");

		// Each key in the section also names the layout file and the list key inside it.
		for (String s : section.getKeys(false)) {

			String name = cfg.getString("cages." + s + ".name");

			ItemStack icon = ItemSerializer.deserialize(cfg.getString("cages." + s + ".icon"));
			ItemStack iconSelected = ItemSerializer.deserialize(cfg.getString("cages." + s + ".icon_selected"));
			ItemStack iconUnlocked = ItemSerializer.deserialize(cfg.getString("cages." + s + ".icon_unlocked"));
			list = ConfigFile.getConfig(s, "plugins/TSkyWars/cages").getStringList(s);

			// A cage with no layout lines is skipped with a warning and gets no id, so ids stay
			// consecutive.
			if (list == null || list.isEmpty()) {
				SkyWars.LOGGER.log(Level.WARNING, ("Could not load data for cage " + s + ": list not found"));
				continue;
			}

			// The map is keyed by the display name, not the config key, so two entries with the
			// same name keep only the later one.
			cages.put(name, new Cage(name, icon, iconSelected, iconUnlocked, list.toArray(new String[list.size()])));
		}
	}

	private static Cage getCageById(int i) {
		for (Cage cage : cages.values()) {
			if (cage.getId() == i) return cage;
		}
		return null;
	}

	public static Cage getCageByName(String name) {
		// Only "default" is matched case-insensitively; every other name must match the display
		// name exactly.
		if (name.equalsIgnoreCase("default")) return defaultCage;
		return cages.get(name);
	}

	/**
	 * Matches the stored unlocked icon using ItemStack equality, so type, amount and meta must all
	 * agree.
	 */
	public static Cage getCageByIcon(ItemStack item) {
		for (Cage cage : cages.values()) {
			if (cage.iconUnlocked.equals(item)) return cage;
		}
		return null;
	}

	/**
	 * Returns a copy, so later loads do not change a list already handed out.
	 */
	public static Collection<Cage> getCages() {
		return ImmutableList.copyOf(cages.values());
	}

	@Override
	public String getMode() {
		return "all";
	}

	@Override
	public String getType() {
		return "Cage";
	}

	@Override
	public boolean give(BukkitAccount ba) {
		return false;
	}
}
