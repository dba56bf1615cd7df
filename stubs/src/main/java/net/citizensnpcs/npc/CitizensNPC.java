/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): an NPC. A player NPC spawns as an NPCPlayer entity in the world
 * of the location: a player of the stand-in server that is not online. */
package net.citizensnpcs.npc;

import net.citizensnpcs.api.npc.MetadataStore;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.npc.SimpleMetadataStore;
import net.citizensnpcs.npc.entity.NPCPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class CitizensNPC implements NPC {
    private final int id;
    private final String name;
    private final EntityType type;
    private final NPCRegistry registry;
    private final MetadataStore data = new SimpleMetadataStore();
    private CraftEntity entity;
    private boolean isProtected = true;

    public CitizensNPC(int id, String name, EntityType type, NPCRegistry registry) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.registry = registry;
    }

    @Override
    public MetadataStore data() {
        return data;
    }

    @Override
    public boolean spawn(Location location) {
        // No spawn event is fired here, unlike Citizens, where a cancelled NPCSpawnEvent stops the
        // spawn.
        if (entity != null || location == null || location.getWorld() == null) {
            return false;
        }
        CraftWorld world = (CraftWorld) location.getWorld();
        if (type == EntityType.PLAYER) {
            entity = new NPCPlayer(Bukkit.getServer(), name, this);
        } else {
            entity = new CraftLivingEntity(world, location, type);
            entity.setCustomName(name);
            entity.setCustomNameVisible(true);
        }
        // Teleporting lists the entity in the world of the location.
        entity.teleport(location);
        return true;
    }

    @Override
    public boolean despawn() {
        if (entity == null) {
            return false;
        }
        entity.remove();
        entity = null;
        return true;
    }

    @Override
    public void destroy() {
        despawn();
        registry.deregister(this);
    }

    @Override
    public Entity getEntity() {
        return entity;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setProtected(boolean isProtected) {
        // Only stored in this stub, unlike Citizens, which keeps it in the NPC's data and lets a
        // protected NPC take no damage.
        this.isProtected = isProtected;
    }

}
