/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): the static entry point to the NPC registries. */
package net.citizensnpcs.api;

import java.util.HashMap;
import java.util.Map;

import net.citizensnpcs.api.npc.NPCDataStore;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.npc.CitizensNPCRegistry;

public final class CitizensAPI {
    private static final Map<String, NPCRegistry> namedRegistries = new HashMap<String, NPCRegistry>();

    private CitizensAPI() {
    }

    /**
     * Creates a registry under the name (replacing one of the same name) backed by the data store,
     * which is asked to load its NPCs into it.
     */
    public static NPCRegistry createNamedNPCRegistry(String name, NPCDataStore store) {
        NPCRegistry registry = new CitizensNPCRegistry(name, store);
        NPCRegistry old = namedRegistries.put(name, registry);
        if (old != null) {
            old.deregisterAll();
        }
        store.loadInto(registry);
        return registry;
    }

    /**
     * The registry created under the name, or null.
     */
    public static NPCRegistry getNamedNPCRegistry(String name) {
        return namedRegistries.get(name);
    }

}
