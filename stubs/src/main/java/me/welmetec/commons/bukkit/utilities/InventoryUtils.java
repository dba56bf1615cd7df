/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.utilities.InventoryUtils):
   the profile menu: the player's SkyWars coins and mystery fragments, the preferences (players,
   blood, chat, tell, party, lobby protection; a click toggles one) and the deliveries button. */
package me.welmetec.commons.bukkit.utilities;

import java.util.Arrays;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.player.BukkitAccount;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class InventoryUtils {

	public static final String PROFILE_TITLE = "Perfil";
	/** Slots of the preference toggles, in the order of PREFERENCES. */
	public static final int[] PREFERENCE_SLOTS = {19, 20, 21, 23, 24, 25};
	public static final String[] PREFERENCES = {"Jogadores", "Sangue", "Chat", "Mensagens privadas", "Convites de party", "Proteção de lobby"};
	public static final int DELIVERIES_SLOT = 31;

	private InventoryUtils() {}

	public static void openProfile(Player player) {
		Inventory inventory = Bukkit.createInventory(null, 36, PROFILE_TITLE);
		fillProfile(inventory, Commons.getAccountManager().getAccount(player.getUniqueId()));
		player.openInventory(inventory);
	}

	public static void fillProfile(Inventory inventory, BukkitAccount account) {
		inventory.setItem(4, item(Material.PAPER, (short) 0, "§a" + (account.getPlayer() != null ? account.getPlayer().getName() : ""),
				"§7Coins (SkyWars): §6" + account.getCoins(StatsType.SKYWARS), "§7Fragmentos misteriosos: §b" + account.getMFrags()));
		for (int i = 0; i < PREFERENCES.length; i++) {
			boolean on = getPreference(account, i);
			inventory.setItem(PREFERENCE_SLOTS[i], item(Material.INK_SACK, (short) (on ? 10 : 8), (on ? "§a" : "§c") + PREFERENCES[i] + ": " + (on ? "ON" : "OFF"), "§7Clique para alterar."));
		}
		inventory.setItem(DELIVERIES_SLOT, item(Material.CHEST, (short) 0, "§aEntregas", "§7Clique para ver as entregas."));
	}

	public static boolean getPreference(BukkitAccount account, int index) {
		switch (index) {
		case 0: return account.canSeePlayers();
		case 1: return account.canSeeBlood();
		case 2: return account.canReceiveChat();
		case 3: return account.canReceiveTell();
		case 4: return account.canReceiveParty();
		default: return account.isProtectLobby();
		}
	}

	public static void togglePreference(BukkitAccount account, int index) {
		boolean value = !getPreference(account, index);
		switch (index) {
		case 0: account.setCanSeePlayer(value); break;
		case 1: account.setCanSeeBlood(value); break;
		case 2: account.setCanReceiveChat(value); break;
		case 3: account.setCanReceiveTell(value); break;
		case 4: account.setCanReceiveParty(value); break;
		default: account.setProtectLobby(value); break;
		}
	}

	private static ItemStack item(Material material, short data, String name, String... lore) {
		ItemStack item = new ItemStack(material, 1, data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(lore));
		item.setItemMeta(meta);
		return item;
	}
}
