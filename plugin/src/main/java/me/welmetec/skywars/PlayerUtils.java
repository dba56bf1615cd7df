/*
 * Resets and equips players for each lobby, arena and setup state, fills player-name placeholders
 * in message text, raises enchantments for two abilities, and syncs who can see whom. setupPlayer
 * is the main entry: it wipes health, food, experience, effects, inventory and cooldowns, then
 * branches on an option string to set game mode, flight and hotbar items. The lobby branches also
 * teleport the player, call updateVisibility, and either start Collectibles or schedule
 * applyGroupAndBroadcast. Visibility and the lobby hotbar read each Account's canSeePlayers flag,
 * so a player whose account lookup returns null is kicked instead.
 */
package me.welmetec.skywars;

import me.welmetec.collectibles.Collectibles;
import me.welmetec.commons.bukkit.listeners.Listeners;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.CooldownStorage;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class PlayerUtils {

	public static int getOnlineCount() {
		return Bukkit.getOnlinePlayers().size();
	}
	
	/**
	 * Fills the name tokens from a bare name string, with no Player; both the display and colored
	 * forms become the name behind the §7 color code, so a name "x" gives "§7x".
	 */
	public static String replaceNamePlaceholders(String name, String toReplace) {
		return toReplace
				.replace("{player}", name)
				.replace("{playerdisplay}", "§7" + name)
				.replace("{coloredName}", "§7" + name);
	}
	
	public static String replaceTwoPlayerPlaceholders(Player player, Player player2, String toReplace) {
		// Replaces the second player's tokens first, then hands the string to replacePlayer for
		// the first player's; "{player}" is not a substring of "{player2}", so the two sets of
		// tokens do not clash.
		return PlayerUtils.replacePlayer(player, toReplace.replace("{player2}", player2.getName()).replace("{playerdisplay2}", player2.getDisplayName()).replace("{coloredName2}", PlayerUtils.getColoredName(player2)));
	}
	
	public static String replacePlayer(Player player, String toReplace) {
		return toReplace.replace("{player}", player.getName()).replace("{playerdisplay}", player.getDisplayName()).replace("{coloredName}", PlayerUtils.getColoredName(player));
	}
	
	public static String getColoredName(Player player) {
		// The shown name is swapped for the one from getFake when isFake flags the player, and
		// SkyWars.tfake picks which of the two providers is asked. The prefix is the trailing
		// color codes of the display name from StringUtil.getLastColors, so the result keeps the
		// display color while showing that name.
		String name = player.getName();
		if (SkyWars.tfake) {
			if (me.welmetec.fake.bukkit.Bukkit.isFake(player)) {
				name = me.welmetec.fake.bukkit.Bukkit.getFake(player);
			}
		} else {
			if (Listeners.isFake(player)) {
				name = Listeners.getFake(player);
			}
		}
		return StringUtil.getLastColors(player.getDisplayName()) + name;
	}
	
	public static void upgradeSword(Player player) {
		ItemStack item = player.getItemInHand();
		boolean changed = false;
		// Only a diamond sword in the hand counts. Sharpness rises by one per call and stops at 3:
		// level 0 becomes 1, while level 3 is left alone and no message is sent.
		if (item != null && item.getType() == Material.DIAMOND_SWORD) {
			int level = item.getEnchantmentLevel(Enchantment.DAMAGE_ALL);
			if (level < 3) {
				item.addEnchantment(Enchantment.DAMAGE_ALL, ++level);
				// The stack is set back into the hand slot before the client is updated.
				player.getInventory().setItemInHand(item);
				changed = true;
			}
		}
		if (changed) {
			player.updateInventory();
			player.sendMessage(Language.abilities$imparavel$message);
		}
	}

	public static void upgradeArmor(Player player) {
		ItemStack helmet = player.getInventory().getHelmet();
		ItemStack chestplate = player.getInventory().getChestplate();
		ItemStack leggings = player.getInventory().getLeggings();
		ItemStack boots = player.getInventory().getBoots();
		// Each worn armor piece is handled on its own: Protection rises by one up to 3, so pieces
		// at levels 0, 3, 3, 1 become 1, 3, 3, 2. Empty slots (null or AIR) are skipped, and the
		// message is sent once if at least one piece changed.
		boolean changed = false;
		if (helmet != null && helmet.getType() != Material.AIR) {
			int level = helmet.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
			if (level < 3) {
				helmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, ++level);
				player.getInventory().setHelmet(helmet);
				changed = true;
			}
		}
		if (chestplate != null && chestplate.getType() != Material.AIR) {
			int level = chestplate.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
			if (level < 3) {
				chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, ++level);
				player.getInventory().setChestplate(chestplate);
				changed = true;
			}
		}
		if (leggings != null && leggings.getType() != Material.AIR) {
			int level = leggings.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
			if (level < 3) {
				leggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, ++level);
				player.getInventory().setLeggings(leggings);
				changed = true;
			}
		}
		if (boots != null && boots.getType() != Material.AIR) {
			int level = boots.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
			if (level < 3) {
				boots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, ++level);
				player.getInventory().setBoots(boots);
				changed = true;
			}
		}
		if (changed) {
			player.updateInventory();
			player.sendMessage(Language.abilities$blindado$message);
		}
	}
	
	public static void setupPlayer(Player player, String option) {
		Account account = SkyWars.getAccountManager().getAccount(player);
		// Without an account, the visibility and lobby item code below has no flags to read, so
		// the player is kicked and no state is touched.
		if (account == null) {
			player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		player.setMaxHealth(20.0D);
		player.setHealth(20.0D);
		player.setFoodLevel(20);
		player.setExhaustion(0.0F);
		player.setExp(0.0F);
		player.setLevel(0);
		player.closeInventory();
		// Entity collision is turned off only for the "-arenaspec" option; every other option
		// turns it back on.
		player.spigot().setCollidesWithEntities(!option.equals("-arenaspec"));
		CooldownStorage.getInstance().reset(player.getName());
		for (PotionEffect pe : player.getActivePotionEffects()) {
			player.removePotionEffect(pe.getType());
		}
		player.getInventory().clear();
		// Four empty entries clear the helmet, chestplate, leggings and boots slots.
		player.getInventory().setArmorContents(new ItemStack[4]);
		// startsWith matches both "-lobby" and "-lobbyf"; every other option is compared exactly,
		// so "-setup" does not catch "-setupchest" or "-setupspawn".
		if (option.startsWith("-lobby")) {
			// configured slots are 1-based; only hotbar slots are used
			int slot;
			// A configured value of 5 maps to index 4, while 0 or anything above 9 falls outside
			// 0..8 and that item is not given.
			if ((slot = Language.account$lobby$slot$servers - 1) < 9 && slot >= 0) 
				player.getInventory().setItem(slot, ItemSerializer.deserialize("COMPASS : 1 : display=" + Language.account$lobby$item$servers));
			if ((slot = Language.account$lobby$slot$profile - 1) < 9 && slot >= 0) 
				player.getInventory().setItem(slot, ItemSerializer.applySkullOwner(player, ItemSerializer.deserialize("SKULL_ITEM:3 : 1 : display=" + Language.account$lobby$item$profile)));
			if ((slot = Language.account$lobby$slot$store - 1) < 9 && slot >= 0) 
				player.getInventory().setItem(slot, ItemSerializer.deserialize("EMERALD : 1 : display=" + Language.account$lobby$item$store));
			if ((slot = Language.account$lobby$slot$cosmetics - 1) < 9 && slot >= 0) 
				player.getInventory().setItem(slot, ItemSerializer.deserialize("RAW_FISH:3 : 1 : display=" + Language.account$lobby$item$cosmetics));
			// The dye data value and its name follow canSeePlayers: 10 with the "on" text when the
			// flag is true, 8 with the "off" text otherwise; updateVisibility rebuilds this same
			// item.
			if ((slot = Language.account$lobby$slot$players - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemSerializer.deserialize("INK_SACK:" + (account.canSeePlayers() ? 10 : 8) + " : 1 : display=" + (account.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));
			if ((slot = Language.account$lobby$slot$lobbies - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemSerializer.deserialize("NETHER_STAR : 1 : display=" + Language.account$lobby$item$lobbies));
			// Index 4 is the middle of the nine hotbar slots.
			player.getInventory().setHeldItemSlot(4);
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(player.hasPermission("talonskywars.lobby.fly"));
			// Only the MULTIARENA and LOBBY server types have a lobby location here; any other
			// type leaves the player where they are.
			if (SkyWars.getServerType() == ServerType.MULTIARENA)
				player.teleport(AccountManager2.getLobby());
			else if (SkyWars.getServerType() == ServerType.LOBBY)
				player.teleport(SkyWarsLobby.getLobbyLocation());
			// The group is looked up now but applied and announced three ticks later on the main
			// thread by applyGroupAndBroadcast; for "-lobbyf", Collectibles.start is not called
			// here.
			if (option.equals("-lobbyf")) {
				PlayerGroup group = PlayerGroup.findForPlayer(player);
				Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> PlayerUtils.applyGroupAndBroadcast(group, player), 3L);
			} else if (SkyWars.tcollectibles)
				Collectibles.start(player);
			// Runs after the teleport because updateVisibility compares worlds and so needs the
			// player's final world.
			PlayerUtils.updateVisibility(account);
		} else if (option.equals("-arenaw")) {
			if (SkyWars.tcollectibles)
				Collectibles.cancelTask(player);
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(false);
			int slot;
			if ((slot = Language.arena$player$slot$kits - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemSerializer.deserialize("NETHER_STAR : 1 : display=" + Language.arena$player$item$kits));
			if ((slot = Language.arena$player$slot$abilities - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemSerializer.deserialize("EXP_BOTTLE : 1 : display=" + Language.arena$player$item$abilities));
			if ((slot = Language.arena$player$slot$leave - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemSerializer.deserialize("BED : 1 : display=" + Language.arena$player$item$leave));
		} else if (option.equals("-arenag")) {
			// "-arenag" only switches to survival and removes flight; the inventory stays empty
			// from the reset above.
			player.setGameMode(GameMode.SURVIVAL);
			player.setAllowFlight(false);
		} else if (option.equals("-arenaspec")) {
			player.setGameMode(GameMode.ADVENTURE);
			player.setAllowFlight(true);
			player.setFlying(true);
			// Invisibility lasts Integer.MAX_VALUE ticks at amplifier 255, so it stays until
			// removed, for example by the effect loop on the next setupPlayer call.
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 255));
			int slot;
			if ((slot = Language.arena$player$slot$play - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemSerializer.deserialize("PAPER : 1 : display=" + Language.arena$player$item$play));
			// This reuses the leave item's display text but takes its slot from the separate
			// leavespec setting.
			if ((slot = Language.arena$player$slot$leavespec - 1) < 9 && slot >= 0)
				player.getInventory().setItem(slot, ItemSerializer.deserialize("BED : 1 : display=" + Language.arena$player$item$leave));
		} else if (option.equals("-setup")) {
			player.setGameMode(GameMode.CREATIVE);
			player.getInventory().setHeldItemSlot(0);
			// The setup options use fixed slots 0, 7 and 8 and literal item text rather than
			// Language settings.
			player.getInventory().setItem(0, ItemSerializer.deserialize("BLAZE_ROD : 1 : display=&aBorda &8(Clique direito/esquerdo)"));
			player.getInventory().setItem(7, ItemSerializer.deserialize("STAINED_CLAY:5 : 1 : display=&aConfirmar &8(Clique direito)"));
			player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
		} else if (option.equals("-setupchest")) {
			player.setGameMode(GameMode.CREATIVE);
			player.getInventory().setHeldItemSlot(0);
			player.getInventory().setItem(0, ItemSerializer.deserialize("BLAZE_ROD : 1 : display=&aVarinha Mágica &8(Clique direito/esquerdo) : lore=&7Clique com o esquerdo para mudar\n&7o tipo do baú para o atual.\n \n&7Clique com o direito para ver\n&7o tipo do baú atual."));
			player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
		} else if (option.equals("-setupspawn")) {
			player.setGameMode(GameMode.CREATIVE);
			player.getInventory().setHeldItemSlot(0);
			player.getInventory().setItem(0, ItemSerializer.deserialize("STAINED_CLAY:5 : 1 : display=&aAdicionar &8(Clique direito)"));
			player.getInventory().setItem(8, ItemSerializer.deserialize("STAINED_CLAY:14 : 1 : display=&cCancelar &8(Clique direito)"));
		}
		// One update at the end sends every inventory change from whichever branch ran; an
		// unrecognised option still gets the full reset with an empty inventory.
		player.updateInventory();
	}
	
	/**
	 * Sets visibility in both directions between this account's player and every online player,
	 * and refreshes the visibility toggle item with the same slot and dye rules as setupPlayer.
	 */
	public static void updateVisibility(Account account) {
		Player player = account.getPlayer();
		int slot;
		if ((slot = Language.account$lobby$slot$players - 1) < 9 && slot >= 0) 
			player.getInventory().setItem(slot, ItemSerializer.deserialize("INK_SACK:" + (account.canSeePlayers() ? 10 : 8) + " : 1 : display=" + (account.canSeePlayers() ? Language.account$lobby$item$players_on : Language.account$lobby$item$players_off)));
		for (Player players : Bukkit.getOnlinePlayers()) {
			if (!players.getWorld().equals(player.getWorld())) {
				// players in other worlds never see each other
				player.hidePlayer(players);
				players.hidePlayer(player);
			} else if (players.equals(player)) {
				continue;
			} else {
				// What this player sees follows its own flag, and what each other player sees of
				// it follows that other player's flag, so the two directions can differ.
				if (account.canSeePlayers()) 
					player.showPlayer(players);
				else 
					player.hidePlayer(players);
				Account accounts = SkyWars.getAccountManager().getAccount(players);
				// An online player with no account is kicked, and only this player's view of them
				// has been set by then.
				if (accounts == null) {
					players.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
					continue;
				}
				if (accounts.canSeePlayers()) 
					players.showPlayer(player);
				else 
					players.hidePlayer(player); 
			}
		}
	}
	
	/**
	 * The group is applied whether or not it broadcasts. The message goes only to players who have
	 * an account and whose isReady returns false; players without an account are skipped, not
	 * kicked.
	 */
	private static void applyGroupAndBroadcast(PlayerGroup group, Player player) {
		group.applyTo(player);
		if (!group.isBroadcast())
			return;
		for (Player players : Bukkit.getOnlinePlayers()) {
			Account accounts = SkyWars.getAccountManager().getAccount(players);
			if (accounts != null && !accounts.isReady())
				players.sendMessage(PlayerUtils.replacePlayer(player, Language.account$lobby$broadcast));
		}
	}
}
