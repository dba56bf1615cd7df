/*
 * Lets a player with the lobby fly permission toggle flight while outside any arena, and reports
 * the new state.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class FlyCommand2 extends BaseCommand {

	public FlyCommand2() {
		super("voar", "fly");
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean execute(CommandSender sender, String label, String[] args) {
		if (sender instanceof Player) {
			Player player;
			if (!(player = (Player) sender).hasPermission("talonskywars.lobby.fly")) {
				player.sendMessage("§cVocê não possui permissão para usar este comando.");
				return true;
			}
			MAccount p;
			// A player with no account, or one inside an arena, gets no reply and no change.
			if ((p = AccountManager2.getInstance().getAccount(player)) == null)
				return true;
			if (p.getArena() != null)
				return true;
			player.setAllowFlight(!player.getAllowFlight());
			player.sendMessage((player.getAllowFlight() ? "§aAgora você pode voar!" : "§aAgora você já não pode mais voar."));
			return true;
		}
		// Console and other non-player senders get false, and nothing changes.
		return false;
	}
}
