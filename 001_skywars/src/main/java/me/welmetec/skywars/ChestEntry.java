/*
 * Holds one chest as its serialized location string plus a loot table name taken from the seventh
 * ", "-separated field. fill and clear look the table up by name, fall back to
 * LootTable.getFirst(), and call fillChest with false or true respectively.
 */
package me.welmetec.skywars;

import org.bukkit.Location;

public final class ChestEntry 
{	
	private String locationData, typeName;
	
	public ChestEntry(String data) {
		this.locationData = data;
		// The data must contain at least seven ", "-separated parts, or indexing throws
		// ArrayIndexOutOfBoundsException.
		this.typeName = data.split(", ")[6];
	}
	
	public final void setTypeName(final LootTable type) {
		this.typeName = type.getName();
	}
	
	public final void fill() {
		LootTable type = LootTable.findByName(typeName);
		if (type == null)
			type = LootTable.getFirst();
		if (type != null) type.fillChest(ItemParser.parseLocation(locationData), false);
	}
	
	public final void clear() {
		LootTable type = LootTable.findByName(this.typeName);
		if (type == null) type = LootTable.getFirst();
		if (type != null) type.fillChest(ItemParser.parseLocation(locationData), true);
	}
	
	public final Location getLocation() {
		return ItemParser.parseLocation(locationData);
	}
	
	@Override
	public final String toString() {
		// The location is parsed and re-serialized, and the current type name is appended, so a
		// call to setTypeName shows up here.
		return ItemParser.serializeLocation(ItemParser.parseLocation(this.locationData)) + ", " + this.typeName;
	}
}
