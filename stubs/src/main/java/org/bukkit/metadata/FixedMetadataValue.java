/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.metadata.FixedMetadataValue, a
 * metadata value that never changes. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public int asInt() {
        return value instanceof Number ? ((Number) value).intValue() : value instanceof String ? Integer.parseInt((String) value) : 0;
    }

    @Override
    public float asFloat() {
        return value instanceof Number ? ((Number) value).floatValue() : value instanceof String ? Float.parseFloat((String) value) : 0;
    }

    @Override
    public double asDouble() {
        return value instanceof Number ? ((Number) value).doubleValue() : value instanceof String ? Double.parseDouble((String) value) : 0;
    }

    @Override
    public long asLong() {
        return value instanceof Number ? ((Number) value).longValue() : value instanceof String ? Long.parseLong((String) value) : 0;
    }

    @Override
    public short asShort() {
        return (short) asInt();
    }

    @Override
    public byte asByte() {
        return (byte) asInt();
    }

    @Override
    public boolean asBoolean() {
        return value instanceof Boolean ? (Boolean) value : value instanceof Number ? ((Number) value).intValue() != 0
                : value instanceof String && Boolean.parseBoolean((String) value);
    }

    @Override
    public String asString() {
        return value == null ? "" : value.toString();
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }

    @Override
    public void invalidate() {
    }
}
