/*
 * Same bridge as NmsAdapter191, built against the v1_9_R2 classes and spawning CustomArmorStandR2
 * or ArmorStandHologramR2. The constructor adds those two classes to the name and id maps of
 * EntityTypes through reflection, and createHologram checks the chunk, spawns the stand and sets
 * its text. The other methods send tab list, action bar, title and block action packets, register
 * commands, or put a glow tag on items.
 */
package me.welmetec.skywars;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.logging.Level;

import net.minecraft.server.v1_9_R2.Entity;
import net.minecraft.server.v1_9_R2.BlockPosition;
import net.minecraft.server.v1_9_R2.Blocks;
import net.minecraft.server.v1_9_R2.EntityPlayer;
import net.minecraft.server.v1_9_R2.EntityTypes;
import net.minecraft.server.v1_9_R2.IChatBaseComponent;
import net.minecraft.server.v1_9_R2.NBTTagCompound;
import net.minecraft.server.v1_9_R2.NBTTagList;
import net.minecraft.server.v1_9_R2.PacketPlayOutBlockAction;
import net.minecraft.server.v1_9_R2.PacketPlayOutChat;
import net.minecraft.server.v1_9_R2.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_9_R2.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_9_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;

public final class NmsAdapter192 implements GameBridge {
    public NmsAdapter192() {
        try {
            // Register the custom armor stand classes in the entity type name and id maps
            Field
            blockClasses = EntityTypes.class.getDeclaredField("d");
            blockClasses.setAccessible(true);
            Map<Class<?>, String> classNames = (Map<Class<?>, String>) blockClasses.get(null);
            classNames.put(ArmorStandHologramR2.class, "ArmorStand");
            classNames.put(CustomArmorStandR2.class, "CustomArmorStand");
            blockClasses = EntityTypes.class.getDeclaredField("f");
            blockClasses.setAccessible(true);
            Map<Class<?>, Integer> classIds =
            (Map<Class<?>, Integer>) blockClasses.get(null);
            // Both R2 classes are given id 30.
            classIds.put(ArmorStandHologramR2.class, 30);
            classIds.put(CustomArmorStandR2.class, 30);
        } catch (final ReflectiveOperationException error) {
            // Only the trace is printed; the adapter still exists and any later puts are skipped.
            error.printStackTrace();
        }
    }
    
    @Override
	public final HologramLine createHologram(final HologramLine2 line, final Location location, final String text) {
	    // With no line, the standalone CustomArmorStandR2 is spawned instead of a hologram line.
	    final Entity entity = (line == null) ? new CustomArmorStandR2(location) : new ArmorStandHologramR2(location, line);
	
	    try {
    	    // Shifting right by 4 floor-divides by 16: block z = -17 maps to chunk -2.
    	    final int chunkX = location.getBlockX() >> 4;
    	    final int chunkZ = location.getBlockZ() >> 4;
    	    
            // An unloaded chunk or a refused addEntity returns null without setting text.
            if (!location.getWorld().isChunkLoaded(chunkX, chunkZ))
                return null;
            else if (!entity.world.addEntity(entity, CreatureSpawnEvent.SpawnReason.CUSTOM))
                return null;
            
            ((HologramLine) entity).setText(text);
            // Both R2 entity classes must implement HologramLine for this cast to hold.
            return (HologramLine) entity;
        } catch (final Exception error) {
            // Exceptions are swallowed, so null covers both refusal and error.
            return null;
        }
	}
	
	@Override
	public final void refillChest(final Location location, final boolean open) {
	    final BlockPosition position = new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ());
        // One packet goes to every online player; only clients see it, and open maps to 1,
        // otherwise 0.
        final PacketPlayOutBlockAction packet = new PacketPlayOutBlockAction(position, Blocks.ENDER_CHEST, 1, open ? 1 : 0);
        
        for (final Player player : Bukkit.getOnlinePlayers()) {
            final CraftPlayer craftPlayer = (CraftPlayer)player;
            craftPlayer.getHandle().playerConnection.sendPacket(packet);
        }
	}
	
	/**
	 * Only registers the command under label and fallBackPrefix; nothing is executed.
	 */
	@Override
	public final void dispatchCommand(final String label, final String fallBackPrefix, final Command cmd) {
	    ((CraftServer)Bukkit.getServer()).getCommandMap().register(label, fallBackPrefix, cmd);
	}
	
	@Override
	public final void sendMessage(final Player player, final String header, final String footer) {
		final EntityPlayer ep = ((CraftPlayer)player).getHandle();
		// The header and footer strings are escaped before being wrapped in JSON text components.
		final PacketPlayOutPlayerListHeaderFooter packet =
				new PacketPlayOutPlayerListHeaderFooter(IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(header) + "\"}"));
		
		try {
	        // The footer can only be set through reflection
	        final Field f = packet.getClass().getDeclaredField("b");
	        f.setAccessible(true);
	        f.set(packet, IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(footer) + "\"}"));
		}
		
		catch (final ReflectiveOperationException error) {
			// If the reflective footer write fails, a warning is logged and the header-only packet
			// is still sent.
			NmsFacade.LOGGER.log(Level.WARNING, "Unexpected error on sendTabList(player, header, footer): ", error);
		} ep.playerConnection.sendPacket(packet);
	}
	
	/**
	 * Byte 2 targets the action bar slot above the hotbar.
	 */
	@Override
	public final void notifyPlayer(final Player player, final String message) {
	    ((CraftPlayer)player).getHandle()
	        .playerConnection.sendPacket(new PacketPlayOutChat(
	            IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(message) + "\"}"),
	            (byte)2));
	}
	
	@Override
	public final void sendTitle(final Player player, final String title, final String subtitle,
	        final int fadeIn, final int stay, final int fadeOut) {
	    final EntityPlayer   ep = ((CraftPlayer)player).getHandle();
	    // Timings are sent before the title and subtitle text; all three values are in ticks.
	    ep.playerConnection.sendPacket(new PacketPlayOutTitle(fadeIn, stay, fadeOut));
	    ep.playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE,
	            IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(title) + "\"}")));
	    ep.playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE,
	            IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(subtitle) + "\"}")));
	}
	
	@Override
	public final org.bukkit.inventory.ItemStack translateItem(final org.bukkit.inventory.ItemStack item) {
	    // Works on an NMS copy, so the original Bukkit stack is untouched.
	    final net.minecraft.server.v1_9_R2.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
	    // A missing tag is replaced with an empty compound before the enchantment list is written.
	    if (nmsItem.getTag() == null)
	        nmsItem.setTag(new NBTTagCompound());
	    // An empty enchantment list adds the glow without any enchantment
	    nmsItem.getTag().set("ench", new NBTTagList());
	    return CraftItemStack.asCraftMirror(nmsItem);
	}
}
