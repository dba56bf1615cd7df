/*
 * Paged menu that can register itself as an event listener and keep a repeating scheduler task,
 * whose handle register stores and cancel stops; update is left to subclasses.
 */
package me.welmetec.skywars.commons.player;

import me.welmetec.skywars.PagedMenu;
import me.welmetec.skywars.SkyWars;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public abstract class UpdatablePagedMenu extends PagedMenu
        implements Listener
{
    private BukkitTask updateTask;

    private UpdatablePagedMenu(final String name)
    {
        this(name, 21);
    }

    private UpdatablePagedMenu(String name, int rows)
    {
        super(name, 21);
    }

    private void register(long updateEveryTicks)
    {
        Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());

        BukkitRunnable runnable = new BukkitRunnable()
        {
            public void run()
            {
            }
        };
        // A delay of 0 starts the task on the next tick; it then repeats every updateEveryTicks
        // ticks until cancelled.
        this.updateTask = runnable.runTaskTimer(SkyWars.getInstance(), 0L, updateEveryTicks);
    }

    private void cancel()
    {
        // Requires a prior register call; once the handle is cleared, another cancel throws until
        // register runs again.
        this.updateTask.cancel();
        this.updateTask = null;
    }

    public abstract void update();
}
