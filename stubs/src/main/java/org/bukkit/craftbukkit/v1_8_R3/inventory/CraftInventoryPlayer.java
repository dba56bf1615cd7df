/* Stand-in for CraftBukkit (v1_8_R3): a player's inventory: 36 slots (0-8 the hotbar) plus the
 * armour slots, also reachable as slots 36-39 (boots, leggings, chestplate, helmet). */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final ItemStack[] armor = new ItemStack[4];
    private final HumanEntity owner;
    private int heldItemSlot;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(owner, 36, "container.inventory", InventoryType.PLAYER);
        this.owner = owner;
    }

    @Override
    public HumanEntity getHolder() {
        return owner;
    }

    @Override
    public ItemStack getItem(int index) {
        if (index >= 36 && index < 40) {
            return armor[index - 36];
        }
        return super.getItem(index);
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Slots are only stored here; CraftBukkit also sends the changed slot to the owning
        // player's client when that player is connected.
        if (index >= 36 && index < 40) {
            armor[index - 36] = item == null || item.getTypeId() == 0 ? null : item.clone();
            return;
        }
        super.setItem(index, item);
    }

    @Override
    public ItemStack[] getArmorContents() {
        return Arrays.copyOf(armor, 4);
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < 4; i++) {
            setItem(36 + i, items == null || i >= items.length ? null : items[i]);
        }
    }

    @Override
    public ItemStack getHelmet() {
        return getItem(39);
    }

    @Override
    public ItemStack getChestplate() {
        return getItem(38);
    }

    @Override
    public ItemStack getLeggings() {
        return getItem(37);
    }

    @Override
    public ItemStack getBoots() {
        return getItem(36);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        setItem(39, helmet);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        setItem(38, chestplate);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        setItem(37, leggings);
    }

    @Override
    public void setBoots(ItemStack boots) {
        setItem(36, boots);
    }

    @Override
    public ItemStack getItemInHand() {
        // As CraftBukkit's mirror: an empty hand is an AIR stack, never null.
        ItemStack item = getItem(heldItemSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        setItem(heldItemSlot, stack);
    }

    @Override
    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        // Only the field changes here; CraftBukkit also sends the new held slot to the player's
        // client.
        this.heldItemSlot = slot;
    }

    @Override
    public void clear() {
        super.clear();
        Arrays.fill(armor, null);
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder(super.describe());
        String sep = sb.indexOf("=") < 0 ? ": " : ", ";
        String[] names = {"boots", "leggings", "chestplate", "helmet"};
        for (int i = 0; i < 4; i++) {
            if (armor[i] != null) {
                sb.append(sep).append(names[i]).append('=').append(describe(armor[i]));
                sep = ", ";
            }
        }
        return sb.toString();
    }
}
