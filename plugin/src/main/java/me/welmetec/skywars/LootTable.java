/*
 * Loads named chest loot tables from the "chests" config and fills chest blocks from them. load()
 * parses each entry into a LootItem with a percentage chance and stores the tables under
 * lower-cased names. fillChest clears a chest, rolls each item in list order and places every hit
 * into a shuffled slot. A refill uses the table named with a "_refill" suffix when one exists;
 * LootItem also holds static calendar and duration-formatting helpers.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;

public final class LootTable {

	/**
	 * One Random and one slot list are shared by every table and every fill.
	 */
	private static final Random random = new Random();
	/**
	 * Slot indices 0 to 26 of a single 27-slot chest, reshuffled in place on each fill so items
	 * land in random slots without collisions.
	 */
	private static final List<Integer> slots = new ArrayList<Integer>();
	static {
		for (int i = 0; i < 27; i++)
			slots.add(Integer.valueOf(i));
	}

	public final void fillChest(Location location, boolean refill) {
		Block block;
		// Any block other than a chest is left untouched.
		if ((block = location.getBlock()) != null && block.getType() == Material.CHEST && block.getState() instanceof Chest) {
			Chest chest = (Chest)block.getState();
			chest.getInventory().clear();
			// For example, a table "tier1" refills from "tier1_refill" if that table is loaded,
			// and from itself otherwise.
			LootTable type = ((refill && findByName(name + "_refill") != null) ? findByName(name + "_refill") : this);
			// Each successful roll takes the next shuffled slot, so at most 27 items are placed
			// and later items in the list are skipped once the chest is full.
			int index = 0; Collections.shuffle(slots);
			for (LootItem item : type.items) {
				if (index >= 27)
					break;
				ItemStack apply;
				if ((apply = item.roll()) != null)
					chest.getInventory().setItem(slots.get(index++), apply);
			}
			// Changes made to the block state's inventory are written back to the world by
			// update().
			chest.update();
		}
	}

	public static class LootItem {
		private ItemStack item;
		private int chance;

		public LootItem(ItemStack itemStack, int percentage) {
			this.item = itemStack; this.chance = percentage;
		}

		public final ItemStack roll() {
			// Draws 1 to 100 inclusive: a chance of 30 hits on 30 of the 100 outcomes, 0 never
			// hits, and 100 or more always hits. The same ItemStack instance is returned on every
			// hit.
			if ((random.nextInt(100)+1) <= chance)
				return item;
			return null;
		}

		public LootItem() { }

		/*
		 * @Calendar
		 */
		private static long getExpireMonth() {
			// Moves to the last day of the current month; because Calendar is lenient, hour 24
			// then rolls over to midnight at the start of the next month. Milliseconds keep their
			// current value.
			Calendar cooldown = Calendar.getInstance();
		    cooldown.set(Calendar.DATE, cooldown.getActualMaximum(Calendar.DATE));
		    cooldown.set(Calendar.HOUR_OF_DAY, 24);
		    cooldown.set(Calendar.MINUTE, 0);
		    cooldown.set(Calendar.SECOND, 0);
		    return cooldown.getTimeInMillis();
		}

		public static long getExpireIn(int days) {
			Calendar cooldown = Calendar.getInstance();
			// With days = 1 the result is the coming midnight, and each extra day adds one more
			// day, so days = 3 ends at midnight two days after that.
			cooldown.set(Calendar.HOUR_OF_DAY, 24);
			cooldown.add(Calendar.DATE, days - 1);
			cooldown.set(Calendar.MINUTE, 0);
			cooldown.set(Calendar.SECOND, 0);
			return cooldown.getTimeInMillis();
		}

		private static String getTimeUntil(long epoch) {
			// Counts down to epoch, rounding up to whole seconds and formatting the same way as
			// formatDuration.
			long difference = epoch-System.currentTimeMillis();
			long UntilTimestamp = difference, times = difference;
			long UntilSeconds = (long)(Math.ceil(times/1000D));
			StringBuilder builder = new StringBuilder(40);

			if (UntilSeconds/86400 > 0L) {
				long until_days = UntilSeconds/86400; builder.append(until_days + "d "); UntilSeconds-=(until_days*86400L);
			}

			if (UntilSeconds/3600 > 0L) {
				long until_hours = UntilSeconds/3600; builder.append(until_hours + "h "); UntilSeconds-=(until_hours*3600L);
			}
			if (UntilSeconds/60 > 0L) {
				long until_minutes = UntilSeconds/60; builder.append(until_minutes + "m "); UntilSeconds-=(until_minutes*60L);
			}
			if (UntilSeconds > 0L) {
				long until_seconds = UntilSeconds;
				builder.append(until_seconds + "s ");
			}
			if (builder.length() > 1)
				builder.replace(builder.length()-1, builder.length(), "");
			else builder = new StringBuilder("Expired");
			return builder.toString();
		}
		
		public static String formatDuration(long duration) {
			// Rounds milliseconds up to whole seconds, then peels off days, hours, minutes and
			// seconds, printing only the non-zero parts. For example, 90061000 ms is 90061 s,
			// which gives "1d 1h 1m 1s", and 3600000 ms gives "1h".
			long durationTimestamp = duration, durationSeconds = (long)(Math.ceil(durationTimestamp/1000D));
			StringBuilder builder = new StringBuilder(40); 
			
			if (durationSeconds/86400 > 0L) {
				long until_days = durationSeconds/86400; builder.append(until_days + "d "); durationSeconds-=(until_days*86400L);
			}
			
			if (durationSeconds/3600 > 0L) {
				long until_hours = durationSeconds/3600; builder.append(until_hours + "h "); durationSeconds-=(until_hours*3600L);
			}
			if (durationSeconds/60 > 0L) {
				long until_minutes = durationSeconds/60; builder.append(until_minutes + "m "); durationSeconds-=(until_minutes*60L);
			}
			if (durationSeconds > 0L) {
				long until_seconds = durationSeconds;
				builder.append(until_seconds + "s ");
			}
			// Drops the trailing space; if nothing was appended, meaning a zero or negative
			// duration, the text is "Expired".
			if (builder.length() > 1)
				builder.replace(builder.length()-1, builder.length(), "");
			else builder = new StringBuilder("Expired");
			return builder.toString();			
		}
	}

	/*
	 * @Data
	 */
	private String name;
	private List<LootItem> items;

	private LootTable(String name, List<LootItem> items) {
		this.name = name;
		this.items = items;
	}

	public final String getName() {
		return name;
	}

	private static PrefixedLogger LOGGER = SkyWars.LOGGER.createChild("Chests"); 

	/*
	 * @Database
	 */
	private static Map<String, LootTable> tables = new HashMap<String, LootTable>();

	public static void load() {
		ConfigFile config = ConfigFile.getConfig("chests");
		for (String name : config.getKeys(false)) {
			// Each entry reads "<chance>, <serialized item>", so "25, ..." gives a 25% item. Only
			// the text between the first and second ", " reaches the serializer. Entries without
			// ", ", with a non-numeric chance or with an item the serializer rejects are logged
			// and skipped.
			List<String> items = config.getStringList(name);
			List<LootItem> citems = new ArrayList<LootItem>(items.size());
			for (String serialized : items) {
				try {
					citems.add(new LootItem(ItemSerializer.deserialize(serialized.split(", ")[1]), Integer.parseInt(serialized.split(", ")[0])));
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, new StringBuilder("Invalid chest item (name=\"").append(name).append("\", string=\"").append(serialized).append("\")").toString());
				}
			}
			items.clear();
			// Two config keys that lower-case to the same name leave only the later table. The map
			// is not cleared first, so reloading keeps tables whose names are no longer in the
			// config.
			tables.put(name.toLowerCase(), new LootTable(name.toLowerCase(), citems));
		}
	}

	public static LootTable findByName(String name) {
		return tables.get(name.toLowerCase());
	}

	/**
	 * Returns whichever table the HashMap yields first, which is not tied to config order, or null
	 * when no table is loaded.
	 */
	public static LootTable first() {
		Iterator<LootTable> iterator;
		if ((iterator = tables.values().iterator()).hasNext()) {
			LootTable table;
			return (table = iterator.next());
		}
		return null;
	}

	private static Collection<LootTable> getAll() {
		// A snapshot copy, so callers cannot change the registry through it.
		return ImmutableList.copyOf(tables.values());
	}

}
