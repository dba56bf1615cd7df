/*
 * Holds an id and data pair and builds the 36-slot mystery box menu for an account. The first call
 * registers one shared MenuListener. The menu then gets the three packs in slots 11, 13 and 15, a
 * back item in 30 and an info item in 31, and opens for the player.
 */
package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class MysteryBoxMenu {
    private int  id;
    private byte data;
    
    public MysteryBoxMenu(final int id, final byte data) {
        this.id   = id;
        this.data = data;
    }
    
    public final int   getId() {
        return this.id;
    }
    
    public final byte getData() {
        return this.data;
    }

    /**
     * The no-argument constructor leaves id and data at 0.
     */
    public MysteryBoxMenu() {}

    public static void openMysteryBoxMenu(final Account account) {
        final Player player = account.getPlayer();
        // An account with no player returns with no menu.
        if (player == null)
            return;
        
        // The static field guards registration, so the listener is registered with the plugin
        // manager only on the first call.
        if (listener == null) {
            listener = new MenuListener();
            Bukkit.getPluginManager().registerEvents(listener, SkyWars.getInstance());
        } final Inventory inv = Bukkit.createInventory(null, 36, Language.mysterybox$menucraft);
        // {state} becomes need_frags only when the price is above the fragments. With price 100,
        // 100 fragments shows can and 99 shows need_frags.
        inv.setItem(11, ItemSerializer.deserialize(Language.mysterybox$item$pack1.replace("{state}", (BoxType.firstPack.getPrice() > account.getFragments() ?
                Language.mysterybox$craft$need_frags : Language.mysterybox$craft$can))));
        inv.setItem(13, ItemSerializer.deserialize(Language.mysterybox$item$pack2.replace("{state}", (BoxType.secondPack.getPrice() > account.getFragments() ?
                Language.mysterybox$craft$need_frags : Language.mysterybox$craft$can))));
        inv.setItem(15, ItemSerializer.deserialize(Language.mysterybox$item$pack3.replace("{state}", (BoxType.thirdPack.getPrice() > account.getFragments() ?
                Language.mysterybox$craft$need_frags : Language.mysterybox$craft$can))));
        inv.setItem(30, ItemSerializer.deserialize(Language.options$back_item));
        inv.setItem(31, ItemSerializer.deserialize(Language.mysterybox$item$info.replace("{frags}", account.getFragmentsText())
                .replace("{lastItems}", account.getBoxHistory().getLastItemsDisplay())
                .replace("{boxies}",    account.getBoxHistory().getBoxCountText())));
        player.openInventory(inv);
    }
    
    /**
     * Null until the first menu is opened.
     */
    static MenuListener listener;
}
