/*
 * Binds a paged menu to one player and moves that player between pages, keeping currentPage in
 * step.
 */
package me.welmetec.skywars;

import org.bukkit.entity.Player;

public class PlayerMenu extends PagedMenu {
   protected Player player;

   private PlayerMenu(Player player, String name) {
      this(player, name, 1);
   }

   public PlayerMenu(Player player, String name, int rows) {
      super(name, rows);
      this.player = player;
   }

   /**
    * setItems must have built the pages first, or there is no first page to open.
    */
   public final void open() {
      this.player.openInventory(this.pages.get(0).getInventory());
   }

   /**
    * Stops at page 1; otherwise it steps back and opens list index currentPage - 1.
    */
   public final void previousPage() {
      if (this.currentPage == 1) {
         ;
      } else {
         --this.currentPage;
         this.player.openInventory(this.pages.get(this.currentPage - 1).getInventory());
      }
   }

   public final void nextPage() {
      if (this.currentPage + 1 > this.pages.size()) {
         ;
      } else {
         ++this.currentPage;
         this.player.openInventory(this.pages.get(this.currentPage - 1).getInventory());
      }
   }
}
