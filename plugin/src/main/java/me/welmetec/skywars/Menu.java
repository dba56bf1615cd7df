/*
 * Wraps a single Bukkit inventory together with a list of content slots that setItems fills in
 * order. The slot list starts with every index of the inventory. Callers holding it through
 * getSlots can take slots out so that setItems skips them.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Menu {
   private Inventory inventory;
   private List<Integer> slots = new ArrayList<>();
   private Map<Integer, Object> values = new HashMap<>();

   public Menu() {
      this("", 1);
   }

   private Menu(String title) {
      this(title, 1);
   }

   public Menu(String title, int rows) {
      // Rows from 1 to 6 give rows × 9 slots, and any other value falls back to one row; e.g. 0 or
      // 7 rows both give 9 slots.
      this.inventory = Bukkit.createInventory(null, rows <= 6 && rows > 0 ? rows * 9 : 9, title);

      for(int i = 0; i < this.inventory.getSize(); ++i) {
         this.slots.add(i);
      }

   }

   private void setValue(int slot, Object value) {
      this.values.put(slot, value);
   }

   public final void setItem(int slot, ItemStack item) {
      this.inventory.setItem(slot, item);
   }

   public final void setItems(List<ItemStack> items) {
      // Item i goes to the i-th entry of the slot list, not to slot i, and items past the list's
      // length are dropped. E.g. with slots [1,2,3] and four items, slots 1, 2 and 3 are filled
      // and the fourth item is ignored.
      for(int i = 0; i < this.slots.size() && i < items.size(); ++i) {
         ItemStack item = items.get(i);
         this.inventory.setItem(this.slots.get(i), item);
      }

   }

   private void remove(int slot) {
      ItemStack item;
      if ((item = this.getItem(slot)) != null) {
         // removeItem searches the whole inventory for a matching stack, not only this slot.
         this.inventory.removeItem(item);
      }
   }

   private void removeAll() {
      for(int slot = 0; slot < this.slots.size(); ++slot) {
         ItemStack item;
         if ((item = this.getItem(slot)) != null) {
            // Removes every stack equal to this slot's item, wherever it sits in the inventory.
            this.inventory.remove(this.inventory.getItem(slot));
         }
      }
   }

   private void clear() {
      this.inventory.clear();
   }

   private ItemStack getItem(int slot) {
      return this.inventory.getItem(slot);
   }

   private Object getValue(int slot) {
      return this.values.get(slot);
   }

   private ItemStack[] getContents() {
      return this.inventory.getContents();
   }

   public final Inventory getInventory() {
      return this.inventory;
   }

   public final List<Integer> getSlots() {
      return this.slots;
   }
}
