/*
 * Builds the three chest menus for buying or levelling one kit, and handles clicks in them through
 * one shared listener. Each open method stores the chosen Kit on the player as CONFIRM_KIT
 * metadata. The listener tells the menus apart by inventory title, reads that metadata back, and
 * charges coins or cash before it unlocks or upgrades the kit. Successful purchases and back
 * buttons open a new KitShopMenu, and the metadata is dropped when the player quits or is kicked.
 */
package me.welmetec.skywars;

import java.text.DecimalFormat;
import java.util.Map;

import me.welmetec.cash.Cash;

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

public final class KitMenus {

	/**
	 * Created and registered with the plugin manager the first time any open method runs, then
	 * reused, so the handlers are added only once.
	 */
	private static KitMenuListener kitListener;
	/**
	 * Prices are grouped by thousands, and any commas are then swapped for dots, so 12500 is shown
	 * as 12.500.
	 */
	private static DecimalFormat priceFormat = new DecimalFormat("#,###");
	
	public static void openKitPurchaseMenu(Account account, Kit kit) {
		Player player;
		// Without an online player there is nothing to show, so no metadata is set and no menu
		// opens.
		if((player = account.getPlayer()) == null) return;
		if(KitMenus.kitListener==null) {
			KitMenus.kitListener = new KitMenuListener();
			Bukkit.getPluginManager().registerEvents(KitMenus.kitListener, SkyWars.getInstance());
		}
		// The click handler reads this value back to learn which kit the menu is for, and opening
		// another kit menu overwrites it.
		player.setMetadata("CONFIRM_KIT", new FixedMetadataValue(SkyWars.getInstance(), kit));
		Inventory inv = Bukkit.createInventory(null, 45, Language.kitsshop$select_type);
		inv.setItem(13, kit.getIconBuy());
		// Slot 20 is the coin option at the first level's price, and slot 24 below is the cash
		// option. The cash price uses integer division, so 12500 coins costs 125 cash and 150
		// coins costs 1.
		inv.setItem(20, ItemParser.parse(Language.kitsshop$item$coins.replace("{coins}", priceFormat.format(kit.getLevel(1).getPrice()).replace(",", "."))));
		// the cash price is the coin price of the first level divided by 100
		inv.setItem(24, ItemParser.parse(Language.kitsshop$item$cash.replace("{cash}", priceFormat.format(kit.getLevel(1).getPrice()/100).replace(",", "."))));
		inv.setItem(40, ItemParser.parse(Language.options$back_item));
		player.openInventory(inv);
	}
	
	public static void openKitConfirmMenu(Account account, Kit kit) {
		Player player;
		if((player = account.getPlayer()) == null) return;
		if(kitListener==null) {
			kitListener = new KitMenuListener();
			Bukkit.getPluginManager().registerEvents(kitListener, SkyWars.getInstance());
		}
		player.setMetadata("CONFIRM_KIT", new FixedMetadataValue(SkyWars.getInstance(), kit));
		// This confirm menu offers only a coin purchase: slot 20 confirms and slot 24 rejects,
		// which are the slots the listener checks.
		Inventory inv = Bukkit.createInventory(null, 36, Language.kitsshop$confirm);
		inv.setItem(13, kit.getIconBuy());
		inv.setItem(20, ItemParser.parse(Language.kitsshop$item$confirm));
		inv.setItem(24, ItemParser.parse(Language.kitsshop$item$reject));
		player.openInventory(inv);
	}
	
	public static void openKitLevelMenu(Account account, Kit kit) {
		Player player;
		if((player = account.getPlayer()) == null) return;
		if(KitMenus.kitListener==null) {
			KitMenus.kitListener = new KitMenuListener();
			Bukkit.getPluginManager().registerEvents(KitMenus.kitListener, SkyWars.getInstance());
		}
		player.setMetadata("CONFIRM_KIT", new FixedMetadataValue(SkyWars.getInstance(), kit));
		Inventory inv = Bukkit.createInventory(null, 27, Language.kitsshop$leveling.replace("{kit}", kit.getName()));
		// current is the level of this kit the player owns, and every level at or below it is
		// drawn as owned.
		int index = 0, current = account.getKitData().getKitLevel(kit.isTeam(), kit.getId()+"");
		for(Map.Entry<Integer, KitLevel> entry : kit.asMap().entrySet()) {
			KitLevel kl = entry.getValue();
			String color = "&c";
			if(current >= entry.getKey()) {
				color = "&a";
			}
			// Owned levels become green panes (data 5) with their normal description, and the
			// others become red panes (data 14) with the purchase description. The listener relies
			// on data 14 to spot a buyable pane. Panes fill slots from 0 in the order asMap
			// returns its entries.
			inv.setItem(index++, ItemParser.parse("STAINED_GLASS_PANE:"+(current >= entry.getKey() ? 5 : 14)+" : 1 : display="+color+kl.getName()+" : lore="+(color.equals("&a") ? kl.getDesc(): kl.getDescBuy())));
		}
		inv.setItem(22, ItemParser.parse(Language.options$back_item));
		player.openInventory(inv);
	}
	
	public static final class KitMenuListener implements Listener {
		
		@EventHandler
		private static void onPlayerQuit(PlayerQuitEvent evt) {
			Player p = evt.getPlayer();
			if(p.hasMetadata("CONFIRM_KIT")) {
				p.removeMetadata("CONFIRM_KIT", SkyWars.getInstance());
			}
		}
		
