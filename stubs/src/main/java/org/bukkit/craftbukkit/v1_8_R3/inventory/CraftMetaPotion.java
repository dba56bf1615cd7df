/* Stand-in for CraftBukkit (v1_8_R3): the meta of a potion (custom effects). */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftMetaPotion extends CraftMetaItem implements PotionMeta {
    private List<PotionEffect> customEffects = new ArrayList<PotionEffect>();

    public CraftMetaPotion() {
    }

    public CraftMetaPotion(ItemMeta meta) {
        super(meta);
        if (meta instanceof CraftMetaPotion) {
            customEffects.addAll(((CraftMetaPotion) meta).customEffects);
        }
    }

    @Override
    public boolean hasCustomEffects() {
        return !customEffects.isEmpty();
    }

    @Override
    public List<PotionEffect> getCustomEffects() {
        return Collections.unmodifiableList(new ArrayList<PotionEffect>(customEffects));
    }

    @Override
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        for (int i = 0; i < customEffects.size(); i++) {
            if (customEffects.get(i).getType().equals(effect.getType())) {
                if (!overwrite) {
                    return false;
                }
                customEffects.set(i, effect);
                return true;
            }
        }
        customEffects.add(effect);
        return true;
    }

    @Override
    public boolean removeCustomEffect(PotionEffectType type) {
        boolean changed = false;
        for (Iterator<PotionEffect> it = customEffects.iterator(); it.hasNext();) {
            if (it.next().getType().equals(type)) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public boolean hasCustomEffect(PotionEffectType type) {
        for (PotionEffect effect : customEffects) {
            if (effect.getType().equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean clearCustomEffects() {
        boolean changed = !customEffects.isEmpty();
        customEffects.clear();
        return changed;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && customEffects.isEmpty();
    }

    @Override
    public CraftMetaPotion clone() {
        CraftMetaPotion clone = (CraftMetaPotion) super.clone();
        clone.customEffects = new ArrayList<PotionEffect>(customEffects);
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && customEffects.equals(((CraftMetaPotion) obj).customEffects);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + customEffects.hashCode();
    }
}
