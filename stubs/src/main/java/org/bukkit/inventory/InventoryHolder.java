/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.inventory.InventoryHolder. */
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
