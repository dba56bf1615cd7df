/* Stand-in for the maker's cosmetics plug-in TCollectibles (me.welmetec.collectibles.Collectibles,
   also its main class): each player's chosen cosmetic (a hat) and the per-player task that keeps
   it on his head while he is in a lobby. The hats are the materials listed under `hats` in
   plugins/TCollectibles/config.yml (a few blocks when absent). */
package me.welmetec.collectibles;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.welmetec.collectibles.utilities.InventoryUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Collectibles extends JavaPlugin implements Listener {

	private static Collectibles instance;
	private static List<Material> hats;
	private static final Map<UUID, Material> selected = new ConcurrentHashMap<>();
	private static final Map<UUID, BukkitRunnable> tasks = new ConcurrentHashMap<>();

	public Collectibles() {
		instance = this;
	}

	@Override
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	public static List<Material> getHats() {
		if (hats == null) {
			hats = new ArrayList<>();
			List<String> names = YamlConfiguration.loadConfiguration(new File(instance != null ? instance.getDataFolder() : new File("plugins/TCollectibles"), "config.yml")).getStringList("hats");
			if (names == null || names.isEmpty())
				names = Arrays.asList("GLASS", "PUMPKIN", "LEAVES", "GOLD_BLOCK", "DIAMOND_BLOCK");
			for (String name : names) {
				Material material = Material.matchMaterial(name);
				if (material != null)
					hats.add(material);
			}
		}
		return hats;
	}

	/** The player's hat, or null. */
	public static Material getSelected(Player player) {
		return selected.get(player.getUniqueId());
	}

	/** Chooses the player's hat (null: none) and puts it on at once if his task runs. */
	public static void select(Player player, Material hat) {
		Material old = hat == null ? selected.remove(player.getUniqueId()) : selected.put(player.getUniqueId(), hat);
		if (tasks.containsKey(player.getUniqueId())) {
			takeOff(player, old);
			wear(player);
		}
	}

	/** Starts the player's task: his hat is put back on every second. */
	public static void start(Player player) {
		cancelTask(player);
		final UUID uuid = player.getUniqueId();
		BukkitRunnable task = new BukkitRunnable() {
			@Override
			public void run() {
				Player online = Bukkit.getPlayer(uuid);
				if (online == null) {
					cancelTask(uuid);
					return;
				}
				wear(online);
			}
		};
		tasks.put(uuid, task);
		task.runTaskTimer(instance, 0L, 20L);
	}

	/** Stops the player's task and takes his hat off. */
	public static void cancelTask(Player player) {
		if (cancelTask(player.getUniqueId()))
			takeOff(player, getSelected(player));
	}

	private static boolean cancelTask(UUID uuid) {
		BukkitRunnable task = tasks.remove(uuid);
		if (task == null)
			return false;
		task.cancel();
		return true;
	}

	private static void wear(Player player) {
		Material hat = getSelected(player);
		ItemStack helmet = player.getInventory().getHelmet();
		if (hat != null && (helmet == null || helmet.getType() != hat))
			player.getInventory().setHelmet(new ItemStack(hat, 1));
	}

	private static void takeOff(Player player, Material hat) {
		ItemStack helmet = player.getInventory().getHelmet();
		if (hat != null && helmet != null && helmet.getType() == hat)
			player.getInventory().setHelmet(null);
	}

	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if (event.getInventory() == null || !InventoryUtils.TITLE.equals(event.getInventory().getTitle()) || !(event.getWhoClicked() instanceof Player))
			return;
		event.setCancelled(true);
		if (event.getClickedInventory() == null || !event.getClickedInventory().equals(event.getInventory()))
			return;
		Player player = (Player) event.getWhoClicked();
		int slot = event.getSlot();
		if (slot == InventoryUtils.REMOVE_SLOT) {
			select(player, null);
			player.sendMessage("§aVocê removeu seu chapéu.");
		} else if (slot < getHats().size()) {
			select(player, getHats().get(slot));
			player.sendMessage("§aVocê selecionou o chapéu §f" + getHats().get(slot).name() + "§a.");
		} else
			return;
		player.closeInventory();
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		cancelTask(event.getPlayer().getUniqueId());
	}
}
