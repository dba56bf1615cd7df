/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): an NPC's data (settings such as the skin). */
package net.citizensnpcs.api.npc;

public interface MetadataStore {
    <T> T get(String key);

    boolean has(String key);

    void remove(String key);

    void set(String key, Object data);

    void setPersistent(String key, Object data);
}
