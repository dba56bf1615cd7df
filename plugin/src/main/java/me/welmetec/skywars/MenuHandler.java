/*
 * Builds and opens the plugin's chest-style menus for a player: mystery boxes and their
 * confirmation, shop, boosters, profile, preferences and statistics. Each method creates a fresh
 * inventory and fills fixed slots with items deserialized from Language templates. Before
 * deserializing, it replaces {placeholder} tokens with values from the account, group or player,
 * then opens the inventory. Each method that looks up the Account through the arena manager kicks
 * the player when there is none. The two mystery box methods also store the box choice on the
 * player as CURRENT_BOX and PENDING_BOX metadata, keyed to the SkyWars plugin instance.
 */
package me.welmetec.skywars;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import me.welmetec.skywars.commons.achievement.Achievement;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.FixedMetadataValue;

public final class MenuHandler {

	/**
	 * Returns without opening anything or touching metadata when the box is not available to the
	 * player; otherwise the box is stored as CURRENT_BOX before the menu is built.
	 */
	public static void openMysteryBoxMenu(Account account, MysteryBox box) {
        Player player = account.getPlayer();
        if (!box.isAvailable(player)) {
            return;
        }
        // Clears a CURRENT_BOX left by an earlier menu before this box is stored.
        if (player.hasMetadata("CURRENT_BOX")) {
            player.removeMetadata("CURRENT_BOX", SkyWars.getInstance());
        }
        player.setMetadata("CURRENT_BOX", new FixedMetadataValue(SkyWars.getInstance(), box));
	    Inventory inv = Bukkit.createInventory(null, 54, Language.mysterybox$menu);
	    int slot = 0;
	    // History ids fill slots from 0 upward in list order. An id that BoxType cannot resolve is
	    // skipped without using a slot, so icons stay contiguous: ids 3, 99, 4 with 99 unknown put
	    // icons in slots 0 and 1.
	    if (!account.getBoxHistory().getBoxIds().isEmpty()) {
	        for (Integer integer : account.getBoxHistory().getBoxIds()) {
	            int intValue;
	            BoxType boxType;
	            if ((boxType = BoxType.getBoxById(intValue = integer)) != null) {
	                inv.setItem(slot++, boxType.getIcon());
                }
                // the bottom row is reserved for the info and craft items
                if (slot >= 45) {
	                // Reached once slot 44 has been filled, so at most 45 icons are placed and any
	                // remaining history ids are not shown.
	                break;
                }
            }
        } else {
	        // With an empty history, the centre slot of the 54-slot grid shows the zero-box item
	        // instead of icons.
	        inv.setItem(22, ItemSerializer.deserialize(Language.mysterybox$item$zerobox));
        }
	    // The info item at 49 and the craft item at 50 take their {frags}, {lastItems} and
	    // {boxies} values from the account and its box history.
	    inv.setItem(49, ItemSerializer.deserialize(Language.mysterybox$item$info
                .replace("{frags}", account.getFragmentsText())
                .replace("{lastItems}", account.getBoxHistory().getLastItemsDisplay())
                .replace("{boxies}", account.getBoxHistory().getBoxCountText())));
	    inv.setItem(50, ItemSerializer.deserialize(Language.mysterybox$item$craft.replace("{frags}", account.getFragmentsText())));
        player.openInventory(inv);
    }

    /**
     * Resets both metadata entries: CURRENT_BOX becomes the MysteryBox mb and PENDING_BOX the
     * chosen BoxType, each removed first so neither keeps a value from an earlier selection.
     */
    public static void openMysteryBoxConfirm(Account account, BoxType box, MysteryBox mb) {
        Player player;
        if ((player = account.getPlayer()).hasMetadata("CURRENT_BOX")) {
            player.removeMetadata("CURRENT_BOX", SkyWars.getInstance());
        }
        if (player.hasMetadata("PENDING_BOX")) {
            player.removeMetadata("PENDING_BOX", SkyWars.getInstance());
        }
        player.setMetadata("CURRENT_BOX", new FixedMetadataValue(SkyWars.getInstance(), mb));
        player.setMetadata("PENDING_BOX", new FixedMetadataValue(SkyWars.getInstance(), box));
        Inventory inv;
        (inv = Bukkit.createInventory(null, 36, Language.mysterybox$menuconfirm)).setItem(13, box.getIcon());
        inv.setItem(20, ItemSerializer.deserialize(Language.mysterybox$item$confirm));
        inv.setItem(24, ItemSerializer.deserialize(Language.mysterybox$item$reject));
        player.openInventory(inv);
    }
	
