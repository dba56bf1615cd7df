/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): a non-player character. */
package net.citizensnpcs.api.npc;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public interface NPC {
    MetadataStore data();

    /**
     * Spawns the NPC's entity at the location. False when already spawned.
     */
    boolean spawn(Location location);

    /**
     * Removes the entity from its world. False when not spawned.
     */
    boolean despawn();

    /**
     * Despawns the NPC and removes it from its registry.
     */
    void destroy();

    /**
     * The spawned entity, or null when not spawned.
     */
    Entity getEntity();

    int getId();

    String getName();

    void setProtected(boolean isProtected);

}
