/*
 * Implements the bridge for the v1_8_R3 server internals: most methods turn Bukkit objects into
 * server handles and send raw packets over each player's connection. The constructor uses
 * reflection to add two armor stand subclasses to the entity type maps, which createHologram later
 * spawns. Text sent to clients is wrapped as a JSON text component after escapeJson, so quotes or
 * backslashes in the text cannot break the JSON. translateItem edits a server-side copy of an item
 * and returns a Bukkit mirror of that copy.
 */
package me.welmetec.skywars;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.logging.Level;

import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.Blocks;
import net.minecraft.server.v1_8_R3.Entity;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.EntityTypes;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.NBTTagList;
import net.minecraft.server.v1_8_R3.PacketPlayOutBlockAction;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;

public final class NmsV18R3Adapter
implements GameBridge {
    public NmsV18R3Adapter() {
        // registers the custom armor stand classes in the EntityTypes class-to-name and class-to-id maps
        try {
            Field classToString = EntityTypes.class.getDeclaredField("d");
            classToString.setAccessible(true);
            // Raw Map casts, since the declared generic types of the reflected fields are not
            // checked here.
            Map classNames = (Map)classToString.get(null);
            classNames.put(HologramArmorStand.class, "ArmorStand");
            classNames.put(PlainArmorStand.class, "CustomArmorStand");
            Field classToId = EntityTypes.class.getDeclaredField("f");
            classToId.setAccessible(true);
            Map classIds = (Map)classToId.get(null);
            // Both subclasses get the same id value.
            classIds.put(HologramArmorStand.class, 30);
            classIds.put(PlainArmorStand.class, 30);
        }
        catch (ReflectiveOperationException e) {
            // A reflection failure is only printed; the adapter is still constructed without the
            // registrations.
            e.printStackTrace();
        }
    }

    @Override
    public final HologramLine createHologram(HologramLine2 holo, Location location, String line) {
        // A null holder yields the plain armor stand; otherwise the hologram stand is tied to the
        // given holder.
        HologramLine hologramLine = holo == null ? new PlainArmorStand(location) : new HologramArmorStand(location, holo);
        Entity entity = (Entity) hologramLine;
        try {
            // Shifting by 4 turns block coordinates into chunk coordinates with floor rounding:
            // block x -17 gives chunk -2, block x 31 gives chunk 1.
            int x = location.getBlockX() >> 4;
            int z = location.getBlockZ() >> 4;
            // Nothing spawns into an unloaded chunk; callers get null and must handle it.
            if (!location.getWorld().isChunkLoaded(x, z)) {
                return null;
            }
            // addEntity returning false (for example a cancelled spawn) also yields null.
            if (!entity.world.addEntity(entity, CreatureSpawnEvent.SpawnReason.CUSTOM)) {
                return null;
            }
            // Text is set only after the entity is in the world.
            hologramLine.setText(line);
        }
        catch (Exception e) {
            // Any exception during the checks, spawn or setText is swallowed and reported as null.
            return null;
        }
        return hologramLine;
    }

    @Override
    public final void refillChest(Location location, boolean open) {
        BlockPosition position = new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ());
        // Always uses the ender chest block and action 1 with value 1 or 0, whatever block
        // actually stands at the position.
        PacketPlayOutBlockAction packet = new PacketPlayOutBlockAction(position, Blocks.ENDER_CHEST, 1, open ? 1 : 0);
        // Sent to every online player, not only those near the chest.
        for (org.bukkit.entity.Player player : Bukkit.getOnlinePlayers()) {
            ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
        }
    }

    @Override
    public final void dispatchCommand(String label, String fallback, Command command) {
        ((CraftServer)Bukkit.getServer()).getCommandMap().register(label, fallback, command);
    }

    @Override
    public final void sendMessage(Player player, String header, String footer) {
        EntityPlayer craftPlayer = ((CraftPlayer)player).getHandle();
        // The header goes in through the constructor as a JSON text component.
        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(header) + "\"}"));
        try {
            // the footer has no constructor argument, so it is set through its field
            Field field = packet.getClass().getDeclaredField("b");
            field.setAccessible(true);
            field.set(packet, IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(footer) + "\"}"));
        }
        catch (ReflectiveOperationException e) {
            // If reflection fails, the packet is still sent, carrying only the header.
            NmsFacade.LOGGER.log(Level.WARNING, "Unexpected error on sendTabList(player, header, footer): ", e);
        }
        craftPlayer.playerConnection.sendPacket(packet);
    }

    @Override
    public final void notifyPlayer(Player player, String message) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(message) + "\"}"), (byte)2));
    }

    @Override
    public final void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        EntityPlayer craftPlayer = ((CraftPlayer)player).getHandle();
        // Timing is sent first, then the title and subtitle text, each as its own packet.
        craftPlayer.playerConnection.sendPacket(new PacketPlayOutTitle(fadeIn, stay, fadeOut));
        craftPlayer.playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(title) + "\"}")));
        craftPlayer.playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + NmsFacade.escapeJson(subtitle) + "\"}")));
    }

    @Override
    public final ItemStack translateItem(ItemStack item) {
        // an empty enchantment list makes the item glow without showing any enchantment
        net.minecraft.server.v1_8_R3.ItemStack cpy = CraftItemStack.asNMSCopy(item);
        if (cpy.getTag() == null) {
            // A fresh compound is attached first, because set would fail on a missing tag.
            cpy.setTag(new NBTTagCompound());
        }
        cpy.getTag().set("ench", new NBTTagList());
        // The mirror wraps the modified copy, so callers must use the returned item for the glow.
        return CraftItemStack.asCraftMirror(cpy);
    }
}
