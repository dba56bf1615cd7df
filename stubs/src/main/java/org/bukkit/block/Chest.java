/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.block.Chest, the state of a chest
 * block, which holds the chest's inventory. */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
    Inventory getBlockInventory();
}
