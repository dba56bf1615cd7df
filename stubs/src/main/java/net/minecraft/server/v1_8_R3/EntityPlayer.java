/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * the server side of a connected player; its playerConnection delivers packets to the CraftPlayer. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class EntityPlayer {
    public PlayerConnection playerConnection;
    private final CraftPlayer bukkitEntity;

    public EntityPlayer(CraftPlayer player) {
        this.bukkitEntity = player;
        this.playerConnection = new PlayerConnection(this);
    }

    public CraftPlayer getBukkitEntity() {
        return bukkitEntity;
    }
}
