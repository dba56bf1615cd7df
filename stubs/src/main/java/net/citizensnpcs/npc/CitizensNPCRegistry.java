/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): the registry implementation: NPCs in memory, ids from the data store
 * (or counted from 0 when there is none). */
package net.citizensnpcs.npc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCDataStore;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class CitizensNPCRegistry implements NPCRegistry {
    private final String name;
    private final NPCDataStore store;
    private final Map<Integer, NPC> npcs = new LinkedHashMap<Integer, NPC>();
    private int nextId;

    public CitizensNPCRegistry(String name, NPCDataStore store) {
        this.name = name;
        this.store = store;
    }

    @Override
    public NPC createNPC(EntityType type, String name) {
        int id = store == null ? nextId++ : store.createUniqueNPCId(this);
        NPC npc = new CitizensNPC(id, name, type, this);
        npcs.put(id, npc);
        if (store != null) {
            store.store(npc);
        }
        return npc;
    }

    @Override
    public void deregister(NPC npc) {
        npcs.remove(npc.getId());
        if (store != null) {
            store.clearData(npc);
        }
        npc.despawn();
    }

    @Override
    public void deregisterAll() {
        for (NPC npc : new ArrayList<NPC>(npcs.values())) {
            deregister(npc);
        }
    }

    @Override
    public NPC getById(int id) {
        return npcs.get(id);
    }

    @Override
    public NPC getNPC(Entity entity) {
        // A linear search by identity over this registry's NPCs, unlike Citizens, which asks the
        // entity itself (an NPCHolder) for its NPC.
        for (NPC npc : npcs.values()) {
            if (npc.getEntity() != null && npc.getEntity() == entity) {
                return npc;
            }
        }
        return null;
    }

    @Override
    public boolean isNPC(Entity entity) {
        return getNPC(entity) != null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Iterator<NPC> iterator() {
        return new ArrayList<NPC>(npcs.values()).iterator();
    }
}
