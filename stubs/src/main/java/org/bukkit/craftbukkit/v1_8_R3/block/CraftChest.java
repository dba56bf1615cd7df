/* Stand-in for CraftBukkit (v1_8_R3): the state of a chest block; its inventory is the chest's own
 * (kept by the world), so items put in it stay in the chest. */
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;

public class CraftChest extends CraftBlockState implements Chest {

    public CraftChest(CraftBlock block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return getBlockInventory();
    }

    @Override
    public Inventory getBlockInventory() {
        return block.getWorld().getChestInventory(block.getX(), block.getY(), block.getZ());
    }
}
