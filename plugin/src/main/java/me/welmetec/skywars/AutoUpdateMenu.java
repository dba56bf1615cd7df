/*
 * Runs a menu's update on a repeating server timer and stops the timer when the player quits, is
 * kicked, or closes the menu's current inventory. startUpdates registers the listener and starts
 * the task, and each stop path cancels the task and unregisters the listener.
 */
package me.welmetec.skywars;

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

public abstract class AutoUpdateMenu extends PlayerMenu implements Listener {

    private AutoUpdateMenu(Player player, String title) {
        this(player, title, 1);
    }

    public AutoUpdateMenu(Player player, String title, int rows) {
        super(player, title, rows);
    }

    private BukkitTask updateTask;

    public final void startUpdates(long updateEveryTicks) {
        Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
        // Scheduled with no initial delay, then repeated every updateEveryTicks ticks.
        this.updateTask = new BukkitRunnable() {
            @Override
            public final void run() {
                update();
            }
        }.runTaskTimer(SkyWars.getInstance(), 0L, updateEveryTicks);
    }

    /**
     * Stops only the timer; the listener stays registered until one of the handlers below
     * unregisters it.
     */
    public void cancel() {
        this.updateTask.cancel();
        this.updateTask = null;
    }

    public abstract void update();

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent evt) {
        if (evt.getPlayer().equals(this.player)) {
            cancel();
            HandlerList.unregisterAll(this);
        }
    }

    /**
     * MONITOR sees the final cancelled state, so a kick that another listener cancels leaves the
     * updates running.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerKick(PlayerKickEvent evt) {
        if (evt.isCancelled()) {
            return;
        }
        if (evt.getPlayer().equals(this.player)) {
            cancel();
            HandlerList.unregisterAll(this);
        }
    }

    @EventHandler
    private void onInventoryClose(InventoryCloseEvent evt) {
        if (evt.getPlayer().equals(this.player)) {
            if (evt.getInventory().equals(getCurrentInventory())) {
                cancel();
                HandlerList.unregisterAll(this);
            }
        }
    }

}