		@EventHandler(priority = EventPriority.MONITOR)
		private static void onPlayerKick(PlayerKickEvent evt) {
			// Runs last and only for kicks that go through, so a cancelled kick leaves the
			// metadata in place.
			if(evt.isCancelled()) return;
			Player p = evt.getPlayer();
			if(p.hasMetadata("CONFIRM_KIT")) {
				p.removeMetadata("CONFIRM_KIT", SkyWars.getInstance());
			}
		}
		
		@SuppressWarnings("deprecation")
		@EventHandler
		private static void onInventoryClick(InventoryClickEvent evt) {
			if(evt.getWhoClicked() instanceof Player) {
				Player player = (Player) evt.getWhoClicked();
				Inventory inv = evt.getInventory();
				ItemStack item = evt.getCurrentItem();
				// Every player click on the server reaches this handler. A player without an
				// account is kicked, because no purchase could be recorded for them.
				Account account = SkyWars.getArenaManager().getAccount(player);
				if(account==null) {
					player.closeInventory();
					player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
					return;
				}
				// While this menu is open every click is cancelled so items can't be taken, and
				// only clicks on non-empty slots of the top inventory are acted on.
				if(inv.getTitle().equals(Language.kitsshop$confirm)) {
					evt.setCancelled(true);
					if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && item != null && item.getType() != Material.AIR) {
						if(!player.hasMetadata("CONFIRM_KIT")) {
							player.closeInventory();
							return;
						}
						// The hasMetadata check above ensures the list is not empty, and its first
						// value is the Kit stored by the open method.
						Kit kit = (Kit) player.getMetadata("CONFIRM_KIT").get(0).value();
						if(evt.getSlot() == 24) {
							new KitShopMenu(account, (kit!=null?kit.isTeam():false));
							return;
						}else 
						if(evt.getSlot() == 20 && kit != null) {
							// The shop menu reopens whether or not the player can afford level 1.
							// Coins are taken and the kit unlocked only when they have enough.
							if(account.getCoins() >= kit.getLevel(1).getPrice()) {
								account.addCoins(- kit.getLevel(1).getPrice());
								account.getKitData().unlockKit(kit.isTeam(), kit.getId());
								player.sendMessage(Language.kitsshop$buy.replace("{kit}", kit.getName()));
								new KitShopMenu(account, kit.isTeam());
								return;
							}
							new KitShopMenu(account, kit.isTeam());
							return;
						}
					}
				}else if(inv.getTitle().startsWith(Language.kitsshop$leveling.replace("{kit}", ""))) {
					evt.setCancelled(true);
					if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && item != null && item.getType() != Material.AIR) {
						if(!player.hasMetadata("CONFIRM_KIT")) {
							player.closeInventory();
							return;
						}
						Kit kit = (Kit) player.getMetadata("CONFIRM_KIT").get(0).value();
						if(evt.getSlot() == 22) {
							new KitShopMenu(account, (kit!=null?kit.isTeam():false));
							return;
						}else 
						if(kit != null && item.getDurability() == 14) {
							int current = account.getKitData().getKitLevel(kit.isTeam(), kit.getId()+"");
							// only the next level after the current one can be bought
							if(current+1 != evt.getSlot()+1) {
								return;
							}
							// Slot n holds level n+1, so the check above passes only when the slot
							// equals current. For example, with current at 2 only slot 2 passes,
							// and level 3 is fetched and charged.
							KitLevel level = kit.getLevel(evt.getSlot()+1);
							if(level != null && account.getCoins() >= level.getPrice()) {
								account.addCoins(- level.getPrice());
								account.getKitData().upgradeKit(kit.isTeam(), kit.getId()+"");
								player.sendMessage(Language.kitsshop$buy_level.replace("{level}", level.getName()).replace("{kit}", kit.getName()));
								// Reopening the menu redraws the panes, so the newly bought level
								// now shows green.
								openKitLevelMenu(account, kit);
								return;
							}
						}
					}
				}else if(inv.getTitle().equals(Language.kitsshop$select_type)) {
					evt.setCancelled(true);
					if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && item != null && item.getType() != Material.AIR) {
						if(!player.hasMetadata("CONFIRM_KIT")) {
							player.closeInventory();
							return;
						}
						Kit kit = (Kit) player.getMetadata("CONFIRM_KIT").get(0).value();
						if(evt.getSlot() == 40) {
							new KitShopMenu(account, (kit!=null?kit.isTeam():false));
							return;
						}else 
						if(evt.getSlot() == 20) {
							// In this menu a failed coin or cash purchase leaves the menu open
							// instead of returning to the shop.
							if(kit != null && account.getCoins() >= kit.getLevel(1).getPrice()) {
								account.addCoins(- kit.getLevel(1).getPrice());
								account.getKitData().unlockKit(kit.isTeam(), kit.getId());
								player.sendMessage(Language.kitsshop$buy.replace("{kit}", kit.getName()));
								new KitShopMenu(account, kit.isTeam());
								return;
							}
						}else 
						if(evt.getSlot() == 24) {
							// Cash is checked and removed through the Cash plugin using the same
							// integer-divided price the menu displays.
							if(kit != null && Cash.getCash(player) >= kit.getLevel(1).getPrice()/100) {
								Cash.removeCash(player, kit.getLevel(1).getPrice()/100);
								account.getKitData().unlockKit(kit.isTeam(), kit.getId());
								player.sendMessage(Language.kitsshop$buy.replace("{kit}", kit.getName()));
								new KitShopMenu(account, kit.isTeam());
								return;
							}
						}
					}
				}
			}
		}
		
	}
	
}
