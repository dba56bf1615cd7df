/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.metadata.MetadataValue. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    Plugin getOwningPlugin();

}
