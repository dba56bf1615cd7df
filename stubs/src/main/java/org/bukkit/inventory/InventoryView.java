/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.inventory.InventoryView, what a
 * player looks at: a top inventory (the opened one) above the player's own inventory. */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract InventoryType getType();

    public void setItem(int slot, ItemStack item) {
        if (slot == OUTSIDE) {
            return;
        }
        if (slot < getTopInventory().getSize()) {
            getTopInventory().setItem(convertSlot(slot), item);
        } else {
            getBottomInventory().setItem(convertSlot(slot), item);
        }
    }

    /** Raw view slot to the slot index of the inventory it belongs to (top first, then the player's
     * 27 storage slots, then the 9 hotbar slots, as a chest view numbers them; the player's own
     * crafting view puts the 4 armour slots, helmet first, between the crafting grid and the storage). */
    public int convertSlot(int rawSlot) {
        int topSize = getTopInventory().getSize();
        if (rawSlot < topSize) {
            return rawSlot;
        }
        if (getType() == InventoryType.CRAFTING && rawSlot < 9) {
            return 36 + 8 - rawSlot;
        }
        int slot = rawSlot - (getType() == InventoryType.CRAFTING ? 9 : topSize);
        if (slot >= 27) {
            slot -= 27;
        } else {
            slot += 9;
        }
        return slot;
    }

    public final void close() {
        getPlayer().closeInventory();
    }

    public String getTitle() {
        return getTopInventory().getTitle();
    }
}
