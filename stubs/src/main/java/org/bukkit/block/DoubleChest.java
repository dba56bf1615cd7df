/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.block.DoubleChest. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
    private final Inventory inventory;
    private final Chest left;
    private final Chest right;

    public DoubleChest(Inventory inventory, Chest left, Chest right) {
        this.inventory = inventory;
        this.left = left;
        this.right = right;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Gives the left chest's location; Bukkit's DoubleChest gives the point midway between the two
     * chests.
     */
    public Location getLocation() {
        return left.getLocation();
    }

    public World getWorld() {
        return left.getWorld();
    }
}
