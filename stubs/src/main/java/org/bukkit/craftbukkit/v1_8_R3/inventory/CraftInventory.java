/* Stand-in for CraftBukkit (v1_8_R3): an inventory of the stand-in server (menus made with
 * Bukkit.createInventory, chest contents). Items set are copied in; items read are the stored ones,
 * so changing them changes the inventory, as in CraftBukkit. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryHolder holder;
    private final String title;
    private final InventoryType type;
    /**
     * Nothing in this stub adds to this list, so it stays empty unless a caller fills it, whereas
     * CraftBukkit lists the players who have the inventory open.
     */
    private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();
    private int maxStackSize = 64;

    public CraftInventory(InventoryHolder holder, int size, String title) {
        this(holder, size, title, InventoryType.CHEST);
    }

    public CraftInventory(InventoryHolder holder, InventoryType type) {
        this(holder, type.getDefaultSize(), type.getDefaultTitle(), type);
    }

    public CraftInventory(InventoryHolder holder, InventoryType type, String title) {
        this(holder, type.getDefaultSize(), title, type);
    }

    protected CraftInventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title == null ? type.getDefaultTitle() : title;
        this.type = type;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public int getMaxStackSize() {
        return maxStackSize;
    }

    public void setMaxStackSize(int size) {
        this.maxStackSize = size;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getTypeId() == 0 ? null : item.clone();
    }

    @Override
    public ItemStack[] getContents() {
        return Arrays.copyOf(items, getSize());
    }

    @Override
    public void setContents(ItemStack[] contents) {
        if (contents.length > getSize()) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + getSize() + " or less");
        }
        for (int i = 0; i < getSize(); i++) {
            setItem(i, i < contents.length ? contents[i] : null);
        }
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < toAdd.length; i++) {
            ItemStack item = toAdd[i];
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            int amount = item.getAmount();
            int maxAmount = Math.min(maxStackSize, item.getMaxStackSize() <= 0 ? 64 : item.getMaxStackSize());
            for (int slot = 0; slot < getSize() && amount > 0; slot++) {
                ItemStack partial = getItem(slot);
                if (partial != null && partial.getAmount() < maxAmount && partial.isSimilar(item)) {
                    int moved = Math.min(amount, maxAmount - partial.getAmount());
                    partial.setAmount(partial.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < getSize() && amount > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack stack = item.clone();
                    stack.setAmount(Math.min(amount, maxAmount));
                    setItem(slot, stack);
                    amount -= stack.getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... toRemove) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < toRemove.length; i++) {
            ItemStack item = toRemove[i];
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            int amount = item.getAmount();
            for (int slot = 0; slot < getSize() && amount > 0; slot++) {
                ItemStack stack = getItem(slot);
                if (stack != null && stack.isSimilar(item)) {
                    if (stack.getAmount() <= amount) {
                        amount -= stack.getAmount();
                        clear(slot);
                    } else {
                        stack.setAmount(stack.getAmount() - amount);
                        amount = 0;
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public boolean contains(Material material) {
        return first(material) != -1;
    }

    @Override
    public boolean contains(ItemStack item) {
        return first(item) != -1;
    }

    @Override
    public boolean contains(Material material, int amount) {
        if (amount <= 0) {
            return true;
        }
        for (ItemStack stack : items) {
            if (stack != null && stack.getType() == material && (amount -= stack.getAmount()) <= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsAtLeast(ItemStack item, int amount) {
        if (item == null) {
            return false;
        }
        if (amount <= 0) {
            return true;
        }
        for (ItemStack stack : items) {
            if (item.isSimilar(stack) && (amount -= stack.getAmount()) <= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public HashMap<Integer, ItemStack> all(Material material) {
        HashMap<Integer, ItemStack> slots = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == material) {
                slots.put(i, items[i]);
            }
        }
        return slots;
    }

    @Override
    public int first(Material material) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == material) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int first(ItemStack item) {
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < items.length; i++) {
            if (item.equals(items[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void remove(Material material) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == material) {
                clear(i);
            }
        }
    }

    @Override
    public void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].equals(item)) {
                clear(i);
            }
        }
    }

    @Override
    public void clear(int index) {
        setItem(index, null);
    }

    @Override
    public void clear() {
        for (int i = 0; i < getSize(); i++) {
            clear(i);
        }
    }

    @Override
    public ListIterator<ItemStack> iterator() {
        // The iterator runs over a copied array, so its set() changes only that copy and not the
        // slots, unlike CraftBukkit's inventory iterator, which writes through to the inventory.
        return Arrays.asList(getContents()).listIterator();
    }

    /** "'title' (size): slot=MATERIAL:data xN 'display name', ..." — the non-empty slots. */
    public String describe() {
        StringBuilder sb = new StringBuilder("'").append(title).append("' (").append(getSize()).append(")");
        String sep = ": ";
        for (int i = 0; i < getSize(); i++) {
            if (getItem(i) != null) {
                sb.append(sep).append(i).append('=').append(describe(getItem(i)));
                sep = ", ";
            }
        }
        return sb.toString();
    }

    /** "MATERIAL:data xN 'display name' glow" (the name only when the item has one, glow when it glows). */
    public static String describe(ItemStack item) {
        if (item == null) {
            return "AIR:0 x0";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(item.getType() == null ? String.valueOf(item.getTypeId()) : item.getType().name());
        sb.append(':').append(item.getDurability()).append(" x").append(item.getAmount());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) {
                sb.append(" '").append(meta.getDisplayName()).append('\'');
            }
        }
        if (item instanceof CraftItemStack && ((CraftItemStack) item).isGlowing()) {
            sb.append(" glow");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "CraftInventory" + describe();
    }
}
