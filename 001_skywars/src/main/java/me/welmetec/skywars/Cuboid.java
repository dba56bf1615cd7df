/*
 * Describes a box of block coordinates in one named world. Two corner locations are reduced to a
 * min and max per axis, and the box round-trips through a comma-separated string via toString and
 * the String constructor. The world is looked up by name through Bukkit whenever a location or
 * block is built, so that world must be loaded at that time. Iterating the box visits every block
 * in it, x first, then y, then z.
 */
package me.welmetec.skywars;

import java.util.Iterator;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public final class Cuboid implements Iterable<Block> {
    private String worldName;
    private int maxX;
    private int minX;
    private int maxY;
    private int minY;
    private int maxZ;
    private int minZ;
  
    /**
     * Either corner may be the larger one on any axis, since min and max are taken per axis; only
     * the first location's world is kept.
     */
    public Cuboid(final Location first, final Location second) {
    	this.worldName = first.getWorld().getName();
    	this.maxX = Math.max(first.getBlockX(), second.getBlockX());
    	this.minX = Math.min(first.getBlockX(), second.getBlockX());
    	this.maxY = Math.max(first.getBlockY(), second.getBlockY());
    	this.minY = Math.min(first.getBlockY(), second.getBlockY());
    	this.maxZ = Math.max(first.getBlockZ(), second.getBlockZ());
    	this.minZ = Math.min(first.getBlockZ(), second.getBlockZ());
    }
  
    /**
     * Expects exactly the toString layout split on comma-space: world, maxX, minX, maxY, minY,
     * maxZ, minZ, e.g. "world, 10, 0, 64, 60, 5, -5". Values are stored as given, with no min/max
     * reordering, and too few parts or a non-integer part throws.
     */
    public Cuboid(final String serializedCuboId) {
    	final String[] split = serializedCuboId.split(", ");
    	this.worldName = split[0];
    	this.maxX = Integer.parseInt(split[1]);
    	this.minX = Integer.parseInt(split[2]);
    	this.maxY = Integer.parseInt(split[3]);
    	this.minY = Integer.parseInt(split[4]);
    	this.maxZ = Integer.parseInt(split[5]);
    	this.minZ = Integer.parseInt(split[6]);
    }

    public final BlockIterator blockIterator() {
      return new BlockIterator(this);
    }
    
    @SuppressWarnings("unused")
	private Location randomLocation() {
    	final int x = new Random().nextInt((this.maxX - this.minX)) + 1;
    	final int y = new Random().nextInt((this.maxX - this.minX)) + 1;
    	final int z = new Random().nextInt((this.maxX - this.minX)) + 1;
    	return new Location(Bukkit.getWorld(this.worldName), this.minX + x, this.minY + y, this.minZ + z);
    }
    
    /**
     * Adding half of (max + 1 - min) puts the point at the middle of the block span, e.g. minX 0
     * and maxX 9 give 0 + 10 / 2.0 = 5.0. The y value is the highest block at the truncated x and
     * z.
     */
    public final Location center() {
    	final double x = this.minX + (this.maxX + 1 - this.minX) / 2.0D;
    	final double z = this.minZ + (this.maxZ + 1 - this.minZ) / 2.0D;
    	World world;
    	final int y = (world = Bukkit.getWorld(this.worldName)).getHighestBlockYAt((int)x, (int)z);
    	return new Location(world, x, y, z);
    }
    
    @SuppressWarnings("unused")
	private boolean contains(final Location loc) {
    	if (loc != null && loc.getWorld().getName().equals(this.worldName))
    		if (loc.getBlockX() >= this.minX && loc.getBlockX() <= this.maxX)
    			if (loc.getBlockY() >= this.minY && loc.getBlockY() <= this.maxY)
    				if (loc.getBlockZ() >= this.minZ && loc.getBlockZ() <= this.maxZ)
    					return true;  
    	return false;
    }
    
    public final String getWorldName() {
    	return this.worldName;
    }
    
    public final int getMinX() {
    	return this.minX;
    }
    
    public final int getMaxX() {
    	return this.maxX;
    }
    
    @Override
    public final String toString() {
    	return new StringBuilder(String.valueOf(this.worldName)).append(", ").append(this.maxX).append(", ")
    			.append(this.minX).append(", ").append(this.maxY).append(", ").append(this.minY).append(", ")
    			.append(this.maxZ).append(", ").append(this.minZ).toString();
    }

	@SuppressWarnings("unused")
	private void setMinX(final int xmin) {
		this.minX = xmin;
	}

	public final int getMaxY() {
		return this.maxY;
	}

	public final int getMinY() {
		return this.minY;
	}

	public final int getMaxZ() {
		return this.maxZ;
	}

	public final int getMinZ() {
		return this.minZ;
	}

	@Override
	public final Iterator iterator() {
		return this.blockIterator();
	}

    /**
     * Walks the box by offsets from the minimum corner, with x running fastest, then y, then z.
     * Iteration ends once z reaches sizeZ, because x and y are reset to 0 each time they wrap.
     */
    public final class BlockIterator implements Iterator {
    	private String worldName;
    	private Cuboid cuboid;
    	private int minX;
    	private int minY;
    	private int minZ;
    	private int sizeX;
    	private int sizeY;
    	private int sizeZ;
    	private int x;
    	private int y;
    	private int z;
    	private Cuboid owner;
    	
        public BlockIterator(final Cuboid cuboid) {
    		this.z = 0;
    		this.y = 0;
    		this.x = 0;
    		
      		this.minX = Cuboid.this.getMinX();
      		this.minY = Cuboid.this.getMinY();
      		this.minZ = Cuboid.this.getMinZ();
      		this.worldName = cuboid.getWorldName();
      		// Sizes count blocks inclusively, so a box whose minX equals maxX still has sizeX 1.
      		this.sizeX = Math.abs(Cuboid.this.getMaxX() - Cuboid.this.getMinX()) + 1;
      		this.sizeY = Math.abs(Cuboid.this.getMaxY() - Cuboid.this.getMinY()) + 1;
      		this.sizeZ = Math.abs(Cuboid.this.getMaxZ() - Cuboid.this.getMinZ()) + 1;
        }
      
        @Override
        public final boolean hasNext() {
      		return this.x < this.sizeX && this.y < this.sizeY && this.z < this.sizeZ;
        }
      
        private Block nextBlock() {
     	 	final Block block = Bukkit.getWorld(this.worldName).getBlockAt(this.minX + this.x, this.minY + this.y, this.minZ + this.z);
      		++this.x;
      		if (this.x >= this.sizeX) {
        		this.x = 0;
        		++this.y;
        		if (this.y >= this.sizeY) {
          			this.y = 0;
          			++this.z;
        		} 
      		} 
      	return block;
        }
   
        @Override
        public final void remove() {}
   
        @Override
        public final Object next() {
        	// For sizes 2, 1, 2 the calls return offsets (0,0,0), (1,0,0), (0,0,1) and (1,0,1);
        	// after that z is 2 and hasNext is false.
        	Block block = Bukkit.getWorld(this.worldName).getBlockAt(this.minX + this.x, this.minY + this.y, this.minZ + this.z);
        	++this.x;
        	if (this.x >= this.sizeX) {
        		this.x = 0;
        		++this.y;
        		if (this.y >= this.sizeY) {
        			this.y = 0;
        			++this.z;
        		}
        	}
        	return block;
        }
    }
}
