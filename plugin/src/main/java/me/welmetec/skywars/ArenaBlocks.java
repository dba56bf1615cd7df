/*
 * Rebuilds arena terrain in ticks, a capped number of blocks per tick, so large regions don't
 * stall the server thread. queueRegen feeds a shared FIFO of arenas drained by one repeating task,
 * which restores each region block by block and then reopens the arena for players. scanArena
 * walks a region the same way in reverse, recording every non-air block into the arena's block
 * data and a config list. Both end by moving the arena to WAITING.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class ArenaBlocks {

	/**
	 * Set while the drain task runs; reset to null when it stops, so the next queueRegen call
	 * knows to start a new task.
	 */
	private static BukkitTask regenTask;
	private static List<Arena> regenQueue = new ArrayList<>();

	public static void queueRegen(final Arena arena) {
		// An arena already waiting in the queue is not added twice; one that is currently being
		// restored has been removed from the queue, so it can be queued again.
		if(ArenaBlocks.regenQueue.contains(arena)) {
			return;
		}
		ArenaBlocks.regenQueue.add(arena);
		if(ArenaBlocks.regenTask == null) {
			ArenaBlocks.regenTask = new BukkitRunnable() {

				private int count = 0;
				private Arena current = null;
				private Iterator<Block> blockIterator = null;

				@Override
				public final void run() {
					this.count = 0;
					// take the next queued arena, or stop once the queue is empty
					if(this.current == null || this.blockIterator == null) {
						if(!ArenaBlocks.regenQueue.isEmpty()) {
							this.current = ArenaBlocks.regenQueue.get(0);
							this.blockIterator = this.current.getMap().getRegion().blockIterator();
							ArenaBlocks.regenQueue.remove(0);
						} else {
							this.cancel();
							ArenaBlocks.regenTask = null;
						}
						return;
					}
					while (this.blockIterator.hasNext() && this.count < Language.options$arena$regen$blockpertick) {
						this.current.restoreBlock(this.blockIterator.next());
						this.count++;
					}
					if(!this.blockIterator.hasNext()) {
						// Once the region is done, every non-player entity in the arena's world is
						// removed, then the countdown is set to 46 and the scheduler reset before
						// the arena is released.
						for(final Entity entity : this.current.getWorld().getEntities()) {
							if(entity.getType() != EntityType.PLAYER) {
								entity.remove();
							}
						}
						this.current.setState(ArenaState.WAITING);
						this.current.setCountdown(46);
						this.current.getScheduler().reset();
						this.current = null;
						this.blockIterator = null;
					}
				}

			}.runTaskTimer(SkyWars.getInstance(), 0L, 1L);
		}
	}

	@SuppressWarnings("deprecation")
	public static void scanArena(final Arena arena, final ConfigFile config, final Finishable callback) {
		final long init = System.currentTimeMillis();
		new BukkitRunnable() {

			private int count = 0;
			private List<String> lines = new ArrayList<>();
			private Iterator<Block> blockIterator = arena.getMap().getRegion().blockIterator();

			@Override
			public final void run() {
				// count also goes up for air blocks, so scanpertick caps blocks visited per tick,
				// not blocks recorded.
				while (this.blockIterator.hasNext() && this.count < Language.options$arena$regen$scanpertick) {
					final Block block;
					if((block = this.blockIterator.next()).getType() != Material.AIR) {
						final String location = ItemSerializer.serializeLocation(block.getLocation());
						arena.getBlockData().put(location, new BlockData(block.getTypeId(), block.getData()));
						// Each line has the form "location : typeId, data", matching the entry
						// just put into the arena's block data.
						this.lines.add(location + " : " + block.getTypeId() + ", " + block.getData());
					}
					this.count++;
				}
				this.count = 0;
				// Only on the last tick is the collected list written under "data", the elapsed
				// time since the call logged, and the optional callback run.
				if(!this.blockIterator.hasNext()) {
					this.cancel();
					config.set("data", this.lines);
					Arena.LOGGER.info("Generated arena blocks from \"" + arena.getWorld().getName() + "\" world after " + (System.currentTimeMillis() - init) + "ms");
					arena.setState(ArenaState.WAITING);
					if(callback != null) {
						callback.finish();
					}
				}
			}

		}.runTaskTimer(SkyWars.getInstance(), 0L, 1L);
	}
}
