/*
 * Checks ItemSerializer's text formats against a real CraftServer that is started once for the
 * class. Item strings are parsed with deserialize and read back through ItemStack and ItemMeta.
 * Location strings go through deserializeLocation and back through serializeLocation.
 */
package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The item strings (material, data, amount, display, lore, flags, owner) and the location strings
 * of the data files.
 */
public class ItemSerializerTest {

	@ClassRule
	public static final TemporaryFolder ROOT = new TemporaryFolder();

	private static CraftServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		// server.properties must be written before the start so the level name takes effect; the
		// location test looks up the world "sw1" by name.
		FileWriter out = new FileWriter(new File(ROOT.getRoot(), "server.properties"));
		out.write("server-port=0\nlevel-name=sw1\n");
		out.close();
		server = CraftServer.start(ROOT.getRoot());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void materialDataAndAmount() {
		// Fields are separated by " : " with spaces, while the data value is joined to the
		// material by a bare colon, so this gives INK_SACK, durability 10 and amount 3.
		ItemStack item = ItemSerializer.deserialize("INK_SACK:10 : 3");
		assertEquals(Material.INK_SACK, item.getType());
		assertEquals(10, item.getDurability());
		assertEquals(3, item.getAmount());

		// With no data suffix the durability stays 0.
		item = ItemSerializer.deserialize("DIAMOND_CHESTPLATE : 1");
		assertEquals(Material.DIAMOND_CHESTPLATE, item.getType());
		assertEquals(0, item.getDurability());
		assertEquals(1, item.getAmount());
	}

	@Test
	public void displayAndLoreWithColours() {
		// lore lines split on a real newline and on a literal backslash-n (YAML-authored icons)
		ItemMeta meta = ItemSerializer.deserialize("COMPASS : 1 : display=&aBorda &8(x) : lore=&7one\ntwo\\n&cthree").getItemMeta();
		// Every & colour code is turned into §, so &a becomes §a.
		assertEquals("§aBorda §8(x)", meta.getDisplayName());
		// The lore holds one real newline and one literal backslash-n, and both split it, giving
		// three lines.
		assertEquals(Arrays.asList("§7one", "two", "§cthree"), meta.getLore());

		// keys in any order
		meta = ItemSerializer.deserialize("POTION:8194 : 1 : lore=a : flags=all : display=b").getItemMeta();
		assertEquals("b", meta.getDisplayName());
		assertEquals(Arrays.asList("a"), meta.getLore());
		// flags=all sets every ItemFlag value.
		assertEquals(EnumSet.allOf(ItemFlag.class), meta.getItemFlags());
	}

	@Test
	public void skullOwner() {
		// Data value 3 gives a SkullMeta, so the cast holds and owner= fills it.
		ItemStack item = ItemSerializer.deserialize("SKULL_ITEM:3 : 1 : owner=Notch");
		assertEquals(3, item.getDurability());
		assertEquals("Notch", ((SkullMeta) item.getItemMeta()).getOwner());
	}

	@Test
	public void malformedItemStrings() {
		// An unknown material, a non-numeric amount, a non-numeric data value and a missing amount
		// must each throw some RuntimeException.
		for (String text : new String[] { "NO_SUCH_THING : 1", "STONE : many", "STONE:x : 1", "STONE" }) {
			try {
				ItemSerializer.deserialize(text);
				fail("accepted " + text);
			} catch (RuntimeException expected) {
				// the callers catch it, log the entry and skip it
			}
		}
	}

	@Test
	public void locationRoundTripKeepsCallerFields() {
		// a chest entry: six location fields, then the loot table
		String chest = "sw1, 12.0, 64.0, -2.5, 90.0, 12.5, solo";
		// Only the first six comma-separated fields are read, as world, x, y, z, yaw and pitch, so
		// the trailing "solo" is ignored.
		Location location = ItemSerializer.deserializeLocation(chest);
		assertEquals("sw1", location.getWorld().getName());
		assertEquals(12.0, location.getX(), 0);
		assertEquals(64.0, location.getY(), 0);
		assertEquals(-2.5, location.getZ(), 0);
		assertEquals(90.0f, location.getYaw(), 0);
		assertEquals(12.5f, location.getPitch(), 0);

		String serialized = ItemSerializer.serializeLocation(location);
		assertEquals("sw1, 12.0, 64.0, -2.5, 90.0, 12.5", serialized);
		// The serialized form plus ", " is a prefix of the chest entry, so callers can append
		// their own fields after the sixth comma.
		assertTrue(chest.startsWith(serialized + ", "));
		// Location equality compares the world and all five numbers, so the round trip keeps each
		// one.
		assertEquals(location, ItemSerializer.deserializeLocation(serialized));
	}
}
