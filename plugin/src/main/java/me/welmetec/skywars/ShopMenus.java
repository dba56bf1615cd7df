/*
 * Builds the inventory menus for the shop, boosters and account screens. openShop fetches the
 * player's loaded account, kicking the player if there is none. For each category it then counts
 * how many entries the account has unlocked and fills the {current}, {max}, {color} and
 * {percentage} placeholders of a serialized item template. Each filled item is placed in a fixed
 * slot of a 54-slot inventory. openBoosters shows the booster of the player's group, and
 * openAccountMenu passes the account to AccountMenu.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.commons.player.Ability;
import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.Cage;
import me.welmetec.skywars.commons.player.Kit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class ShopMenus {

	public static void openShop(Player p) {
		// A null account means the player has no loaded data, so the player is kicked instead of
		// getting a menu built on missing state.
		Account acc = SkyWars.getAccountManager().getAccount(p);
		if(acc == null) {
			p.kickPlayer("\u00a7c\u00a7lSKY WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
			return;
		}
		// 6 * 9 gives six rows of nine slots. Slot numbers count row by row from 0, so slot 12 is
		// row 1, column 3.
		Inventory inv = Bukkit.createInventory(null, 6 * 9, Language.shop$menu);
		int unlocked, max, percentage;
		/*
		 * Kits solo
		 */
		max = Kit.getKits(false).size();
		// Counts the solo kits the account has, as ArenaConfig judges it, out of all solo kits.
		unlocked = (int) Kit.getKits(false).stream().filter(kit -> ArenaConfig.hasSoloKit(acc, kit)).count();
		// The percentage is truncated toward zero, so 3 of 8 gives 37.5, shown as 37.
		percentage = (int) (unlocked * 100.0 / max);
		// The nested ternary picks &c when nothing is unlocked, &7 for a partial set and &a when
		// all are unlocked. For 3 of 8 it picks &7.
		inv.setItem(12, ItemSerializer.deserialize(Language.shop$item$kitsolo
				.replace("{current}", unlocked + "")
				.replace("{max}", max + "")
				.replace("{color}", unlocked < max ? unlocked == 0 ? "&c" : "&7" : "&a")
				.replace("{percentage}", percentage + "")));
		/*
		 * Kits team
		 */
		max = Kit.getKits(true).size();
		// The same counting as for solo kits, using the team kit list and ArenaConfig's team
		// check.
		unlocked = (int) Kit.getKits(true).stream().filter(kit -> ArenaConfig.hasTeamKit(acc, kit)).count();
		percentage = (int) (unlocked * 100.0 / max);
		inv.setItem(14, ItemSerializer.deserialize(Language.shop$item$kitteam
				.replace("{current}", unlocked + "")
				.replace("{max}", max + "")
				.replace("{color}", unlocked < max ? unlocked == 0 ? "&c" : "&7" : "&a")
				.replace("{percentage}", percentage + "")));
		/*
		 * Abilities solo
		 */
		max = Ability.getAll(false).size();
		// Abilities are counted per solo list using ArenaConfig's solo ability check.
		unlocked = (int) Ability.getAll(false).stream().filter(path -> ArenaConfig.hasSoloAbility(acc, path)).count();
		percentage = (int) (unlocked * 100.0 / max);
		inv.setItem(21, ItemSerializer.deserialize(Language.shop$item$abilitiessolo
				.replace("{current}", unlocked + "")
				.replace("{max}", max + "")
				.replace("{color}", unlocked < max ? unlocked == 0 ? "&c" : "&7" : "&a")
				.replace("{percentage}", percentage + "")));
		/*
		 * Abilities team
		 */
		max = Ability.getAll(true).size();
		// Team abilities use the team list and ArenaConfig's team ability check.
		unlocked = (int) Ability.getAll(true).stream().filter(path -> ArenaConfig.hasTeamAbility(acc, path)).count();
		percentage = (int) (unlocked * 100.0 / max);
		inv.setItem(23, ItemSerializer.deserialize(Language.shop$item$abilitiesteam
				.replace("{current}", unlocked + "")
				.replace("{max}", max + "")
				.replace("{color}", unlocked < max ? unlocked == 0 ? "&c" : "&7" : "&a")
				.replace("{percentage}", percentage + "")));
		// Animations and win items get fixed placeholder values instead of a count: "-" for both
		// numbers, red colour and 100 percent.
		inv.setItem(38, ItemSerializer.deserialize(Language.shop$item$animations
				.replace("{current}", "-")
				.replace("{max}", "-")
				.replace("{color}", "&c")
				.replace("{percentage}", "100")));
		/*
		 * Cages
		 */
		max = Cage.getCages().size();
		// Cages have a single list shared by solo and team, checked with ArenaConfig.hasCage.
		unlocked = (int) Cage.getCages().stream().filter(cage -> ArenaConfig.hasCage(acc, cage)).count();
		percentage = (int) (unlocked * 100.0 / max);
		inv.setItem(39, ItemSerializer.deserialize(Language.shop$item$cages
				.replace("{current}", unlocked + "")
				.replace("{max}", max + "")
				.replace("{color}", unlocked < max ? unlocked == 0 ? "&c" : "&7" : "&a")
				.replace("{percentage}", percentage + "")));
		// The booster item template is deserialized as it is, with no placeholders replaced.
		inv.setItem(41, ItemSerializer.deserialize(Language.shop$item$booster));
		inv.setItem(42, ItemSerializer.deserialize(Language.shop$item$win
			.replace("{current}", "-")
			.replace("{max}", "-")
			.replace("{color}", "&c")
			.replace("{percentage}", "100")));
		// The inventory is opened only after all slots are filled.
		p.openInventory(inv);
	}
	public static void openBoosters(Player p) {
		Inventory inv = Bukkit.createInventory(null, 6 * 9, Language.boosters$menu);
		inv.setItem(22, ItemSerializer.deserialize(Language.boosters$item$zerobooster));
		inv.setItem(48, ItemSerializer.deserialize(Language.options$back_item));
		inv.setItem(49, ItemSerializer.deserialize(Language.boosters$item$shop));
		// The group is looked up per player on every open, so a group change shows the next time
		// the menu is opened.
		PlayerGroup group = PlayerGroup.findForPlayer(p);
		// The total equals the group booster alone, so {group} and {total} show the same number.
		double totalBooster = group.getBooster();
		// {multiply} is the total times ten, truncated: a booster of 1.5 shows 15.
		inv.setItem(50, ItemSerializer.deserialize(
				Language.boosters$item$info
				.replace("{group}", group.getBooster() + "")
				.replace("{groupname}", group.getColoredName())
				.replace("{total}", totalBooster + "")
				.replace("{multiply}", ((int) (totalBooster * 10)) + "")));
		p.openInventory(inv);
	}
	public static void openAccountMenu(Player p) {
		Account acc = SkyWars.getAccountManager().getAccount(p);
		if(acc == null) {
			p.kickPlayer("\u00a7c\u00a7lSKY WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
			return;
		}
		// Building AccountMenu is the whole action here; the instance is not kept by this class.
		new AccountMenu(acc);
	}
	@SuppressWarnings("unused")
	private static boolean isKitOwned(Account acc, Kit kit) {
		return kit.isOwnedBy(acc);
	}
	@SuppressWarnings("unused")
	private static boolean isKitUnlocked(Account acc, Kit kit) {
		return kit.isOwnedBy(acc);
	}
	@SuppressWarnings("unused")
	private static boolean isAbilityOwned(Account acc, Ability ability) {
		return ability.isOwnedBy(acc);
	}
	@SuppressWarnings("unused")
	private static boolean isAbilityUnlocked(Account acc, Ability ability) {
		return ability.isOwnedBy(acc);
	}
	@SuppressWarnings("unused")
	private static boolean isCageOwned(Account acc, Cage cage) {
		return cage.isAvailableFor(acc);
	}
}
