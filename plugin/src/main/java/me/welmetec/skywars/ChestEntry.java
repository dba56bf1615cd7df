/*
 * Wraps one arena chest held as a serialized location string whose seventh ", "-separated field
 * names its loot table.
 */
package me.welmetec.skywars;

import org.bukkit.Location;

public final class ChestEntry {
  private String serialized;
  private String typeName;

  public ChestEntry(String serialized) {
    this.serialized = serialized;
    // The string needs at least seven fields or indexing throws; field 6 becomes the type name.
    String[] split = this.serialized.split(", ");
    this.typeName = split[6];
  }

  public final void setTypeName(LootTable type) {
    this.typeName = type.getName();
  }

  public final void fill() {
    LootTable type;
    // An unknown type name falls back to the first loot table, and with none the chest stays
    // unfilled; fillHollow differs only by passing true.
    if ((type = LootTable.findByName(this.typeName)) == null) {
      type = LootTable.first();
    }
    if (type != null) type.fillChest(ItemSerializer.deserializeLocation(this.serialized), false);
  }

  public final void fillHollow() {
    LootTable type;
    if ((type = LootTable.findByName(this.typeName)) == null) {
      type = LootTable.first();
    }
    if (type != null) type.fillChest(ItemSerializer.deserializeLocation(this.serialized), true);
  }

  public final Location getLocation() {
    return ItemSerializer.deserializeLocation(this.serialized);
  }

  @Override
  public final String toString() {
    // Re-serializes the location and appends the current type name, so setTypeName changes show up
    // here.
    return ItemSerializer.serializeLocation(ItemSerializer.deserializeLocation(this.serialized)) + ", " + this.typeName;
  }
}
