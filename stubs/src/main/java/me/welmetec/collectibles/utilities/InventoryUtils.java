/* Stand-in for the maker's cosmetics plug-in TCollectibles (me.welmetec.collectibles.utilities.InventoryUtils):
   the cosmetics menu (one item per hat, the chosen one marked; a barrier takes the hat off). */
package me.welmetec.collectibles.utilities;

import java.util.Arrays;
import java.util.List;

import me.welmetec.collectibles.Collectibles;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class InventoryUtils {

	public static final String TITLE = "Cosméticos";
	public static final int REMOVE_SLOT = 49;

	private InventoryUtils() {}

	public static void openCosmetics(Player player) {
		Inventory inventory = Bukkit.createInventory(null, 54, TITLE);
		List<Material> hats = Collectibles.getHats();
		Material current = Collectibles.getSelected(player);
		for (int i = 0; i < hats.size() && i < REMOVE_SLOT; i++)
			inventory.setItem(i, item(hats.get(i), (hats.get(i) == current ? "§a" : "§e") + "Chapéu: " + hats.get(i).name(),
					hats.get(i) == current ? "§aSelecionado." : "§7Clique para usar."));
		inventory.setItem(REMOVE_SLOT, item(Material.BARRIER, "§cRemover chapéu", "§7Clique para tirar o chapéu."));
		player.openInventory(inventory);
	}

	private static ItemStack item(Material material, String name, String lore) {
		ItemStack item = new ItemStack(material, 1);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(lore));
		item.setItemMeta(meta);
		return item;
	}
}
