/* Stand-in for CraftBukkit (v1_8_R3): the item meta of the stand-in server (display name, lore,
 * enchantments, item flags). Subclasses add the meta of skulls, fireworks, leather armour, potions. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public CraftMetaItem() {
    }

    /** Copies the common fields of another meta (used when a meta is moved to another material). */
    public CraftMetaItem(ItemMeta meta) {
        if (meta != null) {
            displayName = meta.hasDisplayName() ? meta.getDisplayName() : null;
            lore = meta.hasLore() ? new ArrayList<String>(meta.getLore()) : null;
            enchantments.putAll(meta.getEnchants());
            flags.addAll(meta.getItemFlags());
        }
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        Integer level = enchantments.get(ench);
        return level == null ? 0 : level;
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(enchantments));
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (ignoreLevelRestriction || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
            Integer old = enchantments.put(ench, level);
            return old == null || old != level;
        }
        return false;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        Collections.addAll(flags, itemFlags);
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return Collections.unmodifiableSet(EnumSet.copyOf(flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : flags));
    }

    /** True when this meta carries nothing (an item with such meta has no item meta). */
    public boolean isEmpty() {
        return !hasDisplayName() && !hasLore() && enchantments.isEmpty() && flags.isEmpty();
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            clone.lore = lore == null ? null : new ArrayList<String>(lore);
            clone.enchantments = new LinkedHashMap<Enchantment, Integer>(enchantments);
            clone.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        CraftMetaItem that = (CraftMetaItem) obj;
        return (hasDisplayName() ? that.hasDisplayName() && displayName.equals(that.displayName) : !that.hasDisplayName())
                && (hasLore() ? that.hasLore() && lore.equals(that.lore) : !that.hasLore())
                && enchantments.equals(that.enchantments) && flags.equals(that.flags);
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 61 * hash + (hasDisplayName() ? displayName.hashCode() : 0);
        hash = 61 * hash + (hasLore() ? lore.hashCode() : 0);
        hash = 61 * hash + enchantments.hashCode();
        hash = 61 * hash + flags.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // This text format is the stub's own; CraftBukkit prints the meta type followed by its
        // serialized fields.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName().replace("CraftMeta", "")).append("{");
        if (hasDisplayName()) {
            sb.append("name='").append(displayName).append("' ");
        }
        if (hasLore()) {
            sb.append("lore=").append(lore).append(' ');
        }
        if (!enchantments.isEmpty()) {
            sb.append("enchants=").append(enchantments).append(' ');
        }
        if (!flags.isEmpty()) {
            sb.append("flags=").append(flags).append(' ');
        }
        return sb.toString().trim() + "}";
    }
}
