/* Stand-in for CraftBukkit (v1_8_R3): a snapshot of a block (id and data), written back by update(). */
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

public class CraftBlockState implements BlockState {
    protected final CraftBlock block;
    private int type;
    private byte data;

    public CraftBlockState(CraftBlock block) {
        this.block = block;
        this.type = block.getTypeId();
        this.data = block.getData();
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public Material getType() {
        return Material.getMaterial(type);
    }

    @Override
    public int getTypeId() {
        return type;
    }

    @Override
    public CraftWorld getWorld() {
        return block.getWorld();
    }

    @Override
    public int getY() {
        return block.getY();
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public void setType(Material type) {
        // Unlike CraftBukkit, whose setType resets the data to 0 when the type changes, this stub
        // keeps the old data byte.
        this.type = type.getId();
    }

    @Override
    public boolean update() {
        return update(false);
    }

    @Override
    public boolean update(boolean force) {
        if (block.getTypeId() != type && !force) {
            return false;
        }
        block.setTypeIdAndData(type, data, true);
        return true;
    }
}
