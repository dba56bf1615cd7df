/* Stand-in for CraftBukkit (v1_8_R3): the meta of a potion (custom effects). */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

/**
 * The no-argument Enchantment class itself does not override equals, so two instances with the
 * same id are different here, whereas Bukkit's Enchantment counts instances with equal ids as
 * equal.
 */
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