	/**
	 * Four owned/total progress items fill slots 10 to 13, the booster item goes at 15 and cages
	 * at 16, leaving slot 14 empty.
	 */
	public static void openShopMenu(Player player) {
        Account account;
		// A missing account kicks the player and opens nothing; the same check and message recur
		// in the other account-based menus.
		if ((account = SkyWars.getArenaManager().getAccount(player)) == null) {
			player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		Inventory inv = Bukkit.createInventory(null, 27, Language.shop$menu);
		// The int cast truncates the percentage: 3 owned of 8 gives 37.5 and then 37. With no
		// kits, 0 * 100.0 / 0 is NaN, which the cast turns into 0, so an empty list does not
		// throw.
		int count = (int) Kit.getKits(false).stream().filter(kit -> kit.owns(account)).count(), all = Kit.getKits(false).size(), percentage = (int) ((count * 100.0) / all);
		// {color} is &c when nothing is owned, &7 when some is and &a when everything is, which
		// also covers an empty list because 0 < 0 is false.
		inv.setItem(10, ItemSerializer.deserialize(Language.shop$item$kitsolo
				.replace("{current}", new StringBuilder().append(count).toString())
				.replace("{max}", new StringBuilder().append(all).toString())
				.replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", new StringBuilder().append(percentage).toString())));
		// The same three variables are reused: getKits(false) fed the solo item and getKits(true)
		// feeds the team item.
		count = (int) Kit.getKits(true).stream().filter(kit -> kit.owns(account)).count();
        all = Kit.getKits(true).size();
        percentage = (int) ((count * 100.0) / all);
		inv.setItem(11, ItemSerializer.deserialize(Language.shop$item$kitteam
				.replace("{current}", new StringBuilder().append(count).toString())
				.replace("{max}", new StringBuilder().append(all).toString())
                .replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", new StringBuilder().append(percentage).toString())));
		// Abilities count through isOwnedBy instead of owns, but the percentage and colour rules
		// match the kit items.
		count = (int) Ability.getAll(false).stream().filter(ability -> ability.isOwnedBy(account)).count();
        all = Ability.getAll(false).size();
        percentage = (int) ((count * 100.0) / all);
		inv.setItem(12, ItemSerializer.deserialize(Language.shop$item$abilitiessolo
				.replace("{current}", new StringBuilder().append(count).toString())
				.replace("{max}", new StringBuilder().append(all).toString())
                .replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", new StringBuilder().append(percentage).toString())));
		count = (int) Ability.getAll(true).stream().filter(ability -> ability.isOwnedBy(account)).count();
		all = Ability.getAll(true).size();
		percentage = (int) ((count * 100.0) / all);
		inv.setItem(13, ItemSerializer.deserialize(Language.shop$item$abilitiesteam
				.replace("{current}", new StringBuilder().append(count).toString())
				.replace("{max}", new StringBuilder().append(all).toString())
                .replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", new StringBuilder().append(percentage).toString())));
		inv.setItem(15, ItemSerializer.deserialize(Language.shop$item$booster));
		// A cage counts toward {current} when isAvailableTo accepts the account.
		count = (int) Cage.getAll().stream().filter(cage -> cage.isAvailableTo(account)).count();
		all = Cage.getAll().size();
		percentage = (int) ((count * 100.0) / all);
		inv.setItem(16, ItemSerializer.deserialize(Language.shop$item$cages
				.replace("{current}", new StringBuilder().append(count).toString())
				.replace("{max}", new StringBuilder().append(all).toString())
                .replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")
				.replace("{percentage}", new StringBuilder().append(percentage).toString())));
        player.openInventory(inv);
	}
	
	/**
	 * Needs no account: every value comes from the PlayerGroup that findForPlayer returns, and the
	 * zero-booster item is placed at 22 on every call.
	 */
	public static void openBoostersMenu(Player player) {
		Inventory inv = Bukkit.createInventory(null, 54, Language.boosters$menu);
		inv.setItem(22, ItemSerializer.deserialize(Language.boosters$item$zerobooster));
		inv.setItem(48, ItemSerializer.deserialize(Language.options$back_item));
		inv.setItem(49, ItemSerializer.deserialize(Language.boosters$item$shop));
		PlayerGroup group = PlayerGroup.findForPlayer(player);
		// The total is the group booster alone, so {group} and {total} show the same number.
		// {multiply} is the total times ten, truncated: 1.5 gives 15 and 1.25 gives 12.
		double totalBooster = group.getBooster();
		inv.setItem(50, ItemSerializer.deserialize(Language.boosters$item$info
				.replace("{group}", "" + group.getBooster())
				.replace("{groupname}", group.getColoredName())
				.replace("{total}", String.valueOf(totalBooster))
				.replace("{multiply}", String.valueOf((int) (totalBooster * 10)))));
		player.openInventory(inv);
	}
	
	/**
	 * After the account check this only constructs a CageMenu for the account; the new object is
	 * not kept here.
	 */
	public static void showAccountView(Player player) {
        Account account;
		if ((account = SkyWars.getArenaManager().getAccount(player)) == null) {
			player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		new CageMenu(account);
	}
	
	/**
	 * Day/month/year, then hour:minute on a 24-hour clock, shared by every profile menu call.
	 */
	private static final SimpleDateFormat profileDateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
	public static void openProfileMenu(Player player) {
        Account account;
		if ((account = SkyWars.getArenaManager().getAccount(player)) == null) {
			player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		Inventory inv = Bukkit.createInventory(null, 27, Language.profile$menu);
		inv.setItem(10, ItemSerializer.deserialize(Language.profile$item$preferences));
		inv.setItem(11, ItemSerializer.deserialize(Language.profile$item$statistics));
		// The player item sits in the centre slot. Its template gets the group name and the first
		// and last login times, then BoxPack.replacePlayer and the skull owner are applied.
		// getFirstPlayed and getLastPlayed return epoch milliseconds, which DateFormat.format
		// accepts as a Number.
		inv.setItem(13, ItemSerializer.applySkullOwner(
				player,
				ItemSerializer.deserialize(BoxPack.replacePlayer(player, 
						Language.profile$item$player
						.replace("{group}", PlayerGroup.findForPlayer(player).getColoredName())
						.replace("{firstLogin}", profileDateFormat.format(player.getFirstPlayed()))
						.replace("{lastLogin}", profileDateFormat.format(player.getLastPlayed()))))));
		// An empty delivery text selects the delivery_empty item. Otherwise {count} is the number
		// of newline-separated pieces minus one, so a text of four lines shows 3.
		String deliveries = account.getDeliveryMenu().getAvailableText(player);
		inv.setItem(15, ItemSerializer.deserialize(deliveries.isEmpty() ? Language.profile$item$delivery_empty :
				Language.profile$item$delivery
						.replace("{count}", deliveries.split("\n").length - 1 + "")
						.replace("{deliveries}", deliveries)));
		// Achievement progress uses the same truncating percentage and colour rules as the shop
		// items; only the order of replacements differs.
		int count = (int) Achievement.getAll().stream().filter(achievement -> account.hasAchievement(achievement)).count();
		int all = Achievement.getAll().size();
		int percentage = (int) ((count * 100.0) / all);
		inv.setItem(16, ItemSerializer.deserialize(Language.profile$item$achievements
				.replace("{current}", String.valueOf(count))
				.replace("{max}", String.valueOf(all))
				.replace("{percentage}", String.valueOf(percentage))
				.replace("{color}", count < all ? (count == 0 ? "&c" : "&7") : "&a")));
		player.openInventory(inv);
	}
	
	/**
	 * Both visibility items follow canSeePlayers: &a, id 5 and the enabled text when true; &c, id
	 * 14 and the disabled text when false.
	 */
	public static void openPreferencesMenu(Player player) {
        Account account;
		if ((account = SkyWars.getArenaManager().getAccount(player)) == null) {
			player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		Inventory inv = Bukkit.createInventory(null, 54, Language.preferences$menu);
		String color = account.canSeePlayers() ? "&a" : "&c", statePlayers = account.canSeePlayers() ? Language.preferences$enabled : Language.preferences$disabled;
		// Slots 1 and 10 sit one above the other in the second column and get identical
		// substitutions from two different templates.
		inv.setItem(1, ItemSerializer.deserialize(Language.preferences$item$players1
				.replace("{color}", color)
				.replace("{id}", new StringBuilder().append(account.canSeePlayers() ? 5 : 14).toString())
				.replace("{state}", statePlayers)));
		inv.setItem(10, ItemSerializer.deserialize(Language.preferences$item$players2.replace("{color}", color)
				.replace("{id}", new StringBuilder().append(account.canSeePlayers() ? 5 : 14).toString())
				.replace("{state}", statePlayers)));
		inv.setItem(49, ItemSerializer.deserialize(Language.options$back_item));
		player.openInventory(inv);
	}
	
	/**
	 * Fills a 45-slot menu with the combined statistics item at 4, solo at 21 and team at 23.
	 */
	public static void openStatisticsMenu(Player player) {
		Account account = SkyWars.getArenaManager().getAccount(player);
		Player player1 = player;
		if (account == null) {
			player1.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
			return;
		}
		Inventory inventory = Bukkit.createInventory(null, 45, Language.statistics$menu);
		// The combined item sums the solo and team counters for both kills and deaths.
		int kills = account.getSoloKills() + account.getTeamKills(), deaths;
        String kdr;
        // The KDR uses integer division, so 7 kills over 3 deaths shows 2 and 2 over 3 shows 0;
        // zero deaths yields "0" without dividing, which would otherwise throw
        // ArithmeticException.
        if ((deaths = account.getSoloDeaths() + account.getTeamDeaths()) == 0) {
			kdr = "0";
		} else {
			kdr = String.valueOf(kills / deaths);
		}
		// {coins} is formatted with coinFormat, then commas become dots: under a locale that
		// groups with commas, 1234567 becomes 1,234,567 and then 1.234.567. The same coin total
		// appears on all three items.
		inventory.setItem(4, ItemSerializer.deserialize(Language.statistics$item$all
				.replace("{kills}", account.getKillsText())
				.replace("{wins}", account.getWinsText())
				.replace("{plays}", account.getPlaysText())
				.replace("{assists}", account.getAssistsText())
				.replace("{deaths}", account.getDeathsText())
				.replace("{kdr}", kdr)
				.replace("{coins}", coinFormat.format(account.getCoins()).replace(",", "."))));
		// The solo item reuses kills, deaths and kdr with the solo counters only.
		kills = account.getSoloKills();
		deaths = account.getSoloDeaths();
		if (deaths == 0) {
			kdr = "0";
		} else {
			kdr = String.valueOf(kills / deaths);
		}
		inventory.setItem(21, ItemSerializer.deserialize(Language.statistics$item$solo
				.replace("{kills}", account.getSoloKillsText())
				.replace("{wins}", account.getSoloWinsText())
				.replace("{plays}", account.getSoloPlaysText())
				.replace("{assists}", account.getSoloAssistsText())
				.replace("{deaths}", account.getSoloDeathsText())
				.replace("{kdr}", kdr)
				.replace("{coins}", coinFormat.format(account.getCoins()).replace(",", "."))));
		// Team kills get their own variable, while deaths and kdr are reused.
		int teamKills = account.getTeamKills();
		deaths = account.getTeamDeaths();
		if (deaths == 0) {
			kdr = "0";
		} else {
			kdr = String.valueOf(teamKills / deaths);
		}
		inventory.setItem(23, ItemSerializer.deserialize(Language.statistics$item$team
				.replace("{kills}", account.getTeamKillsText())
				.replace("{wins}", account.getTeamWinsText())
				.replace("{plays}", account.getTeamPlaysText())
				.replace("{assists}", account.getTeamAssistsText())
				.replace("{deaths}", account.getTeamDeathsText())
				.replace("{kdr}", kdr)
				.replace("{coins}", coinFormat.format(account.getCoins()).replace(",", "."))));
		// The back item at 40 is the centre of the bottom row of the 45-slot grid.
		inventory.setItem(40, ItemSerializer.deserialize(Language.options$back_item));
		player1.openInventory(inventory);
	}
	
	/**
	 * Grouping pattern for coin totals; as a static final field it is initialised when the class
	 * loads, so the methods above it can already use it.
	 */
	private static final DecimalFormat coinFormat = new DecimalFormat("#,###");

	/**
	 * Builds the same statistics layout as openStatisticsMenu from an Account passed in rather
	 * than looked up, so the null check applies to the caller's value.
	 */
	private static void fillStatisticsMenu(Player player, Account account) {
        if (account == null) {
            player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
            return;
        }
        Inventory inv = Bukkit.createInventory(null, 45, Language.statistics$menu);
        int kills = account.getSoloKills() + account.getTeamKills(), deaths;
        String kdr;
        if ((deaths = account.getSoloDeaths() + account.getTeamDeaths()) == 0) {
            kdr = "0";
        } else {
            kdr = String.valueOf(kills / deaths);
        }
        inv.setItem(4, ItemSerializer.deserialize(Language.statistics$item$all
                .replace("{kills}", account.getKillsText())
                .replace("{wins}", account.getWinsText())
                .replace("{plays}", account.getPlaysText())
                .replace("{assists}", account.getAssistsText())
                .replace("{deaths}", account.getDeathsText())
                .replace("{kdr}", kdr)
                .replace("{coins}", coinFormat.format(account.getCoins()).replace(",", "."))));
        kills = account.getSoloKills();
        deaths = account.getSoloDeaths();
        if (deaths == 0) {
            kdr = "0";
        } else {
            kdr = String.valueOf(kills / deaths);
        }
        inv.setItem(21, ItemSerializer.deserialize(Language.statistics$item$solo
                .replace("{kills}", account.getSoloKillsText())
                .replace("{wins}", account.getSoloWinsText())
                .replace("{plays}", account.getSoloPlaysText())
                .replace("{assists}", account.getSoloAssistsText())
                .replace("{deaths}", account.getSoloDeathsText())
                .replace("{kdr}", kdr)
                .replace("{coins}", coinFormat.format(account.getCoins()).replace(",", "."))));
        int teamKills = account.getTeamKills();
        deaths = account.getTeamDeaths();
        if (deaths == 0) {
            kdr = "0";
        } else {
            kdr = String.valueOf(teamKills / deaths);
        }
        inv.setItem(23, ItemSerializer.deserialize(Language.statistics$item$team
                .replace("{kills}", account.getTeamKillsText())
                .replace("{wins}", account.getTeamWinsText())
                .replace("{plays}", account.getTeamPlaysText())
                .replace("{assists}", account.getTeamAssistsText())
                .replace("{deaths}", account.getTeamDeathsText())
                .replace("{kdr}", kdr)
                .replace("{coins}", coinFormat.format(account.getCoins()).replace(",", "."))));
        // As in openStatisticsMenu, the back item goes at 40 and the menu opens only after every
        // slot is set.
        inv.setItem(40, ItemSerializer.deserialize(Language.options$back_item));
        player.openInventory(inv);
    }
}
