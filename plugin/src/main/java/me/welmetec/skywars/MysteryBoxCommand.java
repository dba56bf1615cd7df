/*
 * Handles the "mb" subcommand for mystery boxes. "add <id>" stores a box at the block the caller
 * stands in, and "remove <id>" deletes one found by MysteryBox.getById. "give <player> <id or
 * name>" adds a BoxType to the target's box history through the account from
 * SkyWars.getArenaManager(). Each branch checks its argument count and the lookup it needs before
 * changing anything; unknown subcommands print usage.
 */
package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class MysteryBoxCommand {
	
	public static void handle(Player player, String[] args) {
		if (args.length == 0) {
			player.sendMessage("");
			player.sendMessage("§6/sw mb add <id> §f- §7Adicionar uma Caixa Misteriosa.");
			player.sendMessage("§6/sw mb remove <id> §f- §7Remover uma Caixa Misteirosa.");
			player.sendMessage("§6/sw mb give <player> <id ou nome> §f- §7Dar uma Caixa Misteirosa.");
			player.sendMessage("");
			return;
		}
		String id;
		if ((id = args[0]).equalsIgnoreCase("remove")) {
			if (args.length == 1) {
				player.sendMessage("§cUse: /sw mb remove <id>");
				return;
			}
			MysteryBox mb;
			if ((mb = MysteryBox.getById(args[1])) == null) {
				player.sendMessage("§6[TSkyWars] §cNão foi encontrada nenhuma Caixa Misteriosa o id " + args[1] + ".");
				return;
			}
			MysteryBox.remove(mb);
			player.sendMessage("§6[TSkyWars] §aVocê removeu a Caixa Misteriosa com o id " + args[1] + ".");
			return;
		}
		if (id.equalsIgnoreCase("add")) {
			// Only the id is needed; any arguments after it are ignored.
			if (args.length == 1) {
				player.sendMessage("§cUse: /sw mb add <id> ");
				return;
			}
			MysteryBox mb;
			// An id already in use stops the add before a box is created.
			if ((mb = MysteryBox.getById(args[1])) != null) {
				player.sendMessage("§6[TSkyWars] §cJá existe uma Caixa Misteriosa com o id " + args[1] + ".");
				return;
			}
			// The block location is stored as is, on whole coordinates with no centring or facing,
			// unlike the NPC and spawn commands.
			MysteryBox.create(args[1], player.getLocation().getBlock().getLocation().clone());
			player.sendMessage("§6[TSkyWars] §aVocê adicionou um Caixa Misteriosa.");
			return;
		}
		if (id.equalsIgnoreCase("give")) {
			if (args.length <= 2) {
				player.sendMessage("§cUse: /sw mb give <player> <id ou nome>");
				return;
			}
			Player target;
			Account account;
			if ((target = Bukkit.getPlayerExact(args[1])) == null || (account = SkyWars.getArenaManager().getAccount(target)) == null) {
				player.sendMessage("§6[TSkyWars] §cO jogador " + args[1] + " não foi encontrado");
				return;
			}
			// the box may be given either by its numeric id or by its name
			if (StringUtil.isNumeric(id = StringUtil.join(args, 2, " "))) {
				BoxType box = BoxType.getBoxById(Integer.parseInt(id));
				if (box == null) {
					player.sendMessage("§6[TSkyWars] §cA caixa com ID \"" + id + "\" não foi encontrada.");
					return;
				}
				// Both branches store the box's own id, so giving by number or by name records the
				// same value.
				account.getBoxHistory().addBox(box.getId());
				player.sendMessage("§6[TSkyWars] §aA caixa foi adicionada.");
				return;
			}
			BoxType box = BoxType.getBox(id);
			if (box == null) {
				player.sendMessage("§6[TSkyWars] §cA caixa com nome \"" + id + "\" não foi encontrada.");
				return;
			}
			account.getBoxHistory().addBox(box.getId());
			player.sendMessage("§6[TSkyWars] §aA caixa foi adicionada.");
			return;
		}
		player.sendMessage("");
		player.sendMessage("§6/sw mb add <id> §f- §7Adicionar uma Caixa Misteriosa.");
		player.sendMessage("§6/sw mb remove <id> §f- §7Remover uma Caixa Misteirosa.");
		player.sendMessage("§6/sw mb give <player> <id ou nome> §f- §7Dar uma Caixa Misteirosa.");
		player.sendMessage("");
	}
}
