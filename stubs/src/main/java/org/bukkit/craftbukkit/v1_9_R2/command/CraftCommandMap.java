/* Stand-in for CraftBukkit (v1_9_R2): compile-only, the stand-in server runs v1_8_R3. Only the members the
 * plug-in names; the server's command map. */
package org.bukkit.craftbukkit.v1_9_R2.command;

import org.bukkit.command.Command;

public class CraftCommandMap {
    public boolean register(String label, String fallbackPrefix, Command command) {
        return false;
    }
}
