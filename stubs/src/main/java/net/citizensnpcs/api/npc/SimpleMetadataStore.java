/* Stand-in for the Citizens plug-in (net.citizensnpcs, not served): an in-memory MetadataStore (persistent and transient keys alike). */
package net.citizensnpcs.api.npc;

import java.util.HashMap;
import java.util.Map;

public class SimpleMetadataStore implements MetadataStore {
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final Map<String, Object> persistent = new HashMap<String, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        if (values.containsKey(key)) {
            return (T) values.get(key);
        }
        return (T) persistent.get(key);
    }

    @Override
    public boolean has(String key) {
        return values.containsKey(key) || persistent.containsKey(key);
    }

    @Override
    public void remove(String key) {
        values.remove(key);
        persistent.remove(key);
    }

    @Override
    public void set(String key, Object data) {
        // Unlike Citizens, which keeps one value per key, this leaves a setPersistent value in
        // place, behind this one.
        values.put(key, data);
    }

    @Override
    public void setPersistent(String key, Object data) {
        persistent.put(key, data);
    }
}
