/*
 * Abstract paged menu whose subclasses implement update; it can register itself as an event
 * listener and run a repeating timer task.
 */
package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public abstract class RefreshingMenu extends PagedMenu implements Listener {
   private BukkitTask task;

   private RefreshingMenu(String name) {
      this(name, 21);
   }

   /**
    * Both constructors ask for 21 rows, which PagedMenu clamps to 6.
    */
   private RefreshingMenu(String name, int rows) {
      super(name, 21);
   }

   public abstract void update();

   /**
    * The task starts at once and repeats every updateEveryTicks ticks.
    */
   private void startTask(long updateEveryTicks) {
      Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
      this.task = (new BukkitRunnable() {
         public final void run() {
         }
      }).runTaskTimer(SkyWars.getInstance(), 0L, updateEveryTicks);
   }

   /**
    * Requires startTask to have run first, since the task is null before that.
    */
   private void cancel() {
      this.task.cancel();
      this.task = null;
   }
}
