/*
 * Ties a paged menu to one player and opens its pages for that player, with the inherited 1-based
 * currentPage tracking which entry of the 0-based pages list is shown.
 */
package me.welmetec.skywars.commons.player;

import me.welmetec.skywars.PagedMenu;

import org.bukkit.entity.Player;

public class PagedPlayerMenu extends PagedMenu
{
    protected Player player;

    private PagedPlayerMenu(Player player, String name)
    {
        this(player, name, 1);
    }

    public PagedPlayerMenu(Player player, String name, int rows)
    {
        super(name, rows);

        this.player = player;
    }

    public final void open()
    {
        // Shows the page at index 0 without touching currentPage.
        this.player.openInventory(this.pages.get(0).getInventory());
    }

    /**
     * currentPage counts from 1 while pages is indexed from 0, hence the -1; going back from page
     * 1 does nothing.
     */
    public final void openPrevious()
    {
        if (this.currentPage == 1) {
            return;
        }

        this.currentPage -= 1;

        this.player.openInventory(this.pages.get(this.currentPage - 1).getInventory());
    }

    public final void openNext()
    {
        // With 3 pages, currentPage 3 stops here, while currentPage 2 becomes 3 and opens
        // pages.get(2).
        if (this.currentPage + 1 > this.pages.size()) {
            return;
        }

        this.currentPage += 1;

        this.player.openInventory(this.pages.get(this.currentPage - 1).getInventory());
    }
}
