/*
 * Registers the voar/fly command, which flips a player's allow-flight flag. The player must first
 * hold the lobby fly permission and have a loaded lobby account.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.lobby.player.LAccount;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class FlyCommand extends PluginCommand {

    public FlyCommand() {
        super("voar", "fly");
    }

    @Override
    public final boolean execute(CommandSender sender, String label, String[] args) {
        if (sender instanceof Player) {
            Player player;

            // A console sender skips this block and gets false, while a player lacking the node
            // gets a message and true.
            if (!(player = (Player) sender).hasPermission("talonskywars.lobby.fly")) {
                player.sendMessage("§cVocê não possui permissão para usar este comando.");
                return true;
            }

            LAccount account;
            // A player with no loaded account gets no message and no change.
            if ((account = SkyWarsLobby.getAccountManager().getAccount(player)) == null) {
                return true;
            }

            player.setAllowFlight(!player.getAllowFlight());
            // The flag is read after the flip, so the message reports the new state.
            player.sendMessage(player.getAllowFlight() ? "§aAgora você pode voar!" : "§aAgora você já não pode mais voar.");
            return true;
        }
        return false;
    }
}
