/* Stand-in for CraftBukkit (v1_9_R1): compile-only, the stand-in server runs v1_8_R3. Only the members the
 * plug-in names; the server. */
package org.bukkit.craftbukkit.v1_9_R1;

import org.bukkit.craftbukkit.v1_9_R1.command.CraftCommandMap;

public class CraftServer {
    public CraftCommandMap getCommandMap() {
        return null;
    }
}
