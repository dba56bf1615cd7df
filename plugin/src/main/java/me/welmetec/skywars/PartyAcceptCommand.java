/*
 * Lets a player join another player's party by accepting a pending invite, naming the inviter by
 * exact name in the first argument. The checks run in order, and each failure sends one message
 * and stops. The joiner must not already be in a party. The inviter must be online, must not be
 * the joiner, and must belong to a party that holds an invite for the joiner and still has room.
 */
package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PartyAcceptCommand {

	public static void acceptInvite(Player player, String[] args) {
		if (args.length == 0) {
			player.sendMessage("§cUtilize /party aceitar <jogador>.");
			return;
		}
		if (Party.getParty(player) != null) {
			player.sendMessage("§cVocê já pertence a uma party.");
			return;
		}
		Player target;
		if ((target = Bukkit.getPlayerExact(args[0])) == null) {
			player.sendMessage("§cEste usuário não existe.");
			return;
		}
		if (target.equals(player)) {
			player.sendMessage("§cVocê não pode aceitar convites de você mesmo.");
			return;
		}
		Party party;
		if ((party = Party.getParty(target)) == null) {
			player.sendMessage(PlayerUtils.replacePlayer(target, "§cO jogador {coloredName} §cnão possui uma Party."));
			return;
		}
		if (!party.hasInvite(player)) {
			player.sendMessage(PlayerUtils.replacePlayer(target,  "§cVocê não foi convidado a party do jogador {coloredName}§c."));
			return;
		}
		// A full party is refused, for example one holding 4 of a maximum of 4. addMember runs
		// only after every earlier check has passed.
		if (party.getSize() >= party.getMaxSize()) {
			player.sendMessage(PlayerUtils.replacePlayer(target,  "§cA party do jogador {coloredName} §cestá lotada."));
			return;
		}
		party.addMember(player);
		player.sendMessage(PlayerUtils.replacePlayer(target, "§aVocê entrou na party do jogador {coloredName}§a."));
    }

}
