/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.block.BlockState, a snapshot of a
 * block. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface BlockState {
    Block getBlock();

    Material getType();

    int getTypeId();

    World getWorld();

    int getY();

    Location getLocation();

    void setType(Material type);

    boolean update();

    boolean update(boolean force);
}
