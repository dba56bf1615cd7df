/* Stand-in for CraftBukkit (v1_8_R3): the meta of leather armour (its colour). */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Color;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    public static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA06540);

    private Color color = DEFAULT_LEATHER_COLOR;

    public CraftMetaLeatherArmor() {
    }

    public CraftMetaLeatherArmor(ItemMeta meta) {
        super(meta);
        if (meta instanceof CraftMetaLeatherArmor) {
            color = ((CraftMetaLeatherArmor) meta).color;
        }
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && DEFAULT_LEATHER_COLOR.equals(color);
    }

    @Override
    public CraftMetaLeatherArmor clone() {
        return (CraftMetaLeatherArmor) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && color.equals(((CraftMetaLeatherArmor) obj).color);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + color.hashCode();
    }
}
