/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): where a registry keeps its NPCs. Exactly the seven abstract
 * methods the plug-in implements. */
package net.citizensnpcs.api.npc;

public interface NPCDataStore {
    void clearData(NPC npc);

    int createUniqueNPCId(NPCRegistry registry);

    void loadInto(NPCRegistry registry);

    void saveToDisk();

    void saveToDiskImmediate();

    void store(NPC npc);

    void storeAll(NPCRegistry registry);
}
