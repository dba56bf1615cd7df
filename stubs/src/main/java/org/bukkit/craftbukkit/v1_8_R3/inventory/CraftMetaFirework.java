/* Stand-in for CraftBukkit (v1_8_R3): the meta of a firework rocket (effects and power). */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {
    private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
    private int power;

    public CraftMetaFirework() {
    }

    public CraftMetaFirework(ItemMeta meta) {
        super(meta);
        if (meta instanceof CraftMetaFirework) {
            CraftMetaFirework that = (CraftMetaFirework) meta;
            effects.addAll(that.effects);
            power = that.power;
        }
    }

    @Override
    public void addEffect(FireworkEffect effect) {
        if (effect == null) {
            throw new IllegalArgumentException("Effect cannot be null");
        }
        effects.add(effect);
    }

    @Override
    public void setPower(int power) {
        // This stub accepts 128, while CraftBukkit rejects any power above 127.
        if (power < 0 || power > 128) {
            throw new IllegalArgumentException("Power cannot be less than zero or greater than 128");
        }
        this.power = power;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && effects.isEmpty() && power == 0;
    }

    @Override
    public CraftMetaFirework clone() {
        CraftMetaFirework clone = (CraftMetaFirework) super.clone();
        clone.effects = new ArrayList<FireworkEffect>(effects);
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && effects.equals(((CraftMetaFirework) obj).effects) && power == ((CraftMetaFirework) obj).power;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + effects.hashCode() * 7 + power;
    }
}
