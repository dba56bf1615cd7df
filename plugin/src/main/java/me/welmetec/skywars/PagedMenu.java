/*
 * Splits a list of items across as many inventory pages as needed, with navigation items linking
 * neighbouring pages. Slots recorded in fixedItems are taken out of each page's content slots and
 * either hold a fixed item or stay empty. They also reduce the per-page capacity used by
 * splitIntoPages. setItems rebuilds all pages when the item count changes and otherwise refills
 * the existing ones, so pages exist only after its first call.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.welmetec.skywars.commons.player.Menu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PagedMenu {
   private int rows;
   private String name;
   /**
    * Holds the 1-based page used by getCurrentInventory. This class never changes it; PlayerMenu
    * steps it.
    */
   protected int currentPage;
   protected List<Menu> pages;
   private Map<Menu, Integer> pageNumbers;
   private Map<Integer, ItemStack> fixedItems;
   /**
    * Holds the slots for the previous-page and next-page items. The defaults are the first and
    * last slot of the sixth row, and -1 turns either item off.
    */
   public int previousPage;
   public int nextPage;
   /**
    * Stores the item count of the last rebuild. It starts at -1 so the first setItems always
    * builds pages.
    */
   private int lastItemCount;

   private PagedMenu(String name) {
      this(name, 1);
   }

   public PagedMenu(String name, int rows) {
      this.currentPage = 1;
      this.pages = new ArrayList<>();
      this.pageNumbers = new HashMap<>();
      this.fixedItems = new HashMap<>();
      this.previousPage = 45;
      this.nextPage = 53;
      this.lastItemCount = -1;
      // Rows are clamped to 1..6; e.g. 0 becomes 1 and 8 becomes 6.
      this.rows = rows > 6 ? 6 : (rows <= 0 ? 1 : rows);
      this.name = name;
   }

   private void openFirstPage(Player player) {
      player.openInventory(this.pages.get(0).getInventory());
   }

   private void openPrevious(Player player, Inventory inv) {
      int page;
      // Page 1 has no previous page. Otherwise page n opens list index n - 2, which is page n - 1,
      // and an unknown inventory counts as page 1.
      if ((page = this.pageNumbers.get(this.findPage(inv))) == 1) {
         ;
      } else {
         player.openInventory(this.pages.get(page - 2).getInventory());
      }
   }

   private void openNext(Player player, Inventory inv) {
      int page;
      // Page n opens index n, which is page n + 1; past the last page nothing happens.
      if ((page = this.pageNumbers.get(this.findPage(inv)) + 1) > this.pages.size()) {
         ;
      } else {
         player.openInventory(this.pages.get(page - 1).getInventory());
      }
   }

   // every slot not listed is kept out of the paged content
   public final void onlySlots(Integer... slots) {
      List<Integer> list = Arrays.asList(slots);

      // Marks every slot from 0 to rows*9-1 that isn't listed as fixed with no item.
      for(int i = 0; i < this.rows * 9; ++i) {
         if (!list.contains(i)) {
            this.fixedItems.put(i, null);
         }
      }

   }

   private void reserveSlotList(List<Integer> slots) {
      for(int slot = 0; slot < this.rows * 9; ++slot) {
         if (!slots.contains(slot)) {
            this.fixedItems.put(slot, null);
         }
      }
   }

   /**
    * Reserves the given slots with no item, so they stay empty.
    */
   private void clearSlots(int... slots) {
      this.removeSlotsWith(null, slots);
   }

   /**
    * A later call overwrites the item stored for a slot, and a null item only reserves the slot.
    */
   public final void removeSlotsWith(ItemStack item, int... slots) {
      int[] slotArray;
      int length = (slotArray = slots).length;

      for(int i = 0; i < length; ++i) {
         int slot = slotArray[i];
         this.fixedItems.put(slot, item);
      }

   }

   public final void setItems(List<ItemStack> items) {
      // When the count is unchanged, the page layout and navigation items are kept and only each
      // page's content slots are refilled.
      if (items.size() == this.lastItemCount) {
         List splitItems;
         if ((splitItems = this.splitIntoPages(items)).isEmpty()) {
            splitItems.add(new ArrayList());
         }

         for(int i = 0; i < splitItems.size(); ++i) {
            Menu pageMenu;
            (pageMenu = this.pages.get(i)).setItems((List)splitItems.get(i));
         }

      } else {
         // Viewers are copied first so that closing an inventory doesn't change the viewer list
         // while it is being walked.
         this.pages.forEach((pageMenu) -> new ArrayList<>(pageMenu.getInventory().getViewers()).forEach((viewer) -> viewer.closeInventory()));
         this.pages.clear();
         this.pageNumbers.clear();
         this.lastItemCount = items.size();
         List<List<ItemStack>> splitted;
         // An empty item list still produces one empty page, so pages.get(0) exists.
         if ((splitted = this.splitIntoPages(items)).isEmpty()) {
            splitted.add(new ArrayList());
         }

         for(int i = 0; i < splitted.size(); ++i) {
            List<ItemStack> list = splitted.get(i);
            Menu menu = new Menu(this.name, this.rows);

            // Fixed slots are applied only when pages are built. removeSlotsWith calls made later do not
            // reach existing pages until the item count changes.
            for(Map.Entry<Integer, ItemStack> entry : this.fixedItems.entrySet()) {
               menu.getSlots().remove(entry.getKey());
               if (entry.getValue() != null) {
                  menu.setItem(entry.getKey(), entry.getValue());
               }
            }

            menu.setItems(list);
            // Navigation items appear only when there are two or more pages, and {page} is the
            // target page number. E.g. on page 2 of three (i = 1), the previous item shows 1 and
            // the next item shows 3.
            if (splitted.size() > 1) {
               if (i > 0 && this.previousPage != -1) {
                  menu.setItem(this.previousPage, ItemSerializer.deserialize(Language.options$page_item.replace("{page}", String.valueOf(i))));
               }

               if (i + 1 != splitted.size() && this.nextPage != -1) {
                  menu.setItem(this.nextPage, ItemSerializer.deserialize(Language.options$page_item.replace("{page}", String.valueOf(i + 2))));
               }
            }

            this.pages.add(menu);
            // Maps the page back to its number so openPrevious and openNext can find it.
            this.pageNumbers.put(menu, i + 1);
         }

      }
   }

   private void updateItems(List<ItemStack> items) {
      List<List<ItemStack>> splitted;
      if ((splitted = this.splitIntoPages(items)).isEmpty()) {
         splitted.add(new ArrayList());
      }

      for(int i = 0; i < splitted.size(); ++i) {
         Menu pageMenu;
         (pageMenu = this.pages.get(i)).setItems(splitted.get(i));
      }

   }

   /**
    * Compares inventories with equals, and an inventory that matches no page falls back to the
    * first page.
    */
   private Menu findPage(Inventory inv) {
      Iterator iterator = this.pages.iterator();

      Menu menu;
      do {
         if (!iterator.hasNext()) {
            return this.pages.get(0);
         }
      } while (!(menu = (Menu)iterator.next()).getInventory().equals(inv));

      return menu;
   }

   public final Inventory getCurrentInventory() {
      return this.pages.get(this.currentPage - 1).getInventory();
   }

   /**
    * Per-page capacity is rows * 9 minus the number of fixed slots. E.g. 6 rows with 9 fixed slots
    * hold 45 items, so 100 items split into 45, 45 and 10, while an empty list gives no pages. The
    * capacity is used as a divisor, so it must be positive.
    */
   private List<List<ItemStack>> splitIntoPages(List<ItemStack> items) {
      List<List<ItemStack>> list = new ArrayList<>();
      List<ItemStack> toadd = new ArrayList<>();
      int size = 1;

      while(size - 1 < items.size()) {
         toadd.add(items.get(size - 1));
         if (size % (this.rows * 9 - this.fixedItems.size()) == 0) {
            list.add(toadd);
            toadd = new ArrayList<>();
         }

         if (size != items.size()) {
            ++size;
         } else {
            // Adds the last partial page here. A full last page was already added by the modulo
            // check, so it isn't added twice.
            if (!toadd.isEmpty()) {
               list.add(toadd);
            }
            break;
         }
      }

      return list;
   }

   /**
    * Leaves the lists and maps null, so only the name-and-rows constructor gives a usable menu.
    */
   public PagedMenu() {
   }

   /**
    * Handles the party kick command. It checks the arguments, that the sender is in a party and
    * leads it, and that the target is online by exact name and isn't the sender. The target is
    * removed only when their party equals the sender's, and the removal is then broadcast to the
    * party.
    */
   public static void kickCommand(Player player, String[] args) {
      if (args.length == 0) {
         player.sendMessage("§cUtilize /party excluir <jogador>.");
      }
      else {
         Party party;
         if ((party = Party.getParty(player)) == null) {
            player.sendMessage("§cVocê não pertence a uma Party.");
         } else if (!party.isLeader(player)) {
            player.sendMessage("§cApenas o líder da party pode excluir jogadores.");
         } else {
            Player target;
            if ((target = Bukkit.getPlayerExact(args[0])) == null) {
               player.sendMessage("§cEste usuário não existe.");
            } else if (target.equals(player)) {
               player.sendMessage("§cVocê não pode excluir você mesmo da party.");
            } else {
               Party targetParty;
               if ((targetParty = Party.getParty(target)) != null && targetParty.equals(party)) {
                  party.removeMember(target);
                  party.broadcast(BoxPack.replacePlayer(target, "§d[Party] §aO jogador {coloredName} §afoi expulso da Party."));
               } else {
                  player.sendMessage("Este usuário não está em sua party.");
               }
            }
         }
      }
   }
}
