/*
 * Builds the two ability purchase menus and handles their clicks through one shared listener. Both
 * open methods store the ability on the player as CONFIRM_ABILITY metadata and register the
 * listener the first time either one is called. The listener finds the menu by its title, reads
 * the ability back from the metadata, and charges coins or cash before reopening the GemShopMenu
 * for the ability's team or solo side. The metadata is removed when the player quits or is kicked.
 */
package me.welmetec.skywars;

import java.text.DecimalFormat;

import me.welmetec.cash.Cash;
import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Account;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public final class AbilityPurchaseMenus {
    /**
     * Created and registered by whichever open method runs first, so the static handlers are
     * registered once and not per menu.
     */
    private static AbilityConfirmListener listener;
    /**
     * Groups thousands with the default locale's separators; the caller then turns commas into
     * dots.
     */
    private static DecimalFormat formatter = new DecimalFormat("#,###");
    
    /**
     * Opens a 45-slot menu with the ability icon at 13, coins at 20, cash at 24 and back at 40.
     * Does nothing when the account has no online player.
     */
    public static void openSelectType(Account account, Ability ability) {
        final Player player;
        if ((player = account.getPlayer())==null) {
            return;
        }
        if (listener == null) {
            listener = new AbilityConfirmListener();
            Bukkit.getPluginManager().registerEvents(listener, SkyWars.getInstance());
        }
        // The ability being bought is kept on the player until the menu is used
        player.setMetadata("CONFIRM_ABILITY", new FixedMetadataValue(SkyWars.getInstance(), ability));
        final Inventory inv;
        (inv = Bukkit.createInventory(null,45,Language.abilitiesshop$select_type)).setItem(13,ability.getIconBuy());
        // Example: with comma grouping, a price of 1234567 formats as 1,234,567 and is shown as
        // 1.234.567.
        inv.setItem(20,ItemSerializer.deserialize(Language.abilitiesshop$item$coins.replace("{coins}",formatter.format(ability.getPrice()).replace(",","."))));
        // A cash price of zero or below shows the cash_0 item with no price, and the click handler
        // refuses cash payment in that case.
        if (ability.getCash()>0)
            inv.setItem(24,ItemSerializer.deserialize(Language.abilitiesshop$item$cash.replace("{cash}",formatter.format(ability.getCash()).replace(",","."))));
        else inv.setItem(24,ItemSerializer.deserialize(Language.abilitiesshop$item$cash_0));
        inv.setItem(40,ItemSerializer.deserialize(Language.options$back_item));
        player.openInventory(inv);
    }
    
    /**
     * Opens the 36-slot coin-only confirmation, with the icon at 13, confirm at 20 and reject at
     * 24. Like openSelectType, it replaces any ability already stored on the player.
     */
    public static void openConfirm(Account account, Ability ability) {
        final Player player;
        if ((player = account.getPlayer())==null) {
            return;
        }
        if (listener == null) {
            listener = new AbilityConfirmListener();
            Bukkit.getPluginManager().registerEvents(listener, SkyWars.getInstance());
        }
        player.setMetadata("CONFIRM_ABILITY", new FixedMetadataValue(SkyWars.getInstance(), ability));
        final Inventory inv;
        (inv = Bukkit.createInventory(null,36,Language.abilitiesshop$confirm)).setItem(13,ability.getIconBuy());
        inv.setItem(20,ItemSerializer.deserialize(Language.abilitiesshop$item$confirm));
        inv.setItem(24,ItemSerializer.deserialize(Language.abilitiesshop$item$reject));
        player.openInventory(inv);
    }
    
    public static final class AbilityConfirmListener implements Listener {
        @EventHandler
        private static void onPlayerQuit(PlayerQuitEvent evt) {
            final Player player;
            if ((player = evt.getPlayer()).hasMetadata("CONFIRM_ABILITY")) {
                player.removeMetadata("CONFIRM_ABILITY", SkyWars.getInstance());
            }
        }
        /**
         * Runs at MONITOR so it sees the final cancelled state, because a cancelled kick leaves
         * the player online with the pending ability still stored.
         */
        @EventHandler(priority= EventPriority.MONITOR)
        private static void onPlayerKick(PlayerKickEvent evt) {
            if (evt.isCancelled()) {
                return;
            }
            final Player player;
            if ((player = evt.getPlayer()).hasMetadata("CONFIRM_ABILITY")) {
                player.removeMetadata("CONFIRM_ABILITY", SkyWars.getInstance());
            }
        }
        /**
         * Menus are matched by inventory title, so any inventory with one of these titles is
         * handled here. A player with no account is kicked on any click, before any title check.
         */
        @EventHandler
        private static void onInventoryClick(InventoryClickEvent evt) {
            if (evt.getWhoClicked() instanceof Player) {
                Player player = (Player)evt.getWhoClicked();
                Inventory inv = evt.getInventory();
                ItemStack item = evt.getCurrentItem();
                Ability ability;
                Account account;
                if ((account = SkyWars.getAccountManager().getAccount(player)) == null) {
                    player.closeInventory();
                    player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
                    return;
                }
                // Every click in this menu is cancelled, but only clicks on a non-empty slot of
                // the top inventory do anything.
                if (inv.getTitle().equals(Language.abilitiesshop$confirm)) {
                    evt.setCancelled(true);
                    if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && item != null && item.getType()!=Material.AIR) {
                        // Without stored metadata there is no ability to buy, so the menu is
                        // closed.
                        if (!player.hasMetadata("CONFIRM_ABILITY")) {
                            player.closeInventory();
                            return;
                        }
                        ability = (Ability)player.getMetadata("CONFIRM_ABILITY").get(0).value();
                        // Reject returns to the shop, falling back to the solo side if the stored
                        // ability is null.
                        if (evt.getSlot()==24) {
                            new GemShopMenu(account, ability!=null?ability.isTeam():false);
                            return;
                        }
                        if (evt.getSlot()==20&&ability!=null) {
                            // With too few coins the player goes back to the shop and nothing is
                            // charged.
                            if (account.getCoins() < ability.getPrice()) {
                                new GemShopMenu(account, ability.isTeam());
                                return;
                            }
                            // Coins are taken before the ability is stored; for example, buying a
                            // 300-coin ability with 500 coins leaves 200.
                            account.addCoins(-ability.getPrice());
                            account.getAbilityStorage().addAbility(ability.isTeam(), ability.getId());
                            player.sendMessage(Language.abilitiesshop$buy.replace("{ability}", ability.getName()));
                            new GemShopMenu(account, ability.isTeam());
                        }
                    }
                } else if (inv.getTitle().equals(Language.abilitiesshop$select_type)) {
                    evt.setCancelled(true);
                    if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && item != null && item.getType()!=Material.AIR) {
                        if (!player.hasMetadata("CONFIRM_ABILITY")) {
                            player.closeInventory();
                            return;
                        }
                        ability = (Ability)player.getMetadata("CONFIRM_ABILITY").get(0).value();
                        if (evt.getSlot()==40) {
                            new GemShopMenu(account, ability!=null?ability.isTeam():false);
                        } else if (evt.getSlot()==20) {
                            // If the player cannot afford it, the coin option does nothing and the
                            // menu stays open.
                            if (ability != null && account.getCoins() >= ability.getPrice()) {
                                account.addCoins(-ability.getPrice());
                                account.getAbilityStorage().addAbility(ability.isTeam(), ability.getId());
                                player.sendMessage(Language.abilitiesshop$buy.replace("{ability}", ability.getName()));
                                new GemShopMenu(account, ability.isTeam());
                            }
                        } else if (evt.getSlot()==24) {
                            // Cash is checked against the Cash balance, not the account, and only
                            // abilities with a positive cash price can be bought this way.
                            if (ability != null && ability.getCash()>0 && Cash.getCash(player) >= ability.getCash()) {
                                Cash.removeCash(player, ability.getCash());
                                account.getAbilityStorage().addAbility(ability.isTeam(), ability.getId());
                                player.sendMessage(Language.abilitiesshop$buy.replace("{ability}", ability.getName()));
                                new GemShopMenu(account, ability.isTeam());
                            }
                        }
                    }
                }
            }
        }
    }
}
