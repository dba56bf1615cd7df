/* Stand-in for the Minecraft server internals (net.minecraft.server, v1_8_R3, the version the stand-in server runs):
 * a world, the server side of a CraftWorld. addEntity puts an entity into the CraftWorld. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class World {
    private final CraftWorld world;

    public World(CraftWorld world) {
        this.world = world;
    }

    public CraftWorld getWorld() {
        return world;
    }

    /**
     * Spawns the entity at its position in the CraftWorld. False when the entity cannot be spawned
     * or a plug-in cancels its spawn event.
     */
    public boolean addEntity(Entity entity, CreatureSpawnEvent.SpawnReason reason) {
        CraftEntity bukkit = entity.getBukkitEntity();
        if (bukkit == null || entity.dead) {
            return false;
        }
        if (bukkit instanceof LivingEntity) {
            CreatureSpawnEvent event = new CreatureSpawnEvent((LivingEntity) bukkit, reason);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                return false;
            }
        }
        entity.world = this;
        entity.inWorld = true;
        // Moving the Bukkit entity to the entity's position lists it in this world.
        return bukkit.teleport(entity.getLocation());
    }
}
