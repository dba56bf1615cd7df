/*
 * Describes an axis-aligned box of blocks in one named world and walks its blocks. Both
 * constructors store normalized bounds. The string form uses the same field order that toString
 * writes (world, maxX, minX, maxY, minY, maxZ, minZ), so a box survives a round trip through text.
 * Iteration hands out an inner BlockIterator that resolves each block through the world by name as
 * it goes.
 */
package me.welmetec.skywars;

import java.util.Iterator;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public final class Cuboid implements Iterable<Block>{

    private String worldName;
    private int maxX,minX,maxY,minY,maxZ,minZ;

    /**
     * Bounds come from block coordinates given in any corner order, but the world is taken from
     * loc1 only; corners at x 5 and x 2 give minX 2 and maxX 5.
     */
    public Cuboid(Location loc1, Location loc2){
        this.worldName = loc1.getWorld().getName();
        this.maxX = Math.max(loc1.getBlockX(), loc2.getBlockX());
        this.minX = Math.min(loc1.getBlockX(), loc2.getBlockX());
        this.maxY = Math.max(loc1.getBlockY(), loc2.getBlockY());
        this.minY = Math.min(loc1.getBlockY(), loc2.getBlockY());
        this.maxZ = Math.max(loc1.getBlockZ(), loc2.getBlockZ());
        this.minZ = Math.min(loc1.getBlockZ(), loc2.getBlockZ());
    }

    public Cuboid(String source){
        // Expects seven fields split by ", "; fewer fields, or a non-integer field, throw.
        final String[] split = source.split(", ");
        this.worldName = split[0];
        this.maxX = Integer.parseInt(split[1]);
        this.minX = Integer.parseInt(split[2]);
        this.maxY = Integer.parseInt(split[3]);
        this.minY = Integer.parseInt(split[4]);
        this.maxZ = Integer.parseInt(split[5]);
        this.minZ = Integer.parseInt(split[6]);
    }

    public final Cuboid.BlockIterator blockIterator(){
        return new Cuboid.BlockIterator(this);
    }

    private Location randomLocation(){
        final int RX = new Random().nextInt(this.maxX - this.minX)+1;
        final int RY = new Random().nextInt(this.maxX - this.minX)+1;
        final int RZ = new Random().nextInt(this.maxX - this.minX)+1;
        return new Location(Bukkit.getWorld(worldName), this.minX+RX,  this.minY+RY, this.minZ+RZ);
    }

    public final Location centerLocation(){
    	// Adds half the inclusive width to the minimum: minX 0 and maxX 9 give 0 + 10/2 = 5.0, the
    	// boundary between blocks 4 and 5.
    	double x = this.minX + (this.maxX + 1 - this.minX) / 2D;
    	double z = this.minZ + (this.maxZ + 1 - this.minZ) / 2D;
    	World world;
    	// Y is the world's highest block at the truncated center column, not a value bounded by
    	// minY..maxY.
    	int y = (world = Bukkit.getWorld(this.worldName)).getHighestBlockYAt((int) x, (int) z);
    	return new Location(world, x, y, z);
    }

    private boolean contains(Location loc){
        return (loc != null && loc.getWorld().getName().equals(this.worldName) && 
                loc.getBlockX() >= this.minX && loc.getBlockX() <= this.maxX && 
                loc.getBlockY() >= this.minY && loc.getBlockY() <= this.maxY &&
                loc.getBlockZ() >= this.minZ && loc.getBlockZ() <= this.maxZ);
    }

    public final class BlockIterator implements Iterator{
    	
        private String worldName;

        private int x,y,z;
        private int startX,startY,startZ;
        private int sizeZ,sizeY,sizeX;

        public BlockIterator(Cuboid owner) {
            this.x = 0;
            this.y = 0;
            this.z = 0;
            this.startX = getMinX();
            this.startY = getMinY();
            this.startZ = getMinZ();

            this.worldName = owner.getWorldName();

            // Sizes are inclusive: minX 3 and maxX 5 give 3 columns, so a full walk yields
            // sizeX*sizeY*sizeZ blocks.
            this.sizeX = Math.abs(getMaxX() - getMinX()) + 1;
            this.sizeY = Math.abs(getMaxY() - getMinY()) + 1;
            this.sizeZ = Math.abs(getMaxZ() - getMinZ()) + 1;
        }

        @Override
        public final boolean hasNext(){
            // Only z ever reaches its size, because x and y wrap to zero in nextBlock, so
            // iteration ends after the last z layer.
            return this.x < this.sizeX && this.y < this.sizeY && this.z < this.sizeZ;
        }

		@Override
        public final void remove(){
		}

		@Override
		public final Object next() {
			return nextBlock();
		}
        
        // walks x first, then y, then z
        private Block nextBlock(){
            // The world is looked up by name on every step, so it must be loaded while iterating.
            final Block next = Bukkit.getWorld(this.worldName).getBlockAt(this.startX + this.x, this.startY + this.y, this.startZ + this.z);

            ++this.x;

            if (this.x >= this.sizeX) {
                this.x = 0;
                ++this.y;

                if (this.y >= this.sizeY) {
                    this.y = 0;
                    ++this.z;
                }
            }

            return next;
        }
    }
    
    /** GET | SET | TOSTRING **/

    public final String getWorldName() {
        return worldName;
    }
    
    public final int getMinX() {
        return minX;
    }
    
    public final int getMaxX() {
        return maxX;
    }
    
    @Override
    public final String toString(){
        return this.worldName+", "+this.maxX+", "+this.minX+", "+this.maxY+", "+this.minY+", "+this.maxZ+", "+this.minZ;
    }
    
    private void setMinX(int xmin){
    	this.minX = xmin;
    }

    public final int getMaxY() {
        return maxY;
    }
    
    public final int getMinY() {
        return minY;
    }
    
    public final int getMaxZ() {
        return maxZ;
    }
    
    public final int getMinZ() {
        return minZ;
    }
    
	@Override
	public final Iterator iterator() {
		return blockIterator();
	}
}
