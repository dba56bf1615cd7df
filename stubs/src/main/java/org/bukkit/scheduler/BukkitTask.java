/* Stand-in for the Bukkit API (Minecraft server 1.8): a scheduled task. */
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
