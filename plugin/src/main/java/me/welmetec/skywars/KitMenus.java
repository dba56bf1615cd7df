/*
 * Builds three kit-purchase inventories and handles their clicks in one shared listener: a
 * coin-or-cash choice, a coin confirmation, and level upgrades. Each open method stores the chosen
 * kit on the player as CONFIRM_KIT metadata, and the first call to any of them registers the
 * listener. The listener tells the menus apart by inventory title and reads the kit back from the
 * metadata. It then charges coins or cash, updates the account's kit storage and reopens the coin
 * shop or the level menu. The metadata is removed when the player quits or is kicked.
 */
package me.welmetec.skywars;

import java.text.DecimalFormat;
import java.util.Map;

import me.welmetec.cash.Cash;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.Kit;
import me.welmetec.skywars.commons.player.KitLevel;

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
	 * Created by the first open call and registered then. Later calls reuse it because the field
	 * is no longer null.
	 */
	private static KitMenuListener kitListener;
	public static void openTypeMenu(Account account, Kit kit){
		Player player;
		if ((player = account.getPlayer()) == null) return;
        if (kitListener == null) Bukkit.getPluginManager().registerEvents(kitListener = new KitMenuListener(), SkyWars.getInstance());
        // Replaces any kit left from an earlier menu, since the click handler reads only the first
        // metadata value.
        player.setMetadata("CONFIRM_KIT", new FixedMetadataValue(SkyWars.getInstance(), kit));
        Inventory inv = Bukkit.createInventory(null, 45, Language.kitsshop$select_type);
        inv.setItem(13, kit.getIconBuy());
        // Prices are formatted with digit grouping and the commas are turned into dots. In a
        // comma-grouping locale, 12500 becomes 12,500 and then 12.500.
        inv.setItem(20, ItemSerializer.deserialize(Language.kitsshop$item$coins.replace("{coins}", priceFormat.format(kit.getLevel(1).getPrice()).replace(",", "."))));
        // Slot 24 shows the cash price only when the kit has one. Otherwise a placeholder item
        // marks cash as unavailable.
        if(kit.getLevel(1).getCash() > 0) inv.setItem(24, ItemSerializer.deserialize(Language.kitsshop$item$cash.replace("{cash}", priceFormat.format(kit.getLevel(1).getCash()).replace(",", "."))));
        else inv.setItem(24, ItemSerializer.deserialize(Language.kitsshop$item$cash_0));
        inv.setItem(40, ItemSerializer.deserialize(Language.options$back_item));
        player.openInventory(inv);
	}
	public static void openConfirmMenu(Account account, Kit kit){
		Player player;
		if ((player = account.getPlayer()) == null) return;
        if (kitListener == null) Bukkit.getPluginManager().registerEvents(kitListener = new KitMenuListener(), SkyWars.getInstance());
        player.setMetadata("CONFIRM_KIT", new FixedMetadataValue(SkyWars.getInstance(), kit));
        Inventory inv = Bukkit.createInventory(null, 36, Language.kitsshop$confirm);
        inv.setItem(13, kit.getIconBuy());
        inv.setItem(20, ItemSerializer.deserialize(Language.kitsshop$item$confirm));
        inv.setItem(24, ItemSerializer.deserialize(Language.kitsshop$item$reject));
        player.openInventory(inv);
	}
	public static void openLevelMenu(Account account, Kit kit) {
		Player player;
		if ((player = account.getPlayer()) == null) return;
        if (kitListener == null) Bukkit.getPluginManager().registerEvents(kitListener = new KitMenuListener(), SkyWars.getInstance());
        player.setMetadata("CONFIRM_KIT", new FixedMetadataValue(SkyWars.getInstance(), kit));
        Inventory inv = Bukkit.createInventory(null, 27, Language.kitsshop$leveling.replace("{kit}", kit.getName()));
        // The stored level is looked up per mode under the kit's id as a string.
        int index = 0, current = account.getKitStorage().getLevel(kit.isTeam(), String.valueOf(kit.getId()));
        KitLevel level;
        // Panes fill slots from 0 in the map's iteration order. Slot s therefore stands for level
        // s+1 only when asMap lists levels 1, 2, 3 in turn.
        for(Map.Entry<Integer, KitLevel> entry : kit.asMap().entrySet()) {
        	level = entry.getValue();
        	// unlocked levels are shown green, locked ones red
        	String color = (current >= entry.getKey() ? "&a" : "&c");
        	// Pane colour 5 marks an unlocked level and colour 14 a locked one. The click handler
        	// uses 14 to find levels that can be bought.
        	inv.setItem(index++, ItemSerializer.deserialize("STAINED_GLASS_PANE:" + (current >= entry.getKey() ? "5" : "14") + " : 1 : display=" + color
        			+ level.getName() + " : lore=" + (color.equals("&a") ? level.getDesc() : level.getDescBuy())));
        }
        inv.setItem(22, ItemSerializer.deserialize(Language.options$back_item));
        player.openInventory(inv);
	}
	
	private static DecimalFormat priceFormat = new DecimalFormat("#,###");
    public static final class KitMenuListener implements Listener {
    	
    	@EventHandler
		private static void onPlayerQuit(PlayerQuitEvent evt) {
			Player player;
			if((player = evt.getPlayer()).hasMetadata("CONFIRM_KIT")) player.removeMetadata("CONFIRM_KIT", SkyWars.getInstance());
		}

		@EventHandler(priority = EventPriority.MONITOR)
		private static void onPlayerKick(PlayerKickEvent evt) {
			if(evt.isCancelled()) return;
			Player player;
			if((player = evt.getPlayer()).hasMetadata("CONFIRM_KIT")) player.removeMetadata("CONFIRM_KIT", SkyWars.getInstance());
		}
		
    	/**
    	 * Registered for the whole server, so this runs on every inventory click. A player without
    	 * an account is kicked even outside these menus.
    	 */
    	@EventHandler
        private static void onInventoryClick(InventoryClickEvent evt){
    		if (evt.getWhoClicked() instanceof Player) {
	        	Player player =  (Player) evt.getWhoClicked();
	        	Inventory inv = evt.getInventory();
	        	ItemStack item = evt.getCurrentItem();
	    		Account account;
	    		if((account = SkyWars.getAccountManager().getAccount(player)) == null) {
	    			player.closeInventory(); player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
	    			return;
	    		}
	        	// The menus are recognised only by title, so any other inventory with the same
	        	// title is handled in the same way.
	        	if(inv.getTitle().equals(Language.kitsshop$confirm)) {
	        		evt.setCancelled(true);
	        		if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
	        			
	        			if((item == null || item.getType() == Material.AIR)) return;
	        			
	        			if(!player.hasMetadata("CONFIRM_KIT")) { player.closeInventory(); return; }
	        			
	        			Kit kit = (Kit)player.getMetadata("CONFIRM_KIT").get(0).value();

        				// Slot 24 is the reject item and returns to the shop for the kit's mode,
        				// or to the solo shop when no kit is stored.
        				if(evt.getSlot() == 24) { new CoinShopMenu(account, kit != null ? kit.isTeam() : false); return; }
        				else if(evt.getSlot() == 20 && kit != null) {
        					// A player without enough coins is sent back to the shop and nothing
        					// is bought.
        					if(account.getCoins() >= kit.getLevel(1).getPrice()) {
        						account.addCoins(-kit.getLevel(1).getPrice());
        						account.getKitStorage().addKit(kit.isTeam(), kit.getId());
        						player.sendMessage(Language.kitsshop$buy.replace("{kit}", kit.getName()));
        						new CoinShopMenu(account, kit.isTeam());
        						return;
        					} else { new CoinShopMenu(account, kit.isTeam()); }
        				}
        			}
	        	} else if(inv.getTitle().startsWith(Language.kitsshop$leveling.replace("{kit}", ""))) {
	        		// The level menu title contains the kit name, so it is matched by the part
	        		// before {kit}. With "Upgrade {kit}", the prefix is "Upgrade ", which only
	        		// works while the placeholder ends the title.
	        		evt.setCancelled(true);
	        		if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
	        			
	        			if((item == null || item.getType() == Material.AIR)) return;
	        			
	        			if(!player.hasMetadata("CONFIRM_KIT")) { player.closeInventory(); return; }
	        			
	        			Kit kit = (Kit)player.getMetadata("CONFIRM_KIT").get(0).value();
	        			
	        			if(evt.getSlot() == 22) { new CoinShopMenu(account, kit != null ? kit.isTeam() : false); return; }
	        			else if(kit != null && (item.getDurability() == 14)) {
	        				// only the next locked level can be bought
	        				int current = account.getKitStorage().getLevel(kit.isTeam(), String.valueOf(kit.getId())) + 1;
	        				// At stored level 2, current is 3. Clicking slot 2 asks for level 3
	        				// and goes ahead, while clicking slot 3 asks for level 4 and is
	        				// ignored.
	        				if((current) != (evt.getSlot() + 1)) return;
	        				KitLevel level = kit.getLevel(evt.getSlot() + 1);
	        				if(level != null) {
	        					if(account.getCoins() >= level.getPrice()) {
	        						account.addCoins(-level.getPrice());
	        						account.getKitStorage().upgradeKit(kit.isTeam(), String.valueOf(kit.getId()));
	        						player.sendMessage(Language.kitsshop$buy_level.replace("{level}", level.getName()).replace("{kit}", kit.getName()));
	        						// Reopening rebuilds the panes so that the level just bought
	        						// turns green.
	        						openLevelMenu(account, kit);
	        					}
	        				}
	        			}
	        		}
	        	} else if(inv.getTitle().equals(Language.kitsshop$select_type)) {
	        		evt.setCancelled(true);
	        		if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
	        			
	        			if((item == null || item.getType() == Material.AIR)) return;
	        			
	        			if(!player.hasMetadata("CONFIRM_KIT")) { player.closeInventory(); return; }
	        			
	        			Kit kit = (Kit)player.getMetadata("CONFIRM_KIT").get(0).value();
	        			if(evt.getSlot() == 40) { new CoinShopMenu(account, kit != null ? kit.isTeam() : false); return; }
	        			if(evt.getSlot() == 20) {
	        				// Slot 20 pays in coins. A short balance leaves this menu open with no
	        				// change.
	        				if(kit != null && account.getCoins() >= kit.getLevel(1).getPrice()) {
        						account.addCoins(-kit.getLevel(1).getPrice());
        						account.getKitStorage().addKit(kit.isTeam(), kit.getId());
        						player.sendMessage(Language.kitsshop$buy.replace("{kit}", kit.getName()));
        						new CoinShopMenu(account, kit.isTeam());
        						return;
	        				}
	        			} else {
	        				// Slot 24 pays in cash. It works only if the kit has a cash price the
	        				// player can cover, and coins are not touched.
	        				if((evt.getSlot() == 24) && (kit != null && kit.getLevel(1).getCash() > 0 && Cash.getCash(player)>= kit.getLevel(1).getCash())) {
	        					Cash.removeCash(player, kit.getLevel(1).getCash());
	        					account.getKitStorage().addKit(kit.isTeam(), kit.getId());
        						player.sendMessage(Language.kitsshop$buy.replace("{kit}", kit.getName()));
        						new CoinShopMenu(account, kit.isTeam());
	        				}
	        			}
	        			
	        		}
	        	}
    		}
        	
    	}
    	
    }
    
}
