/* Stand-in for CraftBukkit 1.8 (v1_8_R3): the scheduler, driven by the stand-in server's clock.
   A sync task with delay d runs on tick now+max(1,d) (delay 0 = next tick, as on a real server), then every
   period ticks. Async tasks run on the same thread, deterministically: one with delay 0 runs when the server
   drains async work (after each console line and after each tick), one with delay d runs on tick now+d.
   Tasks due on the same tick run in order of due tick, then of id. */
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private long currentTick = 0;
    private int ids = 0;
    private final List<CraftTask> pending = new ArrayList<CraftTask>();
    private CraftTask current;

    public class CraftTask implements BukkitTask {
        private final int id;
        private final Plugin plugin;
        private final Runnable task;
        private final boolean sync;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        CraftTask(int id, Plugin plugin, Runnable task, boolean sync, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.task = task;
            this.sync = sync;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }

    }

    private synchronized CraftTask add(Plugin plugin, Runnable task, boolean sync, long delay, long period) {
        // CraftBukkit also throws IllegalPluginAccessException when the plugin is not enabled;
        // this stub accepts tasks from a disabled plugin.
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (task == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (delay < 0L) {
            delay = 0L;
        }
        if (period == 0L) {
            period = 1L;
        } else if (period < -1L) {
            period = -1L;
        }
        long next = sync ? currentTick + Math.max(1L, delay) : currentTick + delay;
        CraftTask t = new CraftTask(++ids, plugin, task, sync, next, period);
        pending.add(t);
        return t;
    }

    /** Advances the clock one tick: runs the tasks due, then drains async work. */
    public void tick() {
        long now;
        synchronized (this) {
            now = ++currentTick;
        }
        runDue(now, false);
        drainAsync();
    }

    /** Runs the async tasks that are due now (delay 0), until none is left. */
    public void drainAsync() {
        for (int guard = 0; guard < 10000; guard++) {
            long now;
            synchronized (this) {
                now = currentTick;
            }
            if (!runDue(now, true)) {
                return;
            }
        }
    }

    private boolean runDue(long now, boolean asyncOnly) {
        List<CraftTask> due = new ArrayList<CraftTask>();
        synchronized (this) {
            for (CraftTask t : pending) {
                if (t.nextRun <= now && (!asyncOnly || !t.sync)) {
                    due.add(t);
                }
            }
        }
        if (due.isEmpty()) {
            return false;
        }
        Collections.sort(due, new Comparator<CraftTask>() {
            @Override
            public int compare(CraftTask a, CraftTask b) {
                if (a.nextRun != b.nextRun) {
                    return a.nextRun < b.nextRun ? -1 : 1;
                }
                return a.id - b.id;
            }
        });
        for (CraftTask t : due) {
            synchronized (this) {
                if (t.cancelled) {
                    continue;
                }
                if (t.period > 0) {
                    t.nextRun = now + t.period;
                } else {
                    pending.remove(t);
                }
            }
            CraftTask previous = current;
            current = t;
            try {
                t.task.run();
            } catch (Throwable ex) {
                // CraftBukkit reports a failing task through the plugin's logger at warning level;
                // this stub prints the message and stack trace to standard output instead.
                System.out.println("[Server] Task #" + t.id + " for " + t.plugin.getName() + " generated an exception");
                ex.printStackTrace(System.out);
            } finally {
                current = previous;
            }
        }
        return true;
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        Iterator<CraftTask> it = pending.iterator();
        while (it.hasNext()) {
            CraftTask t = it.next();
            if (t.id == taskId) {
                t.cancelled = true;
                it.remove();
            }
        }
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        Iterator<CraftTask> it = pending.iterator();
        while (it.hasNext()) {
            CraftTask t = it.next();
            if (t.plugin == plugin) {
                t.cancelled = true;
                it.remove();
            }
        }
    }

    @Override
    public synchronized void cancelAllTasks() {
        for (CraftTask t : pending) {
            t.cancelled = true;
        }
        pending.clear();
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, true, delay, -1L).getTaskId();
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0L);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, true, delay, period).getTaskId();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, true, 0L, -1L);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(plugin, task, false, 0L, -1L);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, true, delay, -1L);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, false, delay, -1L);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, true, delay, period);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, false, delay, period);
    }
}
