/*
 * Keeps a player's paged menu live: register subscribes this object to Bukkit events and schedules
 * update on the main thread every given number of ticks. When that player quits, is kicked, or
 * closes the page returned by getCurrentInventory, the task is cancelled and every handler of this
 * object is unregistered, so the menu stops receiving events. Subclasses provide update.
 */
package me.welmetec.skywars.commons.player;

import me.welmetec.skywars.SkyWars;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public abstract class UpdatablePlayerPagedMenu extends PagedPlayerMenu
        implements Listener
{
    private BukkitTask updateTask;

    private UpdatablePlayerPagedMenu(Player player, String name)
    {
        this(player, name, 1);
    }

    public UpdatablePlayerPagedMenu(Player player, String name, int rows)
    {
        super(player, name, rows);
    }

    public final void register(long updateEveryTicks)
    {
        Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());

        BukkitRunnable runnable = new BukkitRunnable()
        {
            public void run()
            {
                UpdatablePlayerPagedMenu.this.update();
            }
        };
        // The handle is kept so cancel and the event handlers can stop the timer; delay 0 makes
        // the first update run on the next tick.
        this.updateTask = runnable.runTaskTimer(SkyWars.getInstance(), 0L, updateEveryTicks);
    }

    public void cancel()
    {
        // Throws if register was never called or the task was already cancelled, since the handle
        // is then null.
        this.updateTask.cancel();
        this.updateTask = null;
    }

    public abstract void update();

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent evt)
    {
        if (evt.getPlayer().equals(this.player))
        {
            cancel();

            HandlerList.unregisterAll(this);
        }
    }

    @EventHandler(priority= EventPriority.MONITOR)
    private void onPlayerKick(PlayerKickEvent evt)
    {
        // At MONITOR priority this runs after other handlers, so a kick they cancelled leaves the
        // menu running.
        if (evt.isCancelled()) {
            return;
        }

        if (evt.getPlayer().equals(this.player))
        {
            cancel();

            HandlerList.unregisterAll(this);
        }
    }

    @EventHandler
    private void onInventoryClose(InventoryCloseEvent evt)
    {
        if ((evt.getPlayer().equals(this.player)) &&
                (evt.getInventory().equals(getCurrentInventory())))
        {
            cancel();

            HandlerList.unregisterAll(this);
        }
    }
}
