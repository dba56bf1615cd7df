/*
 * Starts the arena the player is in, but only while it is still WAITING; players without an
 * account or arena, or in any other state, are ignored.
 */
package me.welmetec.skywars;

import me.welmetec.skywars.multiarena.player.MAccount;

import org.bukkit.entity.Player;

public final class ArenaForceStart {
    public static void forceStart(Player player)
    {
        final MAccount account = AccountManager2.getInstance().getAccount(player);
        if (account == null || account.getArena() == null)
        {
            return;
        }
        if (account.getArena().getState() == ArenaState.WAITING)
        {
            account.getArena().start();
        }
    }
}
