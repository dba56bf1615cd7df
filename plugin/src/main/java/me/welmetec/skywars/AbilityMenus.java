/*
 * Builds the menus for buying one ability and handles clicks in them with one shared listener.
 * Either open method stores the Ability on the player as CONFIRM_ABILITY metadata. The listener
 * picks the menu by inventory title, reads the ability back, and on a paid choice takes coins or
 * cash and adds the ability to the account's progress. Purchases and back buttons reopen
 * AbilityShopMenu for the ability's team flag, and quitting or being kicked clears the metadata.
 */
package me.welmetec.skywars;

import java.text.DecimalFormat;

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

public final class AbilityMenus {

	/**
	 * Created and registered on the first menu opened, then reused by both open methods.
	 */
	private static AbilityMenuListener abilityListener;
	/**
	 * Shared number format. Any commas it produces are replaced by dots when prices are shown, so
	 * 2500 reads 2.500.
	 */
	private static DecimalFormat priceFormat = new DecimalFormat("#,###");
	
	public static void openAbilityPurchaseMenu(Account account, Ability ability) {
		Player player;
		if((player = account.getPlayer()) == null) return;
		if(AbilityMenus.abilityListener==null) {
			AbilityMenus.abilityListener = new AbilityMenuListener();
			Bukkit.getPluginManager().registerEvents(AbilityMenus.abilityListener, SkyWars.getInstance());
		}
		// Overwrites any earlier pending ability, so the listener acts on whichever ability was
		// stored last.
		player.setMetadata("CONFIRM_ABILITY", new FixedMetadataValue(SkyWars.getInstance(), ability));
		Inventory inv = Bukkit.createInventory(null, 45, Language.abilitiesshop$select_type);
		inv.setItem(13, ability.getIconBuy());
		// Slot 20 is the coin option and slot 24 the cash option, and the listener charges the
		// player on those same slots.
		inv.setItem(20, ItemSerializer.deserialize(Language.abilitiesshop$item$coins.replace("{coins}", AbilityMenus.priceFormat.format(ability.getPrice()).replace(",", "."))));
		// the cash price is the coin price divided by 100
		inv.setItem(24, ItemSerializer.deserialize(Language.abilitiesshop$item$cash.replace("{cash}", AbilityMenus.priceFormat.format(ability.getPrice()/100).replace(",", "."))));
		// The back button in slot 40 returns to the shop for the ability's team flag.
		inv.setItem(40, ItemSerializer.deserialize(Language.options$back_item));
		player.openInventory(inv);
	}
	
	public static void openAbilityConfirmMenu(Account account, Ability ability) {
		Player player;
		if((player = account.getPlayer()) == null) return;
		if(abilityListener==null) {
			abilityListener = new AbilityMenuListener();
			Bukkit.getPluginManager().registerEvents(abilityListener, SkyWars.getInstance());
		}
		player.setMetadata("CONFIRM_ABILITY", new FixedMetadataValue(SkyWars.getInstance(), ability));
		// A coin-only confirmation menu of 36 slots, with confirm at 20 and reject at 24.
		Inventory inv = Bukkit.createInventory(null, 36, Language.abilitiesshop$confirm);
		inv.setItem(13, ability.getIconBuy());
		inv.setItem(20, ItemSerializer.deserialize(Language.abilitiesshop$item$confirm));
		inv.setItem(24, ItemSerializer.deserialize(Language.abilitiesshop$item$reject));
		player.openInventory(inv);
	}
	
	public static final class AbilityMenuListener implements Listener {
		
		@EventHandler
		private static void onPlayerQuit(PlayerQuitEvent evt) {
			Player p = evt.getPlayer();
			if(p.hasMetadata("CONFIRM_ABILITY")) {
				p.removeMetadata("CONFIRM_ABILITY", SkyWars.getInstance());
			}
		}
		
