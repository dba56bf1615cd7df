/*
 * Runs arena block work spread over server ticks. queueForReset keeps a static queue with no
 * duplicates and at most one repeating task. On each tick that task either restores up to
 * blockpertick blocks of the current arena, or takes the next arena from the queue. When an arena
 * finishes, non-player entities are removed and the arena is reset to WAITING. When the queue is
 * empty, the task cancels itself and clears runningTask so that a later call starts a new one.
 * scanBlocks records the non-air blocks of the arena cuboid in the same batched way, then calls
 * the callback.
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

public final class ArenaBlocks 
{
	private static BukkitTask runningTask;
	private static List<Arena> queue = new ArrayList<>();
	
	public static void queueForReset(Arena arena)
	{
		// An arena that is currently being restored has already been removed from the queue, so it
		// can be queued again.
		if (queue.contains(arena)) return;
		queue.add(arena); 
		if (runningTask == null)
		{
			runningTask = new BukkitRunnable() {
				private int count = 0;
				private Arena current = null;
				private Iterator<Block> blocks = null;
				
				@Override
				public void run() {
					count = 0;
					// The tick that picks up a new arena restores nothing, so each arena starts
					// one tick after it is dequeued.
					if (current != null && blocks != null)
					{
						while (blocks.hasNext()) {
							// For example, with blockpertick 500 and 2000 blocks, restoration
							// spans four ticks after the pickup tick.
							if (count >= Language.options$arena$regen$blockpertick)
								break;
							current.restoreBlock(blocks.next()); count++;
						}
						// The completion check runs in the same tick as the last batch.
						if (!blocks.hasNext()) {
							for (Entity e : current.getWorld().getEntities())
								if (e.getType() != EntityType.PLAYER)
									e.remove();
							current.setState(ArenaState.WAITING);
							current.setCountdown(46);
							current.getChestManager().reset();
							current = null; blocks = null;
						}
					} else {
						if (!queue.isEmpty()) {
							current = queue.get(0);
							blocks = current.getArenaData().getCuboId().blockIterator();
							queue.remove(0); 
						} else { 
							cancel();
							runningTask = null;
						}
					}
				}
			}.runTaskTimer(SkyWars.getInstance(), 0, 1);
		}
	}

	public static void scanBlocks(final Arena arena, final ConfigFile config, final Finishable callback)
	{
		final long init = System.currentTimeMillis();
		new BukkitRunnable() {
			private int count = 0;
			private List<String> entries = new ArrayList<>();
			private Iterator<Block> blocks = arena.getArenaData().getCuboId().blockIterator();
			@Override
			public void run() {
				while (blocks.hasNext()) {
					// Air blocks also count toward scanpertick, so each tick advances a fixed
					// number of positions.
					if (count >= Language.options$arena$regen$scanpertick)
						break;
					Block block = blocks.next();
					if (block.getType() != Material.AIR) {
						String location = ItemParser.serializeLocation(block.getLocation());
						arena.getBlockData().put(location, new MysteryBoxMenu(block.getTypeId(), block.getData()));
						// Each entry is the serialized location, " : ", the type id, ", ", then
						// the data value.
						entries.add(location + " : " + block.getTypeId() + ", " + block.getData());
					}
					count++;
				}
				count = 0;
				if (!blocks.hasNext())
				{
					cancel();
					// The config "data" key is written only once, after the whole cuboid has been
					// scanned.
					config.set("data", entries);
					Arena.LOGGER.info("Generated arena blocks from \"" + arena.getWorld().getName() + "\" world after " + (System.currentTimeMillis()-init) + "ms");
					arena.setState(ArenaState.WAITING);
					if (callback != null) callback.finish();
				}
			}
		}.runTaskTimer(SkyWars.getInstance(), 0, 1);
	}
}
