/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): a set of NPCs (the default registry or a named one). */
package net.citizensnpcs.api.npc;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface NPCRegistry extends Iterable<NPC> {
    NPC createNPC(EntityType type, String name);

    void deregister(NPC npc);

    void deregisterAll();

    NPC getById(int id);

    NPC getNPC(Entity entity);

    boolean isNPC(Entity entity);

    String getName();
}
