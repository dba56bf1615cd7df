package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Item strings and location strings, both ways.
 * <p>
 * Item: {@code MATERIAL[:data] : amount[ : key=value]...}, fields split on " : ", keys in any
 * order: {@code display=} name, {@code lore=} lines (split on a newline or a literal "\n"),
 * {@code flags=all} hides every item flag, {@code owner=} skull owner. {@code &} colour codes are
 * translated.
 * <p>
 * Location: {@code world, x, y, z, yaw, pitch}, fields split on ", ". Callers append their own
 * fields after the sixth; the reader ignores them.
 */
public final class ItemSerializer {

	private ItemSerializer() {
	}

	/**
	 * A malformed string (unknown material, missing or non-numeric amount or data) throws an
	 * unchecked exception; callers log and skip the entry. A null string (a missing key) gives null.
	 */
	public static ItemStack deserialize(final String text) {
		if (text == null) {
			return null;
		}
		final String[] fields = text.split(" : ");
		final String[] type = fields[0].split(":");
		final Material material = Material.matchMaterial(type[0]);
		if (material == null) {
			throw new IllegalArgumentException("Unknown material in item string: " + text);
		}
		final ItemStack item = new ItemStack(material, Integer.parseInt(fields[1]), type.length > 1 ? Short.parseShort(type[1]) : (short) 0);
		if (fields.length > 2) {
			final ItemMeta meta = item.getItemMeta();
			for (int i = 2; i < fields.length; i++) {
				final String key = fields[i].substring(0, fields[i].indexOf('=') + 1);
				final String value = ChatColor.translateAlternateColorCodes('&', fields[i].substring(key.length()));
				if (key.equals("display=")) {
					meta.setDisplayName(value);
				} else if (key.equals("lore=")) {
					final List<String> lore = new ArrayList<String>();
					for (String line : value.replace("\\n", "\n").split("\n")) {
						lore.add(line);
					}
					meta.setLore(lore);
				} else if (key.equals("flags=") && value.equalsIgnoreCase("all")) {
					meta.addItemFlags(ItemFlag.values());
				} else if (key.equals("owner=")) {
					((SkullMeta) meta).setOwner(value);
				}
			}
			item.setItemMeta(meta);
		}
		return item;
	}

	public static Location deserializeLocation(final String text) {
		final String[] fields = text.split(", ");
		return new Location(Bukkit.getWorld(fields[0]), Double.parseDouble(fields[1]), Double.parseDouble(fields[2]),
				Double.parseDouble(fields[3]), Float.parseFloat(fields[4]), Float.parseFloat(fields[5]));
	}

	/**
	 * The inverse of {@link #deserializeLocation(String)}; also the key of a block in the arena
	 * snapshot, and removals compare these strings exactly.
	 */
	public static String serializeLocation(final Location location) {
		return location.getWorld().getName() + ", " + location.getX() + ", " + location.getY() + ", " + location.getZ()
				+ ", " + location.getYaw() + ", " + location.getPitch();
	}

	/**
	 * Puts the player's head on a skull item.
	 */
	public static ItemStack applySkullOwner(final Player player, final ItemStack item) {
		final SkullMeta meta = (SkullMeta) item.getItemMeta();
		meta.setOwner(player.getName());
		item.setItemMeta(meta);
		return item;
	}
}
