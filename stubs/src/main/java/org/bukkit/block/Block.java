/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.block.Block, one block of a world
 * (legacy numeric id and data). */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    byte getData();

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    Block getRelative(BlockFace face, int distance);

    Material getType();

    int getTypeId();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    void setType(Material type);

    boolean setTypeId(int type);

    boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);

    BlockState getState();

    boolean isEmpty();

}
