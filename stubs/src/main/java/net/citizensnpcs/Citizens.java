/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): the Citizens plug-in itself (built-in plug-in "Citizens"),
 * whose presence other plug-ins check. The NPC registries live in CitizensAPI. */
package net.citizensnpcs;

import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {
    public Citizens() {
    }
}