		@EventHandler(priority = EventPriority.MONITOR)
		private static void onPlayerKick(PlayerKickEvent evt) {
			// MONITOR priority together with the cancel check means only kicks that actually
			// happen clear the pending ability.
			if(evt.isCancelled()) return;
			Player p = evt.getPlayer();
			if(p.hasMetadata("CONFIRM_ABILITY")) {
				p.removeMetadata("CONFIRM_ABILITY", SkyWars.getInstance());
			}
		}
		
		@SuppressWarnings("deprecation")
		@EventHandler
		private static void onInventoryClick(InventoryClickEvent evt) {
			if(evt.getWhoClicked() instanceof Player) {
				Player player = (Player) evt.getWhoClicked();
				Inventory inv = evt.getInventory();
				ItemStack item = evt.getCurrentItem();
				// A missing account means the click can't be charged to anyone, so the player is
				// kicked and told to rejoin.
				Account account = SkyWars.getArenaManager().getAccount(player);
				if(account==null) {
					player.closeInventory();
					player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
					return;
				}
				// Both menus cancel every click while they are open, so items are never moved,
				// even in the player's own inventory.
				if(inv.getTitle().equals(Language.abilitiesshop$confirm)) {
					evt.setCancelled(true);
					if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && item != null && item.getType() != Material.AIR) {
						if(!player.hasMetadata("CONFIRM_ABILITY")) {
							player.closeInventory();
							return;
						}
						// The stored value is null-checked below, and when it is null the reject
						// and back slots fall back to the solo shop (false).
						Ability ability = (Ability) player.getMetadata("CONFIRM_ABILITY").get(0).value();
						if(evt.getSlot() == 24) {
							new AbilityShopMenu(account, (ability!=null?ability.isTeam():false));
							return;
						}else 
						if(evt.getSlot() == 20 && ability != null) {
							// On this menu an unaffordable confirm still returns to the shop, but
							// nothing is charged or added.
							if(account.getCoins() >= ability.getPrice()) {
								account.addCoins(- ability.getPrice());
								account.getAbilityProgress().addAbility(ability.isTeam(), ability.getId());
								player.sendMessage(Language.abilitiesshop$buy.replace("{ability}", ability.getName()));
								new AbilityShopMenu(account, ability.isTeam());
								return;
							}
							new AbilityShopMenu(account, ability.isTeam());
							return;
						}
					}
				}else if(inv.getTitle().equals(Language.abilitiesshop$select_type)) {
					evt.setCancelled(true);
					if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv) && item != null && item.getType() != Material.AIR) {
						if(!player.hasMetadata("CONFIRM_ABILITY")) {
							player.closeInventory();
							return;
						}
						Ability ability = (Ability) player.getMetadata("CONFIRM_ABILITY").get(0).value();
						if(evt.getSlot() == 40) {
							new AbilityShopMenu(account, (ability!=null?ability.isTeam():false));
							return;
						}else 
						if(evt.getSlot() == 20) {
							if(ability != null && account.getCoins() >= ability.getPrice()) {
								account.addCoins(- ability.getPrice());
								account.getAbilityProgress().addAbility(ability.isTeam(), ability.getId());
								player.sendMessage(Language.abilitiesshop$buy.replace("{ability}", ability.getName()));
								new AbilityShopMenu(account, ability.isTeam());
								return;
							}
						}else 
						if(evt.getSlot() == 24) {
							// The cash price is the coin price divided with integer division, so
							// 250 coins costs 2 cash, and the check and the removal use the same
							// value.
							if(ability != null && Cash.getCash(player) >= ability.getPrice()/100) {
								Cash.removeCash(player, ability.getPrice()/100);
								account.getAbilityProgress().addAbility(ability.isTeam(), ability.getId());
								player.sendMessage(Language.abilitiesshop$buy.replace("{ability}", ability.getName()));
								new AbilityShopMenu(account, ability.isTeam());
								return;
							}
						}
					}
				}
			}
		}
		
	}
	
}
