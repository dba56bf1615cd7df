/*
 * Wraps a Bukkit inventory with no holder, sized in whole rows of nine, plus an ordered list of
 * its slot indices and a slot-keyed map of attached objects. setItems fills inventory slots in the
 * order of that list, and getSlots returns the list itself, so callers can change that order; the
 * other methods read or change the inventory directly.
 */
package me.welmetec.skywars.commons.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Menu
{
    private Inventory inventory;
    private List<Integer> slots;
    private Map<Integer, Object> attachedObjects;

    public Menu()
    {
        this("");
    }

    private Menu(final String title)
    {
        this(title, 1);
    }

    public Menu(final String title, int rows)
    {
        this.slots = new ArrayList<>();
        this.attachedObjects = new HashMap<>();

        // A row count above 6 or at most 0 falls back to one row: rows 3 gives 27 slots, while
        // rows 0 or 7 give 9.
        this.inventory = Bukkit.createInventory(null, (rows > 6 || rows <= 0) ? 9 : 9 * rows, title);

        // Slots start as 0 to size-1 in order, so setItems maps item i to slot i until a caller
        // edits the list.
        for (int i = 0; i < this.inventory.getSize(); i++)
        {
            slots.add(i);
        }
    }

    private void attachObject(int slot, Object value)
    {
        this.attachedObjects.put(slot, value);
    }

    public final void setItem(int slot, ItemStack itemStack)
    {
        this.inventory.setItem(slot, itemStack);
    }

    public final void setItems(final List<ItemStack> items)
    {
        // Stops at the shorter list: 12 items in a 9-slot menu place the first 9 and drop the
        // rest, and 4 items leave slots 4 to 8 untouched.
        for (int i = 0; i < this.slots.size(); i++)
        {
            if (i >= items.size()) {
                break;
            }

            ItemStack item = items.get(i);

            this.inventory.setItem(this.slots.get(i), item);
        }
    }

    private void remove(int slot)
    {
        ItemStack item;

        if ((item = getItem(slot)) != null) {
            // removeItem matches stacks by content across the whole inventory, not by this slot.
            this.inventory.removeItem(new ItemStack[] { item });
        }
    }

    private void removeAll()
    {
        for (int i = 0; i < this.slots.size(); i++)
        {
            ItemStack item;

            if ((item = getItem(i)) != null) {
                this.inventory.remove(this.inventory.getItem(i));
            }
        }
    }

    private void clear()
    {
        this.inventory.clear();
    }

    private ItemStack getItem(int slot)
    {
        return this.inventory.getItem(slot);
    }

    private Object getAttached(int slot)
    {
        return this.attachedObjects.get(slot);
    }

    private ItemStack[] getContents()
    {
        return this.inventory.getContents();
    }

    public final Inventory getInventory()
    {
        return this.inventory;
    }

    public final List<Integer> getSlots()
    {
        return this.slots;
    }
}
